/*
 * setParameter returns a builder, allowing chained calls that end with build().
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration;

public interface ParameterizedPropertyBuilder {

	ParameterizedPropertyBuilder setParameter(String name, String value);

	String build();
}
