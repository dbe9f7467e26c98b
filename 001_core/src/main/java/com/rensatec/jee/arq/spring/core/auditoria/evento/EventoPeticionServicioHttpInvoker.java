/*
 * Request event for an HttpInvoker service call. The single constructor fixes the action to
 * INVOCACION_SERVICIO_HTTPINVOKER and requires an explicit timestamp, and the class is final, so
 * that action cannot be overridden.
 */
package com.rensatec.jee.arq.spring.core.auditoria.evento;

import java.util.Arrays;
import java.util.Date;

/**
 * Loggable generico aplicado sobre la entrada de un servicio HttpInvoker
 * 
 * 
 */
public final class EventoPeticionServicioHttpInvoker extends EventoPeticionInvocacionServicio {

	/*=========================================================================
	 * CONSTRUCTOR
	 * =======================================================================*/
	public EventoPeticionServicioHttpInvoker(Date timestamp, final Object[] argumentos, final String idServicio, final String url) {
		// The parent clones argumentos, so the array must not be null.
		super(timestamp, Accion.INVOCACION_SERVICIO_HTTPINVOKER, argumentos, idServicio, url);
	}

	/*=========================================================================
	 * OBJECT
	 * =======================================================================*/
	@Override
	public String toString() {
		// Prints the same fields as the parent's printed form, starting with the service id and
		// URL; the method is not printed.
		StringBuilder builder = new StringBuilder();
		builder.append("EventoPeticionServicioHttpInvoker [idServicio=");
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
