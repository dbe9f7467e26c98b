/*
 * Request event for a web service call. The single constructor fixes the action to
 * INVOCACION_SERVICIO_WEB, takes the timestamp explicitly and passes the arguments, service id and
 * URL to the parent, which changes nothing except copying the argument array.
 */
package com.rensatec.jee.arq.spring.core.auditoria.evento;

import java.util.Arrays;
import java.util.Date;

/**
 * Loggable generico aplicado sobre la entrada de un servicio web
 * 
 * 
 */
public final class EventoPeticionServicioWeb extends EventoPeticionInvocacionServicio {

	/*=========================================================================
	 * CONSTRUCTOR
	 * =======================================================================*/
	public EventoPeticionServicioWeb(Date timestamp, final Object[] argumentos, final String idServicio, final String url) {
		// A null argumentos makes the parent's clone throw NullPointerException.
		super(timestamp, Accion.INVOCACION_SERVICIO_WEB, argumentos, idServicio, url);
	}

	/*=========================================================================
	 * OBJECT
	 * =======================================================================*/
	@Override
	public String toString() {
		// Mirrors the HttpInvoker form except for the class name; the method set later is not
		// printed.
		StringBuilder builder = new StringBuilder();
		builder.append("EventoPeticionServicioWeb [idServicio=");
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
		builder.append("]");
		return builder.toString();
	}

}
