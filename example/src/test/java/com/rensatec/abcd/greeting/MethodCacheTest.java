/*
 * Takes GreetingTexts from the first module's context and counts its lookups: two text("cache")
 * calls cost one lookup, and after forget() clears the cache the next call looks up again, raising
 * the count to 2.
 */
package com.rensatec.abcd.greeting;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/**
 * The module's @Cacheable and @TriggersRemove methods, served through the cache advice and
 * META-INF/spring/ehcache_greeting.xml.
 */
public class MethodCacheTest {

	private ExampleServer server;

	@After
	public void stop() throws Exception {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void secondLookupComesFromTheCacheUntilTheRemoveTrigger() throws Exception {
		server = new ExampleServer("sn.greeting.start=true\n", "");
		GreetingTexts texts = server.modules().get(0).getBean(GreetingTexts.class);

		assertEquals("Hello, cache!", texts.text("cache"));
		assertEquals("Hello, cache!", texts.text("cache"));
		assertEquals(1, texts.getLookups());

		texts.forget();
		assertEquals("Hello, cache!", texts.text("cache"));
		assertEquals(2, texts.getLookups());
	}
}
