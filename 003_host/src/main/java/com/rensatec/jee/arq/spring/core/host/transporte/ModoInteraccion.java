package com.rensatec.jee.arq.spring.core.host.transporte;

/**
 * Modo de una interacción: sólo envío, o envío y recepción de la respuesta.
 */
public enum ModoInteraccion {
	ENVIAR,
	ENVIAR_RECIBIR
}
