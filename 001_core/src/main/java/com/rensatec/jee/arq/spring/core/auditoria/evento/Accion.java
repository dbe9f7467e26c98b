package com.rensatec.jee.arq.spring.core.auditoria.evento;

/**
 * Lista de valores que definen la naturaleza del objeto o servicio que se invoca
 * 
 * 
 */
public enum Accion {

	// Accion realizada en un mensaje de peticion al servicio
	INVOCACION_TRANSACCION,

	// Accion realizada en una invocacion a un servicio web
	INVOCACION_SERVICIO_WEB,

	// Accion realizada en una invocacion a un servicio REST
	INVOCACION_SERVICIO_REST,

	// Accion realizada en una invocacion a un servicio con spring httpInvoker
	INVOCACION_SERVICIO_HTTPINVOKER,

	// Accion realizada en una operacion generica
	LIBRE,

	// Accion realizada en una invocacion no a un servicio web o a una transaccion
	INVOCACION_METODO,
	
	// Aviso para alarma/monitorizacion cuando se invoca un servicio web o una transaccion en X ms
	ALARMA_INVOCACION_METODO,
	
	// Error
	ERROR,
	
	// HTTP Request
	HTTP_REQUEST,
	
	// Datos para la Monitorización de la aplicación para el cuadro de mando.
	APPLICATION_MONITORING_DATA,

	// Audita Login de una usuario
	LOGIN
	
}
