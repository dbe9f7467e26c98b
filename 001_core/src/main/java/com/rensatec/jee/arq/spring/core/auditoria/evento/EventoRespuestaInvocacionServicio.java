/*
 * Response event for a service call that adds an HTTP status plus a warning code and description
 * to the method, result and outcome inherited from EventoRespuestaInvocacion. The four protected
 * constructors only forward their arguments, so none of the new fields is filled at construction:
 * httpStatus starts at 0 and both warning fields start at null until their setters run. The
 * HttpInvoker and REST responses fix the action and call these constructors.
 */
package com.rensatec.jee.arq.spring.core.auditoria.evento;

import java.util.Date;

/**
 * Loggable generico, clase base para los Loggable que se produzcan en la
 * invocacion de un servicio (web y rest), incluyendo información sobre el estado de respuesta HTTP la respuesta servicios REST.
 * 
 * 
 */
public class EventoRespuestaInvocacionServicio extends EventoRespuestaInvocacion {
	
	/**
	 * Plain int with no range check. A value of 0 means the field was never set, since the
	 * constructors leave it at its default.
	 */
	protected int httpStatus;

	protected String warningCode;
	protected String warningDescription;

	/*=========================================================================
	 * CONSTRUCTOR
	 * =======================================================================*/
	protected EventoRespuestaInvocacionServicio(Date timestamp, final Accion accion, final Object resultado) {
		super(timestamp, accion, resultado);
	}

	protected EventoRespuestaInvocacionServicio(final Accion accion, final Object resultado) {
		super(accion, resultado);
	}

	protected EventoRespuestaInvocacionServicio(Date timestamp, final Accion accion, final Throwable error) {
		super(timestamp, accion, error);
	}

	protected EventoRespuestaInvocacionServicio(final Accion accion, final Throwable error) {
		super(accion, error);
	}

	/*=========================================================================
	 * OPERACIONES SET/GET
	 * =======================================================================*/
	public int getHttpStatus() {
		return httpStatus;
	}

	/**
	 * Setting a status here does not touch tipoRespuesta, so setting 500 later leaves an OK event
	 * as OK.
	 */
	public void setHttpStatus(int httpStatus) {
		this.httpStatus = httpStatus;
	}

	public String getWarningCode() {
		return warningCode;
	}

	public void setWarningCode(String warningCode) {
		this.warningCode = warningCode;
	}

	public String getWarningDescription() {
		return warningDescription;
	}

	public void setWarningDescription(String warningDescription) {
		this.warningDescription = warningDescription;
	}
	
	/*=========================================================================
	 * OBJECT
	 * =======================================================================*/
	@Override
	public String toString() {
		// The printed form includes the result, outcome, error, timestamp, type, action and the
		// three HTTP fields, but not the method.
		StringBuilder builder = new StringBuilder();
		builder.append("EventoRespuestaInvocacionServicio [resultado=");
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
		builder.append(", httpStatus=");
		builder.append(httpStatus);
		builder.append(", warningCode=");
		builder.append(warningCode);
		builder.append(", warningDescription=");
		builder.append(warningDescription);
		builder.append("]");
		return builder.toString();
	}

}
