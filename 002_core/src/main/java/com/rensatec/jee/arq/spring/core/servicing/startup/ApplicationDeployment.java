/*
 * Mutable description of one deployed application: its name, the configuration manager used before
 * startup, and the service deployments that belong to it.
 */
package com.rensatec.jee.arq.spring.core.servicing.startup;

import com.rensatec.jee.arq.spring.core.servicing.configuration.PreStartupConfigurationManager;

import java.util.ArrayList;
import java.util.List;

public class ApplicationDeployment {

	private String applicationName;

	private PreStartupConfigurationManager preStartupConfigurationManager;

	/**
	 * Starts empty and is never replaced; since there is no setter, services are added through the
	 * list that getServiceDeployments returns.
	 */
	private List<ServiceDeployment> serviceDeployments = new ArrayList<ServiceDeployment>();

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public PreStartupConfigurationManager getPreStartupConfigurationManager() {
		return preStartupConfigurationManager;
	}

	public void setPreStartupConfigurationManager(PreStartupConfigurationManager preStartupConfigurationManager) {
		this.preStartupConfigurationManager = preStartupConfigurationManager;
	}

	/**
	 * Returns the live list, not a copy, so callers' changes alter this deployment directly.
	 */
	public List<ServiceDeployment> getServiceDeployments() {
		return serviceDeployments;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ApplicationDeployment [applicationName=");
		builder.append(applicationName);
		builder.append(", serviceDeployments=");
		builder.append(serviceDeployments);
		builder.append("]");
		return builder.toString();
	}

}
