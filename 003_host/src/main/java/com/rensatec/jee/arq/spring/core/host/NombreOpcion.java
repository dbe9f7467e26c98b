package com.rensatec.jee.arq.spring.core.host;

/**
 * Nombre de opción. 
 * 
 */
public enum NombreOpcion {
	
	;

}
