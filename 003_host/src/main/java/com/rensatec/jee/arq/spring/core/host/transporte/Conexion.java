package com.rensatec.jee.arq.spring.core.host.transporte;

/**
 * Conexión de un transporte; se cierra para devolverla a su factoría.
 */
public interface Conexion {

	Interaccion crearInteraccion() throws ExcepcionTransporte;

	void cerrar() throws ExcepcionTransporte;
}
