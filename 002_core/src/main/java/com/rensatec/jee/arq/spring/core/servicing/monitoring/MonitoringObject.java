package com.rensatec.jee.arq.spring.core.servicing.monitoring;

/**
 * Registro para el "cuadro de mando" de una petición junto con el sender que lo enviará. Se deja
 * en la request y se envía al terminar ésta.
 */
public class MonitoringObject {

	private MonitoringDataSender monitoringDataSender;

	private MonitoringData monitoringData;

	public void setMonitoringDataSender(MonitoringDataSender monitoringDataSender) {
		this.monitoringDataSender = monitoringDataSender;
	}

	public void setMonitoringData(MonitoringData monitoringData) {
		this.monitoringData = monitoringData;
	}

	/**
	 * Envía el registro con el sender.
	 * 
	 * @throws IllegalStateException
	 *             si no se ha podido enviar.
	 */
	public void send() {
		monitoringDataSender.send(monitoringData);
	}

}
