/*
 * Base for one-off events that have no matching response. Both constructors fix the type to
 * PUNTUAL and forward the caller's action, as EventoError does with ERROR and EventoLibre does
 * with LIBRE.
 */
package com.rensatec.jee.arq.spring.core.auditoria.evento;

import java.util.Date;

/**
 * Loggable base de los Loggable puntuales (o sea, que no tienen respuesta)
 * 
 * 
 */
public abstract class EventoPuntual extends Evento {

	/*=========================================================================
	 * CONSTRUCTORES
	 * =======================================================================*/
	protected EventoPuntual(final Accion accion) {
		super(TipoEvento.PUNTUAL, accion);
	}

	/**
	 * EventoError uses this form to keep a moment supplied by the caller; EventoLibre uses the
	 * other form, which stamps the current time.
	 */
	protected EventoPuntual(Date timestamp, final Accion accion) {
		super(timestamp, TipoEvento.PUNTUAL, accion);
	}

	/*=========================================================================
	 * OBJECT
	 * =======================================================================*/
	@Override
	public String toString() {
		return "EventoPuntual [timestamp=" + timestamp + ", tipo=" + tipo + ", accion=" + accion + "]";
	}

	
}
