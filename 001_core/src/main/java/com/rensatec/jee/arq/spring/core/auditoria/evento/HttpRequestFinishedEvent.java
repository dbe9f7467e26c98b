package com.rensatec.jee.arq.spring.core.auditoria.evento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Evento HTTP de respuesta. Contiene informacion sobre la finalización de una
 * solicitud HTTP (código HTTP y advertencias) y una lista de los
 * eventos de auditoria asociados a la solicitud.
 */
public class HttpRequestFinishedEvent extends Evento {

	private int httpStatus;

	private String warningCode;

	private String warningDescription;
	
	/**
	 * Starts empty, so the getter and toString give an empty list rather than null until the
	 * setter replaces it.
	 */
	private List<Evento> auditingEvents = new ArrayList<Evento>();

	/**
	 * Crea el evento con el momento actual, el código HTTP y la advertencia.
	 * 
	 */
	public HttpRequestFinishedEvent(int status, String warningCode, String warningDescription) {
		super(TipoEvento.RESPUESTA, Accion.HTTP_REQUEST);
		this.httpStatus = status;
		this.warningCode = warningCode;
		this.warningDescription = warningDescription;
	}

	/**
	 * Crea el evento con el momento indicado, el código HTTP y la advertencia.
	 * 
	 */
	public HttpRequestFinishedEvent(Date timestamp, int status, String warningCode, String warningDescription) {
		super(timestamp, TipoEvento.RESPUESTA, Accion.HTTP_REQUEST);
		this.httpStatus = status;
		this.warningCode = warningCode;
		this.warningDescription = warningDescription;
	}

	public int getHttpStatus() {
		return httpStatus;
	}

	public String getWarningCode() {
		return warningCode;
	}

	public String getWarningDescription() {
		return warningDescription;
	}

	/**
	 * Returns the live list, not a copy. Callers that add to it change this event.
	 */
	public List<Evento> getAuditingEvents() {
		return auditingEvents;
	}

	/**
	 * Stores the reference as given. Passing null makes the getter return null and toString print
	 * "null".
	 */
	public void setAuditingEvents(List<Evento> auditingEvents) {
		this.auditingEvents = auditingEvents;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("HttpRequestFinishedEvent [timestamp=");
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
		builder.append(", auditingEvents=");
		// Prints each nested event through its own toString.
		builder.append(auditingEvents);
		builder.append("]");
		return builder.toString();
	}

}
