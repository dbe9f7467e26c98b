/*
 * Request event for a REST call. It fixes the action to INVOCACION_SERVICIO_REST, requires an
 * explicit timestamp and adds the HTTP method to the inherited service id, URL and arguments.
 */
package com.rensatec.jee.arq.spring.core.auditoria.evento;

import java.util.Arrays;
import java.util.Date;

/**
 * Loggable generico aplicado sobre la entrada de un servicio REST
 * 
 * 
 */
public final class EventoPeticionServicioRest extends EventoPeticionInvocacionServicio {

	/**
	 * Stored exactly as the caller passes it, with no check against a set of verbs, and no setter
	 * changes it later.
	 */
	private String metodoHttp;

	/*=========================================================================
	 * CONSTRUCTOR
	 * =======================================================================*/
	public EventoPeticionServicioRest(Date timestamp, final Object[] argumentos, final String idServicio, final String url, final String metodoHttp) {
		// The parent constructor runs first and clones argumentos, so a null array fails here
		// before metodoHttp is assigned.
		super(timestamp, Accion.INVOCACION_SERVICIO_REST, argumentos, idServicio, url);

		this.metodoHttp = metodoHttp;
	}

	/*=========================================================================
	 * OPERACIONES GET
	 * =======================================================================*/
	public String getMetodoHttp() {
		return metodoHttp;
	}

	/*=========================================================================
	 * OBJECT
	 * =======================================================================*/
	@Override
	public String toString() {
		// Prints metodoHttp last, after the inherited fields; the reflected method is not
		// included.
		StringBuilder builder = new StringBuilder();
		builder.append("EventoPeticionServicioRest [idServicio=");
		builder.append(idServicio);
		builder.append(", url=");
		builder.append(url);
		builder.append(", argumentos=");
		builder.append(Arrays.toString(argumentos));
		builder.append(", timestamp=");
		builder.append(timestamp);
		builder.append(", tipo=");
		builder.append(tipo);
		builder.append(", accion=");
		builder.append(accion);
		builder.append(", metodoHttp=");
		builder.append(metodoHttp);
		builder.append("]");
		return builder.toString();
	}
	
}
