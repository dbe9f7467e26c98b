/*
 * Response event for a REST call that fixes the action to INVOCACION_SERVICIO_REST and takes an
 * explicit timestamp. When the returned value is a JAX-RS Response, its status code decides the
 * outcome and overrides the OK set by the parent. Other values, and the Throwable constructor,
 * follow the parent's rules.
 */
package com.rensatec.jee.arq.spring.core.auditoria.evento;

import java.util.Date;

import javax.ws.rs.core.Response;

/**
 * Loggable generico aplicado a la salida de un servicio REST con información sobre el estado de respuesta HTTP.
 * 
 * 
 */
public final class EventoRespuestaServicioRest extends EventoRespuestaInvocacionServicio {

	/*=========================================================================
	 * CONSTRUCTOR
	 * =======================================================================*/
	public EventoRespuestaServicioRest(final Date timestamp, final Object resultado) {
		super(timestamp, Accion.INVOCACION_SERVICIO_REST, resultado);

		// Una respuesta REST con estado 4xx o 5xx se considera error
		if (resultado instanceof Response) {
			// The status read here is used only to set the outcome. httpStatus is not filled from
			// it and stays 0 unless setHttpStatus is called.
			Response respuestaRest = (Response) resultado;
			// fromStatusCode returns null for codes that have no matching Status constant, such as
			// 299, and the null check below then keeps the event OK.
			Response.Status estado = Response.Status
				.fromStatusCode(respuestaRest.getStatus());
			// Compares status families: 404 is CLIENT_ERROR and 503 is SERVER_ERROR, so both
			// become ERROR, while 200 and 302 stay OK. The error field stays null on this path, so
			// an ERROR outcome does not imply that getError is non-null.
			if ((estado != null)
					&& ((estado.getFamily().compareTo(Response.Status.Family.CLIENT_ERROR) == 0)
						|| (estado.getFamily().compareTo(Response.Status.Family.SERVER_ERROR) == 0))) {
				super.tipoRespuesta = TipoRespuesta.ERROR;
			}
		}
	}

	public EventoRespuestaServicioRest(final Date timestamp, final Throwable error) {
		super(timestamp, Accion.INVOCACION_SERVICIO_REST, error);
	}

	/*=========================================================================
	 * OBJECT
	 * =======================================================================*/
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("EventoRespuestaServicioRest [httpStatus=");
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
