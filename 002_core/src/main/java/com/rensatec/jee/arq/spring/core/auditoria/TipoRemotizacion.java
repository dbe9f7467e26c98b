package com.rensatec.jee.arq.spring.core.auditoria;

/**
 * Enumeración que indica el tipo de remotización de servicios
 * utilizada.
 */
public enum TipoRemotizacion {

	/**
	 * El servicio que procesa la petición es un servicio web
	 */
	SERVICIO_WEB,
	
	/**
	 * El servicio que procesa la petición es un servicio rest
	 */
	SERVICIO_REST,

	/**
	 * El servicio que procesa la petición es un http invoker
	 */
	SERVICIO_HTTP_INVOKER
}
