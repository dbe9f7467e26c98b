/*
 * Holds the in-memory state of one deployed business service module: its metadata, the
 * configuration resources to load, the lazy and ignored flags, and the module application context
 * once it has been set. Callers add resources through the list returned by the getter and set
 * everything else through setters. toString summarises the service's logical id, its routine ids
 * and both flags.
 */
package com.rensatec.jee.arq.spring.core.servicing.startup;

import com.rensatec.jee.arq.spring.core.servicing.configuration.BusinessServiceModuleMetadata;
import com.rensatec.jee.arq.spring.core.servicing.configuration.RoutineModuleMetadata;

import java.util.ArrayList;
import java.util.List;

import org.springframework.core.io.Resource;

/**
 * Representa un servicio desplegado en memoria con su configuracion y
 * metadatos.
 * 
 */
public class ServiceDeployment {

	private BusinessServiceModuleMetadata moduleMetadata;

	/**
	 * Never null, and the getter returns this list itself, so resources are added through it.
	 */
	private List<Resource> configurationResources = new ArrayList<Resource>();

	/**
	 * Package-private, so classes in this startup package can read or set lazy and ignored without
	 * going through the accessors.
	 */
	boolean lazy;

	boolean ignored;

	private BusinessServiceModuleApplicationContext applicationContext;

	public BusinessServiceModuleMetadata getModuleMetadata() {
		return this.moduleMetadata;
	}

	public void setModuleMetadata(BusinessServiceModuleMetadata moduleMetadata) {
		this.moduleMetadata = moduleMetadata;
	}

	public List<Resource> getConfigurationResources() {
		return this.configurationResources;
	}

	public boolean isLazy() {
		return this.lazy;
	}

	public void setLazy(boolean lazy) {
		this.lazy = lazy;
	}

	public boolean isIgnored() {
		return this.ignored;
	}

	public void setIgnored(boolean ignored) {
		this.ignored = ignored;
	}

	public BusinessServiceModuleApplicationContext getApplicationContext() {
		return this.applicationContext;
	}

	public void setApplicationContext(BusinessServiceModuleApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ServiceDeployment [logicalId=");
		builder.append(moduleMetadata.getServiceLogicalId());
		builder.append(", routines=");
		List<String> routines = new ArrayList<String>();
		// Lists only the routine ids, so routines R1 and R2 print as [R1, R2]. moduleMetadata and
		// its routine list must be non-null.
		for (RoutineModuleMetadata routineModuleMetadata : moduleMetadata.getRoutines()) {
			routines.add(routineModuleMetadata.getRoutineId());
		}
		builder.append(routines);
		builder.append(", lazy=");
		builder.append(lazy);
		builder.append(", ignored=");
		builder.append(ignored);
		builder.append("]");
		return builder.toString();
	}

}
