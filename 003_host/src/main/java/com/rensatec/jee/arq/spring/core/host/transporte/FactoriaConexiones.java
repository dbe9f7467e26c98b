/*
 * Declares how a connection specification is turned into a transport connection, with
 * configuration and transport failures.
 */
package com.rensatec.jee.arq.spring.core.host.transporte;

import com.rensatec.jee.arq.spring.core.host.ExcepcionConfiguracion;

/**
 * Proporciona conexiones de un transporte.
 */
public interface FactoriaConexiones {

	Conexion getConexion(EspecificacionConexion especificacionConexion) throws ExcepcionConfiguracion, ExcepcionTransporte;
}
