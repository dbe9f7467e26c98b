package com.rensatec.jee.arq.spring.core.servicing.context;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Estado de los conectores durante una invocación (por ejemplo, el contenedor de la conversación
 * con el host).
 */
public class ConnectorContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, Object> properties = new HashMap<>();

	/**
	 * Null when the property is absent.
	 */
	public <T> T getProperty(String name, Class<T> type) {
		return type.cast(this.properties.get(name));
	}

	public void setProperty(String name, Object value) {
		this.properties.put(name, value);
	}

	public void removeProperty(String name) {
		this.properties.remove(name);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ConnectorContext [properties=");
		builder.append(properties);
		builder.append("]");
		return builder.toString();
	}
}
