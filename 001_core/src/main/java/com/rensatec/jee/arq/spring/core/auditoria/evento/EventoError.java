/*
 * Point-in-time event that carries a Throwable. Both constructors fix the action to ERROR and,
 * through EventoPuntual, the type to PUNTUAL, so only the moment and the error vary.
 */
package com.rensatec.jee.arq.spring.core.auditoria.evento;

import java.util.Date;

/**
 * Loggable puntual que registra información sobre errores ({@code Throwable})
 * 
 * 
 */
public class EventoError extends EventoPuntual {

	/**
	 * Stored as given with no null check; a null error prints as "error=null".
	 */
	private Throwable error;

	/*=========================================================================
	 * CONSTRUCTOR
	 * =======================================================================*/
	public EventoError(final Throwable error) {
		super(Accion.ERROR);
		this.error = error;
	}

	/**
	 * Lets the caller supply the moment, for example when the failure was caught before the event
	 * is built; the other constructor stamps the current time.
	 */
	public EventoError(Date timestamp, final Throwable error) {
		super(timestamp, Accion.ERROR);
		this.error = error;
	}

	/*=========================================================================
	 * OPERACIONES GET
	 * =======================================================================*/
	public Throwable getError() {
		return error;
	}
	
	/*=========================================================================
	 * OBJECT
	 * =======================================================================*/
	@Override
	public String toString() {
		return "EventoError [timestamp=" + timestamp + ", tipo=" + tipo + ", accion=" + accion + ", error=" + error
				+ "]";
	}
}
