/*
 * Request event for a method call that holds the reflected Method and a copy of the call's
 * arguments. Subclasses choose the action. The method is not a constructor argument and stays null
 * until setMetodo is called, so code that builds these events must set it afterwards if it should
 * appear in the log.
 */
package com.rensatec.jee.arq.spring.core.auditoria.evento;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;

/**
 * Loggable generico, clase base para los Loggable que se produzcan en una
 * invocacion de un metodo (transaccion, servicio, etc). Almacena el método
 * invocado y los argumentos utilizados
 * 
 * 
 */
public abstract class EventoPeticionInvocacion extends EventoPeticion {

	protected Method metodo;
	protected Object[] argumentos;

	/*=========================================================================
	 * CONSTRUCTORES
	 * =======================================================================*/
	protected EventoPeticionInvocacion(final Accion accion, final Object[] argumentos) {
		super(accion);
		// clone makes a shallow copy, so later reassignments in the caller's array do not alter
		// the event, but the elements are still shared. argumentos must not be null, or this line
		// throws NullPointerException.
		this.argumentos = argumentos.clone();
	}

	protected EventoPeticionInvocacion(Date timestamp, final Accion accion, final Object[] argumentos) {
		super(timestamp, accion);
		this.argumentos = argumentos.clone();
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

	public void setArgumentos(Object[] argumentos) {
		this.argumentos = argumentos;
	}

	/**
	 * Returns a fresh shallow copy on each call, so callers cannot change the stored array through
	 * the result.
	 */
	public Object[] getArgumentos() {
		return argumentos.clone();
	}
	
	/*=========================================================================
	 * OBJECT
	 * =======================================================================*/
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("EventoPeticionInvocacion [timestamp=");
		builder.append(timestamp);
		builder.append(", tipo=");
		builder.append(tipo);
		builder.append(", accion=");
		builder.append(accion);
		builder.append(", metodo=");
		builder.append(metodo);
		builder.append(", argumentos=");
		// Arrays.toString renders each element with its own toString; for example, {"a", 3} prints
		// as [a, 3].
		builder.append(Arrays.toString(argumentos));
		builder.append("]");
		return builder.toString();
	}

}
