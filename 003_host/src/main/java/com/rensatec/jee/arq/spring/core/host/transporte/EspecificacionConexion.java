package com.rensatec.jee.arq.spring.core.host.transporte;

/**
 * Datos con los que se pide una conexión a una factoría de conexiones.
 */
public interface EspecificacionConexion {

}
