/*
 * Response event for an HttpInvoker call. It fixes the action to INVOCACION_SERVICIO_HTTPINVOKER,
 * requires an explicit timestamp and offers one constructor for a returned value and one for a
 * Throwable. The outcome comes only from which constructor is used, since no status code is
 * inspected.
 */
package com.rensatec.jee.arq.spring.core.auditoria.evento;

import java.util.Date;

/**
 * Loggable generico aplicado a la salida de un servicio HttpInvoker con información sobre el estado de respuesta HTTP.
 * 
 * 
 */
public final class EventoRespuestaServicioHttpInvoker extends EventoRespuestaInvocacionServicio {

	/*=========================================================================
	 * CONSTRUCTOR
	 * =======================================================================*/
	public EventoRespuestaServicioHttpInvoker(final Date timestamp, final Object resultado) {
		// Result path: tipoRespuesta is OK whatever the value, even null.
		super(timestamp, Accion.INVOCACION_SERVICIO_HTTPINVOKER, resultado);
	}

	/**
	 * Error path: a non-null Throwable gives ERROR and is kept, while a null one gives OK, as in
	 * EventoRespuesta.
	 */
	public EventoRespuestaServicioHttpInvoker(final Date timestamp, final Throwable error) {
		super(timestamp, Accion.INVOCACION_SERVICIO_HTTPINVOKER, error);
	}

	/*=========================================================================
	 * OBJECT
	 * =======================================================================*/
	@Override
	public String toString() {
		// Prints the HTTP fields first; httpStatus shows 0 unless setHttpStatus has run.
		StringBuilder builder = new StringBuilder();
		builder.append("EventoRespuestaServicioHttpInvoker [httpStatus=");
		builder.append(httpStatus);
		builder.append(", warningCode=");
		builder.append(warningCode);
		builder.append(", warningDescription=");
		builder.append(warningDescription);
		builder.append(", resultado=");
		builder.append(resultado);
		builder.append(", tipoRespuesta=");
		builder.append(tipoRespuesta);
		builder.append(", error=");
		builder.append(error);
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
