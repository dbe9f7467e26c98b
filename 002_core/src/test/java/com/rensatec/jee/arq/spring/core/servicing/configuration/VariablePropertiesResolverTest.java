/*
 * Checks that VariablePropertiesResolver expands ${...} references in property values, with names
 * taken from the same Properties and from the module metadata, and that it leaves an unknown
 * reference as written.
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.Test;

public class VariablePropertiesResolverTest {

	@Test
	public void resolvesVariablesFromPropertiesAndMetadata() {
		final BusinessServiceModuleMetadata moduleMetadata = new BusinessServiceModuleMetadata();
		moduleMetadata.setApplicationName("abcd");
		moduleMetadata.setServiceLogicalId("abcd.svc");
		final VariablePropertiesResolver resolver = new VariablePropertiesResolver();
		resolver.setModuleMetadata(moduleMetadata);

		final Properties properties = new Properties();
		properties.setProperty("root", "/cfg");
		// Traced: ${root} gives /cfg, ${applicationName} gives abcd and ${serviceLogicalId} gives
		// abcd.svc, so the value becomes /cfg/abcd/abcd.svc.properties.
		properties.setProperty("path", "${root}/${applicationName}/${serviceLogicalId}.properties");
		properties.setProperty("unknown", "${noExiste}");

		// Sin addCustomVariables previo: las variables de la metadata se resuelven igualmente
		final Properties resolved = resolver.resolveProperties(properties);

		assertEquals("/cfg/abcd/abcd.svc.properties", resolved.getProperty("path"));
		assertEquals("${noExiste}", resolved.getProperty("unknown"));
	}

}
