package com.rensatec.jee.arq.spring.core.servicing.context;

/**
 * Proveedor de un contexto único de servicio. La idea es que sea portable y
 * disponible tanto a nivel global como a nivel regional (un contexto de
 * invocación a integración sólo estará disponible durante el tiempo de
 * invocación al recurso de integración).
 */
public interface ContextProvider {

	/**
	 * Takes no argument, so the current scope alone decides which context is returned.
	 */
	public InvocationContext getInvocationContext();
}
