package com.rensatec.jee.arq.spring.core.auditoria;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Esta clase matiene el contexto de un método auditable, facilitando la consulta a través de get.
 *
 */
public class MetodoAuditable {
	
	/** La propiedad metodo. */
	private Method metodo;
	
	/** La propiedad respuesta. */
	private ObjetoAuditable respuesta;
	
	/** La propiedad argumentos. */
	private ObjetoAuditable[] argumentos;
	
	/** La propiedad registryID. */
	private String registryID;
	
	/** La propiedad logicalID. */
	private String logicalID;

	/**
	 * Obtiene el atributo metodo.
	 *
	 * @return the metodo
	 */
	public Method getMetodo() {
		return metodo;
	}

	/**
	 * Inicializa el atributo metodo.
	 *
	 * @param metodo the metodo
	 */
	public void setMetodo(Method metodo) {
		this.metodo = metodo;
	}

	/**
	 * Obtiene el atributo respuesta.
	 *
	 * @return the respuesta
	 */
	public ObjetoAuditable getRespuesta() {
		return respuesta;
	}

	/**
	 * Inicializa el atributo respuesta.
	 *
	 * @param respuesta the respuesta
	 */
	public void setRespuesta(ObjetoAuditable respuesta) {
		this.respuesta = respuesta;
	}

	/**
	 * Obtiene el atributo argumentos.
	 *
	 * @return the argumentos
	 */
	public ObjetoAuditable[] getArgumentos() {
		// Returns the stored array itself rather than a copy, so changes by the caller affect this
		// object.
		return argumentos;
	}

	/**
	 * Inicializa el atributo argumentos.
	 *
	 * @param argumentos the argumentos
	 */
	public void setArgumentos(ObjetoAuditable[] argumentos) {
		// The given array is kept without copying, so later changes by the caller are visible
		// here.
		this.argumentos = argumentos;
	}

	/**
	 * Obtiene el atributo registry id.
	 *
	 * @return the registryID
	 */
	public String getRegistryID() {
		return registryID;
	}

	/**
	 * Inicializa el atributo registry id.
	 *
	 * @param registryID the registryID
	 */
	public void setRegistryID(String registryID) {
		this.registryID = registryID;
	}

	/**
	 * Obtiene el atributo logical id.
	 *
	 * @return the logicalID
	 */
	public String getLogicalID() {
		return logicalID;
	}

	/**
	 * Inicializa el atributo logical id.
	 *
	 * @param logicalID the logicalID
	 */
	public void setLogicalID(String logicalID) {
		this.logicalID = logicalID;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("MetodoAuditable [metodo=");
		// StringBuilder.append writes "null" for null fields, so toString never fails on unset
		// properties.
		builder.append(metodo);
		builder.append(", respuesta=");
		builder.append(respuesta);
		builder.append(", argumentos=");
		// Arrays.toString returns "null" for a null array and prints each element's toString
		// otherwise.
		builder.append(Arrays.toString(argumentos));
		builder.append(", registryID=");
		builder.append(registryID);
		builder.append(", logicalID=");
		builder.append(logicalID);
		builder.append("]");
		return builder.toString();
	}
		
}
