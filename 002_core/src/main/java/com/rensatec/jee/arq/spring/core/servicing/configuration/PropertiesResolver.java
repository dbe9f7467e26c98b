package com.rensatec.jee.arq.spring.core.servicing.configuration;

import java.util.Properties;

/**
 * Permite definir la forma en como se resuelven las propiedades que hayan sido cargadas en la instancia de
 * {@link ConfigurationManager}
 */
public interface PropertiesResolver {

	/**
	 * Callers keep the returned object, which may differ from the argument.
	 */
	public Properties resolveProperties(Properties configuration);

	public String resolveProperty(String value, Properties configuration);

	/**
	 * Called on the result of resolveProperties.
	 */
	public void addCustomVariables(Properties properties);
}
