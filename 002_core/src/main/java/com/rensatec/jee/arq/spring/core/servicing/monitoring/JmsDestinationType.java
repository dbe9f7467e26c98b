package com.rensatec.jee.arq.spring.core.servicing.monitoring;

/**
 * Tipo de destino JMS al que se envían los datos para el "cuadro de mando".
 */
public enum JmsDestinationType {

	QUEUE,
	TOPIC

}
