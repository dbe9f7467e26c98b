/*
 * Response event for a method call that adds the reflected method and the returned value to the
 * outcome handled by EventoRespuesta. The result constructors first delegate with a null
 * Throwable, so the event is OK, and then store the result. The error constructors pass the
 * Throwable up and leave resultado null. No constructor sets metodo; it needs setMetodo.
 */
package com.rensatec.jee.arq.spring.core.auditoria.evento;

import java.lang.reflect.Method;
import java.util.Date;

/**
 * Loggable generico, clase base para los Loggable que se produzcan en una
 * invocacion de un metodo (transaccion, servicio, etc). Almacena el método
 * invocado y el resultado o error generado (tal como está definido en la
 * clase base) 
 * 
 * 
 */
public abstract class EventoRespuestaInvocacion extends EventoRespuesta {

	protected Method metodo;
	protected Object resultado;
	
	/*=========================================================================
	 * CONSTRUCTOR
	 * =======================================================================*/
	protected EventoRespuestaInvocacion(Date timestamp, final Accion accion, final Object resultado) {
		// The cast sends the delegation to the error constructor with no error, so tipoRespuesta
		// is already OK before resultado is stored.
		this(timestamp, accion, (Throwable) null);
		this.resultado = resultado;
	}

	protected EventoRespuestaInvocacion(final Accion accion, final Object resultado) {
		this(new Date(), accion, (Throwable) null);
		this.resultado = resultado;
	}

	/**
	 * The overload is chosen by the static type of the last argument. A Throwable held in an
	 * Object-typed variable reaches the result constructors and the event is OK, while one typed
	 * as Throwable gives ERROR.
	 */
	protected EventoRespuestaInvocacion(Date timestamp, final Accion accion, final Throwable error) {
		super(timestamp, accion, error);
	}

	protected EventoRespuestaInvocacion(final Accion accion, final Throwable error) {
		this(new Date(), accion, error);
	}

	/*=========================================================================
	 * OPERACIONES SET/GET
	 * =======================================================================*/
	public Method getMetodo() {
		return metodo;
	}

	public void setMetodo(Method metodo) {
		this.metodo = metodo;
	}

	/**
	 * Changes only the stored value; tipoRespuesta and error keep what the constructor derived.
	 */
	public void setResultado(Object resultado) {
		this.resultado = resultado;
	}

	public Object getResultado() {
		return resultado;
	}

	/*=========================================================================
	 * OBJECT
	 * =======================================================================*/
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("EventoRespuestaInvocacion [timestamp=");
		builder.append(timestamp);
		builder.append(", tipo=");
		builder.append(tipo);
		builder.append(", accion=");
		builder.append(accion);
		builder.append(", tipoRespuesta=");
		builder.append(tipoRespuesta);
		builder.append(", error=");
		builder.append(error);
		builder.append(", metodo=");
		builder.append(metodo);
		builder.append(", resultado=");
		builder.append(resultado);
		builder.append("]");
		return builder.toString();
	}

}
