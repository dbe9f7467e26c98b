/*
 * Stores each added entry as "map:key" in a static queue that tests poll; removed, updated and
 * evicted events are ignored.
 */
package com.rensatec.jee.arq.spring.core.cache.entrylisteners;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.hazelcast.core.EntryEvent;
import com.hazelcast.core.EntryListener;

/** Entry listener of the configured listener package: records "map:key" of every added entry. */
public class AddedEntriesListener implements EntryListener<Object, Object> {

	/**
	 * Unbounded and shared by every test in the JVM; only polling removes entries, so readers must
	 * tolerate entries left by earlier runs.
	 */
	public static final BlockingQueue<String> ADDED = new LinkedBlockingQueue<String>();

	public void entryAdded(EntryEvent<Object, Object> event) {
		ADDED.add(event.getName() + ":" + event.getKey());
	}

	public void entryRemoved(EntryEvent<Object, Object> event) {
	}

	public void entryUpdated(EntryEvent<Object, Object> event) {
	}

	public void entryEvicted(EntryEvent<Object, Object> event) {
	}
}
