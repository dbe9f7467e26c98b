package com.rensatec.jee.arq.spring.core.host.protocolo.ps9.aplicacion;

/**
 * Enumera los tipos de destino 
 * 
 * 
 */
public enum TipoDestino {
	/**
	 * The constant names are the values that name() returns and valueOf() accepts, so renaming one
	 * breaks callers that use the string.
	 */
	PANTALLA,
	IMPRESORA,
	DISCO,
	JETFORM,
	DEFAULT
}
