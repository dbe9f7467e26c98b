package com.rensatec.jee.arq.spring.core.servicing.context;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Datos de la sesión abierta con el backend durante una invocación (estado del cliente y del
 * usuario, terminal contable, tipo de usuario).
 */
public class BackendSessionContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, String> properties = new HashMap<>();

	public void setProperty(String name, String value) {
		this.properties.put(name, value);
	}

	public String getProperty(String name) {
		return this.properties.get(name);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("BackendSessionContext [properties=");
		builder.append(properties);
		builder.append("]");
		return builder.toString();
	}
}
