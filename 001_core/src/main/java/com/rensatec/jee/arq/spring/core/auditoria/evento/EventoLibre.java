/*
 * Free-form point-in-time event: the caller supplies a description and any object, while the
 * action is fixed to LIBRE and the type to PUNTUAL. The timestamp is always the moment of
 * construction, because no constructor takes a Date.
 */
package com.rensatec.jee.arq.spring.core.auditoria.evento;

/**
 * Evento puntual utilizado para registrar mensajes de manera arbitraria
 * por el programador.
 * 
 * 
 */
public final class EventoLibre extends EventoPuntual {

	private String descripcion;
	/**
	 * Held by reference, so later changes to the object show up when the event is read or printed.
	 */
	private Object objeto;
	
	/*=========================================================================
	 * CONSTRUCTOR
	 * =======================================================================*/
	public EventoLibre(final String descripcion, final Object objeto) {
		super(Accion.LIBRE);
		this.descripcion = descripcion;
		this.objeto = objeto;
	}

	/*=========================================================================
	 * OPERACIONES GET
	 * =======================================================================*/
	public String getDescripcion() {
		return descripcion;
	}

	public Object getObjeto() {
		return objeto;
	}

	/*=========================================================================
	 * OBJECT
	 * =======================================================================*/
	@Override
	public String toString() {
		// Relies on the object's own toString; a null object prints as "null".
		return "EventoLibre [timestamp=" + timestamp + ", tipo=" + tipo + ", accion=" + accion + ", descripcion=" + descripcion
				+ ", objeto=" + objeto + "]";
	}

}
