package com.rensatec.jee.arq.spring.core.host.transporte;

import com.rensatec.jee.arq.spring.core.host.ExcepcionConfiguracion;

/**
 * Interacción sobre una conexión: envía un registro y, según el modo, recibe la respuesta.
 */
public interface Interaccion {

	Conexion getConexion();

	Registro ejecutar(EspecificacionInteraccion especificacionInteraccion, Registro peticion)
			throws ExcepcionConfiguracion, ExcepcionTransporte;

	void cerrar() throws ExcepcionTransporte;
}
