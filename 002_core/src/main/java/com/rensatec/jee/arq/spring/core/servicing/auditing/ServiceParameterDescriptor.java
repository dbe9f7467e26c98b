package com.rensatec.jee.arq.spring.core.servicing.auditing;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Descriptor de un argumento o del resultado de un método de servicio auditable.
 */
public class ServiceParameterDescriptor {

	/**
	 * Nombre del parámetro; el descriptor del resultado no lo tiene.
	 */
	private String name;

	/**
	 * Tipo genérico declarado del parámetro o del resultado.
	 */
	private Type type;

	/**
	 * Si se omite por completo en la serialización.
	 */
	private boolean omitFully;

	/**
	 * Lista de campos a omitir si se trata de un dato complejo. Sólo se rellena cuando no se omite
	 * por completo.
	 */
	private List<String> omittedFieldNames;

	/**
	 * @param name Nombre del parámetro.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param type Tipo genérico declarado del parámetro o del resultado.
	 */
	public void setType(Type type) {
		this.type = type;
	}

	/**
	 * @param omitFully Si se omite por completo en la serialización.
	 */
	public void setOmitFully(boolean omitFully) {
		this.omitFully = omitFully;
	}

	/**
	 * @param omittedFieldNames Lista de campos a omitir.
	 */
	public void setOmittedFieldNames(List<String> omittedFieldNames) {
		this.omittedFieldNames = omittedFieldNames;
	}

	/**
	 * @return Lista de campos a omitir; la propia lista almacenada, o null si no se ha establecido.
	 */
	public List<String> getOmittedFieldNames() {
		return omittedFieldNames;
	}

	@Override
	public String toString() {
		return new StringBuilder().append("ServiceParameterDescriptor [name=").append(name).append(", type=").append(type)
				.append(", omitFully=").append(omitFully).append(", omittedFieldNames=").append(omittedFieldNames)
				.append("]").toString();
	}

}
