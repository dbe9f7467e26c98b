/*
 * Base for response events, where the outcome is derived from the error argument. Every
 * constructor funnels into the one that takes a Throwable, which fixes the type to RESPUESTA.
 * Subclasses may overwrite tipoRespuesta afterwards, as the REST response does for error status
 * codes.
 */
package com.rensatec.jee.arq.spring.core.auditoria.evento;

import java.util.Date;

/**
 * Clase base abstracta para los Loggables de salida (respuesta).
 * 
 * 
 */
public abstract class EventoRespuesta extends Evento {

	protected TipoRespuesta tipoRespuesta;

	protected Throwable error;

	/*=========================================================================
	 * CONSTRUCTORES
	 * =======================================================================*/
	protected EventoRespuesta(Date timestamp, final Accion accion) {
		// The cast picks the Throwable constructor explicitly, so an event built with this form
		// always starts as OK.
		this(timestamp, accion, (Throwable) null);
	}

	protected EventoRespuesta(final Accion accion) {
		this(new Date(), accion, (Throwable) null);
	}

	/**
	 * A null error gives OK and leaves error null. Any non-null Throwable gives ERROR and is kept;
	 * for example, an IOException yields tipoRespuesta ERROR and getError returns that exception.
	 */
	protected EventoRespuesta(Date timestamp, final Accion accion, final Throwable error) {
		super(timestamp, TipoEvento.RESPUESTA, accion);
		if (error == null) {
			this.tipoRespuesta = TipoRespuesta.OK;
		} else {
			this.tipoRespuesta = TipoRespuesta.ERROR;
			this.error = error;
		}

	}

	protected EventoRespuesta(final Accion accion, final Throwable error) {
		this(new Date(), accion, error);
	}

	/*=========================================================================
	 * OPERACIONES GET
	 * =======================================================================*/
	public TipoRespuesta getTipoRespuesta() {
		return tipoRespuesta;
	}

	public Throwable getError() {
		return error;
	}

	/*=========================================================================
	 * OBJECT
	 * =======================================================================*/
	@Override
	public String toString() {
		return "EventoRespuesta [timestamp=" + timestamp + ", tipo=" + tipo + ", accion=" + accion + ", tipoRespuesta=" + tipoRespuesta + ", error="
				+ error + "]";
	}

}
