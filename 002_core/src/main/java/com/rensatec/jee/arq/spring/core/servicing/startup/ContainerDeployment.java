/*
 * Holds the deployed state of one module container: its environment, architecture and container
 * metadata, the pre-startup configuration manager, and the application deployments built for it.
 * Callers fill it through the setters. Application deployments are added straight into the list
 * returned by the getter, because there is no setter or add method for them. toString reads the
 * container name from the container metadata.
 */
package com.rensatec.jee.arq.spring.core.servicing.startup;

import com.rensatec.jee.arq.spring.core.servicing.configuration.BusinessServiceArchitectureMetadata;
import com.rensatec.jee.arq.spring.core.servicing.configuration.BusinessServiceEnvironmentMetadata;
import com.rensatec.jee.arq.spring.core.servicing.configuration.BusinessServiceModuleContainerMetadata;
import com.rensatec.jee.arq.spring.core.servicing.configuration.PreStartupConfigurationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Instance of deployed artifact for a business service SMC.
 */
public class ContainerDeployment {

	private BusinessServiceEnvironmentMetadata environmentMetadata;

	private BusinessServiceArchitectureMetadata architectureMetadata;

	private BusinessServiceModuleContainerMetadata containerMetadata;

	private PreStartupConfigurationManager preStartupConfigurationManager;

	/**
	 * Created with the object, so the getter never returns null.
	 */
	private List<ApplicationDeployment> applicationDeployments = new ArrayList<ApplicationDeployment>();

	public BusinessServiceEnvironmentMetadata getEnvironmentMetadata() {
		return environmentMetadata;
	}

	public void setEnvironmentMetadata(BusinessServiceEnvironmentMetadata environmentMetadata) {
		this.environmentMetadata = environmentMetadata;
	}

	public BusinessServiceArchitectureMetadata getArchitectureMetadata() {
		return architectureMetadata;
	}

	public void setArchitectureMetadata(BusinessServiceArchitectureMetadata architectureMetadata) {
		this.architectureMetadata = architectureMetadata;
	}

	public BusinessServiceModuleContainerMetadata getContainerMetadata() {
		return containerMetadata;
	}

	public void setContainerMetadata(BusinessServiceModuleContainerMetadata containerMetadata) {
		this.containerMetadata = containerMetadata;
	}

	public PreStartupConfigurationManager getPreStartupConfigurationManager() {
		return preStartupConfigurationManager;
	}

	public void setPreStartupConfigurationManager(PreStartupConfigurationManager preStartupConfigurationManager) {
		this.preStartupConfigurationManager = preStartupConfigurationManager;
	}

	/**
	 * Returns the field itself rather than a copy, so changes that callers make to this list are
	 * the ones this object keeps.
	 */
	public List<ApplicationDeployment> getApplicationDeployments() {
		return applicationDeployments;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ContainerDeployment [containerName=");
		// Dereferences containerMetadata directly, so setContainerMetadata must have been called
		// with a non-null value before toString is used.
		builder.append(containerMetadata.getContainerUUAA());
		builder.append(", applicationDeployments=");
		// Each ApplicationDeployment is printed through the list's own toString, in the form
		// [first, second].
		builder.append(applicationDeployments);
		builder.append("]");
		return builder.toString();
	}

}
