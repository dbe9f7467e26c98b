package com.rensatec.abcd.greeting;

import java.text.MessageFormat;
import java.util.concurrent.atomic.AtomicInteger;

import com.googlecode.ehcache.annotations.Cacheable;
import com.googlecode.ehcache.annotations.TriggersRemove;

/**
 * Greeting texts kept in the module's method cache "greetingTexts" (META-INF/spring/ehcache_greeting.xml).
 */
public class GreetingTexts {

	/** Lookups that reached this method, not served from the cache. */
	private final AtomicInteger lookups = new AtomicInteger();

	private String greetingFormat;

	public void setGreetingFormat(String greetingFormat) {
		this.greetingFormat = greetingFormat;
	}

	@Cacheable(cacheName = "greetingTexts")
	public String text(String name) {
		lookups.incrementAndGet();
		return MessageFormat.format(greetingFormat, name);
	}

	/** Empties the cache "greetingTexts". */
	@TriggersRemove(cacheName = "greetingTexts", removeAll = true)
	public void forget() {
	}

	public int getLookups() {
		return lookups.get();
	}
}
