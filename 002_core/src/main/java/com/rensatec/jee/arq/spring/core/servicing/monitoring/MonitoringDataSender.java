package com.rensatec.jee.arq.spring.core.servicing.monitoring;

/**
 * Envía los datos para el "cuadro de mando".
 */
public interface MonitoringDataSender {

	/**
	 * Comprueba que el envío es posible.
	 * 
	 * @throws IllegalStateException
	 *             si no se puede enviar.
	 */
	void init();

	/**
	 * Envía un registro.
	 * 
	 * @param monitoringData
	 *            Registro a enviar.
	 * @throws IllegalStateException
	 *             si no se ha podido enviar.
	 */
	void send(MonitoringData monitoringData);

}
