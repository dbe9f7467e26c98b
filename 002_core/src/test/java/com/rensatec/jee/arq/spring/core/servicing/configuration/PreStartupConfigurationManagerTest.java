/*
 * Loads the pre-startup configuration of abcd twice under one root and expects the same log level
 * and service attributes both times. The first pass reads a database-cfg pointing at the seeded
 * database, the second one pointing at an unreachable port. The second pass therefore depends on
 * what the first wrote under root. The manager finds database-cfg through the thread's context
 * class loader, which each pass replaces and restore puts back.
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The pre-startup configuration of application abcd from the database, and from the disk cache
 * under the local configuration root once the database is down.
 */
public class PreStartupConfigurationManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Captured when the test instance is built, before any pass replaces it.
	 */
	private final ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();

	@BeforeClass
	public static void seed() {
		ConfigurationDatabase.seed();
	}

	@Before
	public void databaseMode() {
		// DATABASE mode is set per test and cleared afterwards so it does not leak into other
		// tests in the JVM.
		System.setProperty("configuration.manager.type", "DATABASE");
	}

	@After
	public void restore() {
		Thread.currentThread().setContextClassLoader(contextClassLoader);
		System.clearProperty("configuration.manager.type");
	}

	@Test
	public void logGroupAndServiceAttributesComeFromTheDatabaseAndThenFromTheDiskCache() throws Exception {
		File root = folder.newFolder("config");
		for (String url : new String[] { ConfigurationDatabase.URL, ConfigurationDatabase.UNREACHABLE_URL }) {
			// This manager gets no application context, so the class loader holding database-cfg
			// reaches it only through the current thread.
			Thread.currentThread().setContextClassLoader(ConfigurationDatabase.databaseCfg(folder.newFolder(), url, "postgres", "", ""));
			BusinessServiceModuleContainerMetadata containerMetadata = new BusinessServiceModuleContainerMetadata();
			containerMetadata.setLocalConfigurationFilesystemRoot(root.getPath());
			BusinessServiceModuleMetadata moduleMetadata = new BusinessServiceModuleMetadata();
			moduleMetadata.setApplicationName("abcd");
			PreStartupConfigurationManager manager = new PreStartupConfigurationManager();
			manager.setEnvironmentMetadata(new BusinessServiceEnvironmentMetadata());
			manager.setArchitectureMetadata(new BusinessServiceArchitectureMetadata());
			manager.setContainerMetadata(containerMetadata);
			manager.setModuleMetadata(moduleMetadata);
			// Called only after every metadata setter, since loading reads them.
			manager.loadApplicationPreStartupConfiguration();

			assertEquals(url, "DEBUG", manager.getProperty("log4j.rootLogger"));
			// getBooleanProperty returns a Boolean, compared here with Boolean.TRUE.
			assertEquals(Boolean.TRUE, manager.getBooleanProperty("servicing.default.lazy.behavior"));
			assertEquals(Boolean.TRUE, manager.getBooleanProperty("sn.greeting.start"));
			assertEquals(Boolean.TRUE, manager.getBooleanProperty("sn.greeting.lazy"));
		}
	}
}
