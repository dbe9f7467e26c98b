package com.rensatec.jee.arq.spring.core.servicing.logging;

import com.rensatec.jee.arq.spring.core.servicing.configuration.PreStartupConfigurationManager;

import java.util.Properties;

import org.apache.log4j.LogManager;
import org.apache.log4j.PropertyConfigurator;

/**
 * Configures log4j from the <code>log4j.*</code> properties of a pre-startup configuration manager (the
 * <code>log4j.properties</code> file or the database group <code>log</code>).
 * <p>
 * The configured repository is the one log4j currently selects, see {@link ApplicationRepositorySelector}.
 * </p>
 */
public class Log4jConfigurer {

	private static final String LOG4J_PROPERTY_NAMES = "log4j\\..*";

	/**
	 * Configures the currently selected log4j repository with the manager's <code>log4j.*</code> properties.
	 * 
	 * @param preStartupConfigurationManager
	 *            a loaded pre-startup configuration manager
	 */
	public void configureLog4j(PreStartupConfigurationManager preStartupConfigurationManager) {

		final Properties log4jProperties = new Properties();

		for (String propertyName : preStartupConfigurationManager.getPropertyNames(LOG4J_PROPERTY_NAMES)) {
			log4jProperties.setProperty(propertyName, preStartupConfigurationManager.getProperty(propertyName));
		}

		new PropertyConfigurator().doConfigure(log4jProperties, LogManager.getLoggerRepository());

	}

}
