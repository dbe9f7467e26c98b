package com.rensatec.jee.arq.spring.core.servicing.monitoring;

/**
 * Interface para definir métodos que permitan monitorear datos en alguna
 * consola de monitoreo.
 */
public interface MonitoringManager {

	/**
	 * 
	 * @param type
	 *            tipo de dato que se registrara
	 * @param message
	 *            informacion a ser monitoreada
	 */
	void registerApplicationMonitoringData(int type, String message);
}
