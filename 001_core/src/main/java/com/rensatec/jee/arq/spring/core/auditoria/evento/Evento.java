package com.rensatec.jee.arq.spring.core.auditoria.evento;

import java.util.Date;

/**
 * Cualquier evento para forensic logging debe heredar de esta clase. Define
 * los datos comunes todos los tipos de evento: momento en que se produjo y 
 * naturaleza del evento.
 * 
 * 
 * 
 * @see EventoRespuesta
 * @see EventoPeticion
 * @see EventoLibre
 */
public abstract class Evento {

	/**
	 * Every event carries these three values. Direct subclasses fix tipo (PETICION, RESPUESTA or
	 * PUNTUAL), and the concrete classes fix accion.
	 */
	protected Date timestamp;
	protected TipoEvento tipo;
	protected Accion accion;

	/*=========================================================================
	 * CONSTRUCTORES
	 * =======================================================================*/
	protected Evento(final TipoEvento tipo, final Accion accion) {
		// The timestamp is the moment the event object is built, not the moment the logged action
		// happened.
		this(new Date(), tipo, accion);
	}

	/**
	 * Use this form when the caller already measured when the action took place.
	 */
	protected Evento(Date timestamp, final TipoEvento tipo, final Accion accion) {
		this.timestamp = timestamp;
		this.tipo = tipo;
		this.accion = accion;
	}

	/*=========================================================================
	 * OPERACIONES GET
	 * =======================================================================*/
	public Date getTimestamp() {
		return timestamp;
	}

	public TipoEvento getTipo() {
		return tipo;
	}

	public Accion getAccion() {
		return accion;
	}

	/*=========================================================================
	 * OBJECT
	 * =======================================================================*/
	@Override
	public String toString() {
		return "Evento [timestamp=" + timestamp + ", tipo=" + tipo + ", accion=" + accion + "]";
	}

}
