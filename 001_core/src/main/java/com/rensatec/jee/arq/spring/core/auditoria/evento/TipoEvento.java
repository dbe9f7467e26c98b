package com.rensatec.jee.arq.spring.core.auditoria.evento;

/**
 * Valores posibles del tipo de evento. Podrá ser una solicitud de servicio o
 * una respuesta generada por un servicio invocado por este o un evento sin que
 * exista ni solicitud ni respuesta
 */
public enum TipoEvento {

	/*--------------------------------------------------
	 * Valores
	 *--------------------------------------------------*/
	
	PETICION,

	/**
	 * HttpRequestFinishedEvent uses RESPUESTA; HttpRequestStartedEvent uses PETICION.
	 */
	RESPUESTA,

	PUNTUAL;

}
