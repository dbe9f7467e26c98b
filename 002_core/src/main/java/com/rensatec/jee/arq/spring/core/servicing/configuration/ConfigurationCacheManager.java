/*
 * Builds a disk-persistent Ehcache cache named configurationCache, with a disk store path that
 * depends on whether the environment is local, and keeps the owning CacheManager so that shutdown
 * can stop it.
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;
import net.sf.ehcache.config.ConfigurationFactory;
import net.sf.ehcache.store.MemoryStoreEvictionPolicy;

/**
 * Creates the disk persistent configuration cache for a service module.
 */
public class ConfigurationCacheManager {

	/**
	 * Replaced on each getConfigurationCache call, so shutdown stops only the most recently
	 * created manager.
	 */
	private CacheManager manager;

	public Cache getConfigurationCache(BusinessServiceEnvironmentMetadata environmentMetadata,
			BusinessServiceModuleContainerMetadata containerMetadata, String uuaa) {

		Configuration config = ConfigurationFactory.parseConfiguration();
		// Holds up to 10000 entries in memory with least-frequently-used eviction and 100000 on
		// disk; eternal entries never expire, and disk persistence lets the store survive a
		// restart.
		CacheConfiguration cacheConfiguration = new CacheConfiguration("configurationCache", 10000)
				.memoryStoreEvictionPolicy(MemoryStoreEvictionPolicy.LFU).maxElementsOnDisk(100000).eternal(true)
				.diskPersistent(true);

		// Set disk store path
		String diskStorePath = "";
		if (environmentMetadata.isLocalEnvironment()) {
			// Root "root" and uuaa "abcd" give "root/abcd/online/tmp"; environment "dev" gives
			// "/dev/abcd/online/tmp".
			diskStorePath = containerMetadata.getLocalConfigurationFilesystemRoot() + "/" + uuaa + "/online/tmp";
		} else {
			diskStorePath = "/" + environmentMetadata.getEnvironmentName() + "/" + uuaa + "/online/tmp";
		}
		cacheConfiguration.setDiskStorePath(diskStorePath);

		config.addCache(cacheConfiguration);
		manager = new CacheManager(config);

		return manager.getCache("configurationCache");

	}

	/**
	 * Does nothing when no cache has been created yet.
	 */
	public void shutdown() {
		if (manager != null) {
			manager.shutdown();
		}

	}

}
