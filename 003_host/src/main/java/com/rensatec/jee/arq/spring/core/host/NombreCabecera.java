/*
 * Enumerates the header names that the nombre attribute of the Cabecera annotation can refer to.
 */
package com.rensatec.jee.arq.spring.core.host;

/**
 * Nombre de cabecera. 
 * 
 *
 */
public enum NombreCabecera {
	
	CODIGO_AVISO,
	DESCRIPCION_AVISO,
	APLICACION_AVISO,
	CODIGO_RETORNO,
	FORMATO,
	TECLA_FUNCION,
	TIPO_PETICION,
	CODIGO_CONTROL,
	SECUENCIA,
	LONGITUD_MENSAJE

}
