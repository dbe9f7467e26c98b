package com.rensatec.jee.arq.spring.core.auditoria;

import java.util.Stack;

/**
 * Repositorio de las invocaciones de auditoría para cada hilo de ejecución.
 * 
 * 
 */
public class RepositorioInvocacionesAuditables {

	/**
	 * Pilas de invocaciones activas del hilo de ejecución actual.
	 */
	private static ThreadLocal<Stack<InvocacionAuditable>> repositorio = new ThreadLocal<Stack<InvocacionAuditable>>();

	/**
	 * Registra la información del método auditable actual.
	 * 
	 * @param metodoAuditable Información del método auditable a registrar
	 * @return La invocación auditable establecida
	 * 
	 */
	public static InvocacionAuditable setInvocacionAuditableActual(
			MetodoAuditable metodoAuditable) {
		// Each thread keeps its own stack, so nested auditable calls are tracked per thread
		// without locking.
		Stack<InvocacionAuditable> pila = repositorio.get();
		if (null == pila) {
			pila = new Stack<InvocacionAuditable>();
			repositorio.set(pila);
		}
		InvocacionAuditable invocacionAuditable = new InvocacionAuditable(metodoAuditable);
		pila.push(invocacionAuditable);
		return invocacionAuditable;
	}

	/**
	 * Elimina la información de la invocación a método auditable actual.
	 */
	public static void eliminarInvocacionAuditableActual() {
		Stack<InvocacionAuditable> pila = repositorio.get();
		// Must follow a matching set call on the same thread.
		pila.pop();
		if (pila.empty()) {
			// Removing the empty stack keeps the rule that a stored stack is never empty, which
			// keeps peek from throwing. It also clears the thread-local for pooled threads.
			repositorio.remove();
		}
	}

	/**
	 * Devuelve la información de la invocación a método auditable activa.
	 * 
	 * @return La información del método auditable actual. Si no existe devuelve
	 *         <code>null</code>
	 */
	public static InvocacionAuditable getInvocacionAuditableActual() {
		Stack<InvocacionAuditable> pila = repositorio.get();

		InvocacionAuditable invocacion = null;

		if (null != pila) {
			// Returns the innermost active invocation.
			invocacion = pila.peek();
		}

		return invocacion;
	}
}
