package com.rensatec.jee.arq.spring.core.host.protocolo;

/**
 * Motivo de esta excepción.
 * 
 *
 */
public abstract class Motivo {
	
	/**
	 * Obtener el código de referencia semántica al motivo de esta excepción.
	 * @return Código de referencia a motivo de esta excepción.
	 */
	public abstract String getCodigoMotivo();

}
