/*
 * Base for request events. Both constructors fix the type to PETICION and pass the caller's action
 * upward, so subclasses only choose the action and, optionally, the timestamp.
 */
package com.rensatec.jee.arq.spring.core.auditoria.evento;

import java.util.Date;

/**
 * Clase base abstracta para los loggables de entrada (peticiones)
 * 
 * 
 */
public abstract class EventoPeticion extends Evento {

	/*=========================================================================
	 * CONSTRUCTORES
	 * =======================================================================*/
	protected EventoPeticion(final Accion accion) {
		super(TipoEvento.PETICION, accion);
	}

	/**
	 * Use this form when the request moment is known beforehand; the other one stamps new Date().
	 */
	protected EventoPeticion(Date timestamp, final Accion accion) {
		super(timestamp, TipoEvento.PETICION, accion);
	}

	/*=========================================================================
	 * OBJECT
	 * =======================================================================*/
	@Override
	public String toString() {
		return "EventoPeticion [timestamp=" + timestamp + ", tipo=" + tipo + ", accion=" + accion + "]";
	}

}
