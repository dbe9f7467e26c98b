package com.rensatec.jee.arq.spring.core.host;

/**
 * Atributo personalizado a incluir en la definición del esquema de transacción web services.
 *
 */
public @interface Atributo {

	/**
	 * Both values are required, since neither declares a default.
	 */
	String nombre();
	String valor();
	
}
