/*
 * Request event for a service call that adds a service identifier and a URL to the inherited
 * method and argument data. Both constructors are protected, so instances come from subclasses
 * that fix the action, such as the web, REST and HttpInvoker variants. The caller either supplies
 * the timestamp or lets the parent stamp the current time.
 */
package com.rensatec.jee.arq.spring.core.auditoria.evento;

import java.util.Arrays;
import java.util.Date;

/**
 * Loggable generico, clase base para los Loggable que se produzcan en la
 * invocacion de un servicio
 * 
 * 
 */
public class EventoPeticionInvocacionServicio extends EventoPeticionInvocacion {

	/**
	 * Both identifiers are stored as given and have no setters, so they are fixed once the event
	 * is built.
	 */
	protected String idServicio;
	protected String url;

	/*=========================================================================
	 * CONSTRUCTOR
	 * =======================================================================*/
	protected EventoPeticionInvocacionServicio(final Accion accion, final Object[] argumentos, final String idServicio, final String url) {
		super(accion, argumentos);
		this.idServicio = idServicio;
		this.url = url;
	}

	protected EventoPeticionInvocacionServicio(Date timestamp, final Accion accion, final Object[] argumentos, final String idServicio, final String url) {
		super(timestamp, accion, argumentos);
		this.idServicio = idServicio;
		this.url = url;
	}

	/*=========================================================================
	 * OPERACIONES GET
	 * =======================================================================*/
	public String getIdServicio() {
		return idServicio;
	}

	public String getUrl() {
		return url;
	}

	/*=========================================================================
	 * OBJECT
	 * =======================================================================*/
	@Override
	public String toString() {
		// The printed form lists the arguments, timestamp, type, action, service id and URL, but
		// leaves out the reflected method set through setMetodo.
		StringBuilder builder = new StringBuilder();
		builder.append("EventoPeticionInvocacionServicio [argumentos=");
		builder.append(Arrays.toString(argumentos));
		builder.append(", timestamp=");
		builder.append(timestamp);
		builder.append(", tipo=");
		builder.append(tipo);
		builder.append(", accion=");
		builder.append(accion);
		builder.append(", idServicio=");
		builder.append(idServicio);
		builder.append(", url=");
		builder.append(url);
		builder.append("]");
		return builder.toString();
	}

}
