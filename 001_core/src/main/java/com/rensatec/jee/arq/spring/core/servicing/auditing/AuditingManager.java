package com.rensatec.jee.arq.spring.core.servicing.auditing;

/**
 * Representa las operaciones necesarias para realizar la auditoría a través de hechos auditables.
 */
public interface AuditingManager {

	/**
	 * Notifica un hecho que puede generar una auditoría y su registro posterior.
	 * 
	 * @param fact hecho a notificar.
	 * @param <F> tipo del hecho.
	 */
	<F extends Fact> void notify(F fact);

	/**
	 * Takes no argument, so the scope it switches off is decided by the implementation.
	 */
	void deactivate();

	void activate();
}
