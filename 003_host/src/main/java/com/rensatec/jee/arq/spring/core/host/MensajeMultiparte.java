package com.rensatec.jee.arq.spring.core.host;

/**
 * Interfaz que implementarán todos aquellos mensajes Multiparte.
 * <P>
 * La implementación de esta interfaz deberá contendrá el {@link CuerpoMultiparte} 
 * con los diferentes formatos/partes en el mensaje --si es que hubiera más 
 * de uno--.
 *  
 *
 */
public interface MensajeMultiparte {
	
	/**
	 * El cuerpo del mensaje multiparte.
	 * @return Cuerpo del mensaje multiparte, que representa las diferentes visiones/formatos del mensaje.
	 */
	public CuerpoMultiparte getCuerpo();

}
