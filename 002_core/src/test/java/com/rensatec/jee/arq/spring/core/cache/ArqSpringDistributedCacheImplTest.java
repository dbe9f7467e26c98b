/*
 * Two tests share one path: utils builds the cache settings for a mode and a Hazelcast XML file,
 * and storeGetRemove drives a cache built from them and returns it. Each test then checks which
 * kind of instance the static getHazelCastInstance holds. That instance is static, so shutdown
 * stops every client and node after each test. It also clears the system property whose name joins
 * getHazelcastInstance and getDefaultInstanceName.
 */
package com.rensatec.jee.arq.spring.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import com.hazelcast.client.HazelcastClient;
import com.hazelcast.core.Hazelcast;
import com.rensatec.jee.arq.spring.core.cache.entrylisteners.AddedEntriesListener;
import com.rensatec.jee.arq.spring.core.servicing.configuration.TestConfigurationManager;

/**
 * The distributed cache on 127.0.0.1: an embedded node, then (the node gone) a client, which starts
 * its own node when none answers. The implementation keeps one instance per JVM, so both modes run
 * in one test.
 */
public class ArqSpringDistributedCacheImplTest {

	private static ArqSpringDistributedCacheUtils utils(String mode, String cfgFile) throws Exception {
		Properties properties = new Properties();
		// The plain list holds greetings and the architecture list holds context, contract and
		// user. storeGetRemove relies on greetings and context being declared and on undeclared
		// being absent from both.
		properties.setProperty("arqspring.distributed.cache.active", "true");
		properties.setProperty("arqspring.distributed.cache.hzinstance.mode", mode);
		properties.setProperty("arqpring.distributed.cache.cache.names", "greetings");
		properties.setProperty("arqpring.distributed.cache.arq.cache.names", "context,contract,user");
		properties.setProperty("arqpring.distributed.cache.listener.package", AddedEntriesListener.class.getPackage().getName());
		// getResource with a relative name resolves cfgFile in this class's package on the
		// classpath, so the XML must sit beside the test class; it is then passed on as a
		// filesystem path.
		properties.setProperty("arqspringdistributed.cache.cfg.file",
				ArqSpringDistributedCacheImplTest.class.getResource(cfgFile).toURI().getPath());
		properties.setProperty("arqspringdistributed.cache.cluster.name", "cache-test");
		properties.setProperty("arqspringdistributed.cache.cluster.pwd", "cache-test-pwd");
		properties.setProperty("arqspringdistributed.cache.timeout", "5000");
		ArqSpringDistributedCacheUtils utils = new ArqSpringDistributedCacheUtils();
		// utils reads every one of these settings through this manager.
		utils.setConfigurationManager(new TestConfigurationManager(properties));
		return utils;
	}

	/**
	 * Plain and async get, store and remove, and the maps as Spring caches; the listener sees the
	 * added entries.
	 */
	private static ArqSpringDistributedCacheImpl storeGetRemove(ArqSpringDistributedCacheUtils utils, String key) throws Exception {
		ArqSpringDistributedCacheConfigurationImpl configuration = new ArqSpringDistributedCacheConfigurationImpl();
		configuration.setarqSpringDistributedCacheUtils(utils);
		ArqSpringDistributedCacheImpl cache = new ArqSpringDistributedCacheImpl(configuration, utils);
		// storeElement takes no map name, yet getElement finds the value in greetings, so the
		// default map is greetings; the key-only removeElement and getElement below use that same
		// map.
		cache.storeElement(key, "plain");
		assertEquals("plain", cache.getElement("greetings", key));
		cache.removeElement(key);
		assertNull(cache.getElement(key));

		// The async calls name the context map explicitly, one of the architecture cache names.
		cache.storeElementAsync("context", key, "async");
		assertEquals("async", cache.getElementAsync("context", key));
		cache.removeElementAsync("context", key);
		assertNull(cache.getElementAsync("context", key));

		// undeclared is in neither list, so its value is not kept and the get returns null instead
		// of "lost".
		cache.storeElement("undeclared", key, "lost");
		assertNull(cache.getElement("undeclared", key));

		// The Spring manager wraps the same static instance and is initialised by
		// afterPropertiesSet before getCache. A put through its greetings cache is then read back
		// by cache.getElement(key), so both views share one map.
		HazelcastCacheManager manager = new HazelcastCacheManager(ArqSpringDistributedCacheImpl.getHazelCastInstance(), utils);
		manager.afterPropertiesSet();
		manager.getCache("greetings").put(key, "spring");
		assertEquals("spring", cache.getElement(key));
		manager.getCache("greetings").evict(key);
		assertNull(manager.getCache("greetings").get(key));

		List<String> expected = Arrays.asList("greetings:" + key, "context:" + key);
		List<String> added = new ArrayList<String>();
		// Each poll waits up to 10 seconds. The loop ends once both expected entries are seen, or
		// when a poll times out and returns null. The queue is static and never cleared, so
		// earlier entries may be collected too; containsAll tolerates them.
		for (String entry; !added.containsAll(expected) && (entry = AddedEntriesListener.ADDED.poll(10, TimeUnit.SECONDS)) != null;) {
			added.add(entry);
		}
		// The message lists what was collected, to show which expected entry never arrived.
		assertTrue(added.toString(), added.containsAll(expected));
		return cache;
	}

	@Test
	public void nodeThenClient() throws Exception {
		ArqSpringDistributedCacheImpl node = storeGetRemove(utils("node", "hazelcast-test.xml"), "node-key");
		assertFalse(ArqSpringDistributedCacheImpl.getHazelCastInstance() instanceof HazelcastClient);
		// cache-test is the value of the cluster.name setting in utils.
		assertEquals("cache-test", ArqSpringDistributedCacheImpl.getHazelCastInstance().getConfig().getGroupConfig().getName());
		node.shutDownNode();
		// a stopped node is replaced by a new one
		assertTrue(ArqSpringDistributedCacheImpl.getHazelCastInstance().getLifecycleService().isRunning());
		// The second shutDownNode stops the replacement node as well, before the client mode
		// starts.
		node.shutDownNode();

		storeGetRemove(utils("client", "hazelcast-test.xml"), "client-key");
		assertTrue(ArqSpringDistributedCacheImpl.getHazelCastInstance() instanceof HazelcastClient);
	}

	/** A client of a cluster joined by multicast connects to the node of its own host. */
	@Test
	public void clientOfAMulticastCluster() throws Exception {
		// Same checks with the multicast join file; the instance must end up a client.
		storeGetRemove(utils("client", "hazelcast-multicast-test.xml"), "multicast-key");
		assertTrue(ArqSpringDistributedCacheImpl.getHazelCastInstance() instanceof HazelcastClient);
	}

	@After
	public void shutdown() {
		HazelcastClient.shutdownAll();
		Hazelcast.shutdownAll();
		// This clears the per-instance system property so it does not carry into the next test.
		System.clearProperty(ArqSpringDistributedCacheUtils.getHazelcastInstance() + ArqSpringDistributedCacheUtils.getDefaultInstanceName());
	}
}
