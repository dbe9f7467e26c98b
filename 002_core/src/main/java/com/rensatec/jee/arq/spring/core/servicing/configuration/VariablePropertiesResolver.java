package com.rensatec.jee.arq.spring.core.servicing.configuration;

import java.util.Properties;

import org.springframework.util.PropertyPlaceholderHelper;
import org.springframework.util.PropertyPlaceholderHelper.PlaceholderResolver;

/**
 * Resolves <code>${name}</code> variables in property values.
 * <p>
 * A variable is looked up first in the property set being resolved and then among the variables the metadata
 * provides, so metadata variables resolve even when {@link #addCustomVariables(Properties)} has not been called
 * first. Variables are resolved recursively; a variable that cannot be resolved is left in the value as is.
 * </p>
 * <p>
 * Metadata variables, named after the metadata getters they come from (a variable is absent when its metadata
 * is not set or the getter returns null):
 * </p>
 * <ul>
 * <li>environment: <code>environmentName</code>, <code>MQEnvironmentName</code>, <code>serverName</code>,
 * <code>hostName</code>, <code>clusterId</code>, <code>cloneId</code>, <code>imsId</code>,
 * <code>corporativeConfigurationFilesystemRoot</code>, <code>corporativeLoggingFilesystemRoot</code></li>
 * <li>architecture: <code>architectureName</code>, <code>architectureVersion</code>,
 * <code>architectureUUAA</code></li>
 * <li>container: <code>containerUUAA</code>, <code>localConfigurationFilesystemRoot</code></li>
 * <li>module: <code>applicationName</code>, <code>serviceLogicalId</code></li>
 * </ul>
 */
public class VariablePropertiesResolver implements PropertiesResolver {

	private static final String VARIABLE_PREFIX = "${";

	private static final String VARIABLE_SUFFIX = "}";

	// Unresolvable variables stay in the text unchanged
	private static final PropertyPlaceholderHelper VARIABLE_HELPER = new PropertyPlaceholderHelper(VARIABLE_PREFIX,
			VARIABLE_SUFFIX, null, true);

	private BusinessServiceEnvironmentMetadata environmentMetadata;

	private BusinessServiceArchitectureMetadata architectureMetadata;

	private BusinessServiceModuleContainerMetadata containerMetadata;

	private BusinessServiceModuleMetadata moduleMetadata;

	public VariablePropertiesResolver() {
		super();
	}

	public void setEnvironmentMetadata(BusinessServiceEnvironmentMetadata environmentMetadata) {
		this.environmentMetadata = environmentMetadata;
	}

	public void setArchitectureMetadata(BusinessServiceArchitectureMetadata architectureMetadata) {
		this.architectureMetadata = architectureMetadata;
	}

	public void setContainerMetadata(BusinessServiceModuleContainerMetadata containerMetadata) {
		this.containerMetadata = containerMetadata;
	}

	public void setModuleMetadata(BusinessServiceModuleMetadata moduleMetadata) {
		this.moduleMetadata = moduleMetadata;
	}

	/**
	 * Returns a new property set with every value of the given one resolved.
	 */
	@Override
	public Properties resolveProperties(Properties configuration) {

		final Properties resolvedConfiguration = new Properties();
		final Properties variables = getMetadataVariables();

		for (String name : configuration.stringPropertyNames()) {
			resolvedConfiguration.setProperty(name, resolveProperty(configuration.getProperty(name), configuration, variables));
		}

		return resolvedConfiguration;
	}

	/**
	 * Resolves the variables of one value against the property set and the metadata variables.
	 */
	@Override
	public String resolveProperty(String value, final Properties configuration) {
		return value == null ? null : resolveProperty(value, configuration, getMetadataVariables());
	}

	private String resolveProperty(String value, final Properties configuration, final Properties variables) {
		return VARIABLE_HELPER.replacePlaceholders(value, new PlaceholderResolver() {

			@Override
			public String resolvePlaceholder(String variableName) {
				String variableValue = configuration != null ? configuration.getProperty(variableName) : null;
				if (variableValue == null) {
					variableValue = variables.getProperty(variableName);
				}
				return variableValue;
			}

		});
	}

	/**
	 * Adds the metadata variables to the property set. A property already in the set is kept.
	 */
	@Override
	public void addCustomVariables(Properties properties) {

		final Properties variables = getMetadataVariables();

		for (String name : variables.stringPropertyNames()) {
			if (!properties.containsKey(name)) {
				properties.setProperty(name, variables.getProperty(name));
			}
		}
	}

	/**
	 * Values only the metadata knows, named after their getters.
	 */
	private Properties getMetadataVariables() {

		final Properties variables = new Properties();

		if (environmentMetadata != null) {
			addVariable(variables, "environmentName", environmentMetadata.getEnvironmentName());
			addVariable(variables, "MQEnvironmentName", environmentMetadata.getMQEnvironmentName());
			addVariable(variables, "serverName", environmentMetadata.getServerName());
			addVariable(variables, "hostName", environmentMetadata.getHostName());
			addVariable(variables, "clusterId", environmentMetadata.getClusterId());
			addVariable(variables, "cloneId", environmentMetadata.getCloneId());
			addVariable(variables, "imsId", environmentMetadata.getImsId());
			addVariable(variables, "corporativeConfigurationFilesystemRoot",
					environmentMetadata.getCorporativeConfigurationFilesystemRoot());
			addVariable(variables, "corporativeLoggingFilesystemRoot",
					environmentMetadata.getCorporativeLoggingFilesystemRoot());
		}

		if (architectureMetadata != null) {
			addVariable(variables, "architectureName", architectureMetadata.getArchitectureName());
			addVariable(variables, "architectureVersion", architectureMetadata.getArchitectureVersion());
			addVariable(variables, "architectureUUAA", architectureMetadata.getArchitectureUUAA());
		}

		if (containerMetadata != null) {
			addVariable(variables, "containerUUAA", containerMetadata.getContainerUUAA());
			addVariable(variables, "localConfigurationFilesystemRoot",
					containerMetadata.getLocalConfigurationFilesystemRoot());
		}

		if (moduleMetadata != null) {
			addVariable(variables, "applicationName", moduleMetadata.getApplicationName());
			addVariable(variables, "serviceLogicalId", moduleMetadata.getServiceLogicalId());
		}

		return variables;
	}

	private void addVariable(Properties variables, String name, String value) {
		// Properties rejects null values
		if (value != null) {
			variables.setProperty(name, value);
		}
	}

}
