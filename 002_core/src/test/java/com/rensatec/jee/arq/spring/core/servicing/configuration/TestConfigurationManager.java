/*
 * Answers every configuration lookup from the one Properties object given to the constructor,
 * which is held as is, so later changes to it show in later lookups. Reads, the name list and
 * containment checks go straight to it, and it is also returned whole as the merged properties.
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** Configuration from a Properties object; as a placeholder configurer it also fills ${...}. */
public class TestConfigurationManager extends DelegatingConfigurationManager {
	private final Properties properties;

	public TestConfigurationManager(Properties properties) {
		this.properties = properties;
	}

	@Override
	protected String innerGetProperty(String name) {
		return properties.getProperty(name);
	}

	@Override
	protected List<String> innerGetPropertyNames() {
		// Only string keys with string values are listed, and the new list can be changed without
		// touching the Properties.
		return new ArrayList<String>(properties.stringPropertyNames());
	}

	@Override
	protected boolean innerContainsProperty(String name) {
		return properties.containsKey(name);
	}

	@Override
	public Properties getAllProperties() {
		return properties;
	}

	@Override
	public List<InputStream> getResourceAsInputStream(String pattern) {
		return null;
	}

	@Override
	protected Properties mergeProperties() {
		return properties;
	}
}
