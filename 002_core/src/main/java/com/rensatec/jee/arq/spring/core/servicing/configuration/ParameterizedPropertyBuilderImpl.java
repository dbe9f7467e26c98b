/*
 * Fills {name} placeholders in a single property value, using parameters collected through chained
 * setParameter calls. Spring's PropertyPlaceholderHelper does the substitution in build.
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration;

import java.util.Properties;

import org.springframework.util.PropertyPlaceholderHelper;

public class ParameterizedPropertyBuilderImpl implements
		ParameterizedPropertyBuilder {

	private static final String PARAMETER_PREFIX = "{";

	private static final String PARAMETER_SUFFIX = "}";

	private Properties properties;

	private String propertyValue;

	public ParameterizedPropertyBuilderImpl(String propertyValue) {
		this.properties = new Properties();
		this.propertyValue = propertyValue;
	}

	/**
	 * A null name is ignored. A null value removes an earlier binding, so calls can be chained
	 * without null checks.
	 */
	public ParameterizedPropertyBuilder setParameter(String name, String value) {
		if (name == null) {
			return this;
		} else if (value == null) {
			properties.remove(name);
			return this;
		} else {
			properties.setProperty(name, value);
			return this;
		}
	}

	/**
	 * For example, "Hi {user}" with user set to "admin" builds "Hi admin". A new helper is created
	 * on each call, with no state kept between calls.
	 */
	public String build() {
		if (propertyValue == null) {
			return null;
		}
		PropertyPlaceholderHelper parameterHelper = new PropertyPlaceholderHelper(
				PARAMETER_PREFIX, PARAMETER_SUFFIX);
		return parameterHelper.replacePlaceholders(this.propertyValue,
				this.properties);
	}
}
