package com.rensatec.jee.arq.spring.core.host.transporte;

import com.rensatec.jee.arq.spring.core.host.ExcepcionConfiguracion;
import com.rensatec.jee.arq.spring.core.host.descriptor.DescriptorConfiguracionTransporte;

/**
 * Transporte con el que se ejecutan las transacciones del host. Cada implementación es un bean
 * cuyo nombre es el tipo de transporte de sus descriptores de configuración.
 */
public interface Transporte {

	/**
	 * Lee de la configuración el descriptor de transporte de nombre dado.
	 */
	DescriptorConfiguracionTransporte getDescriptorConfiguracionTransporteDesdePropiedades(String nombreDescriptorConfiguracion)
			throws ExcepcionConfiguracion;

	EspecificacionConexion getEspecificacionConexion(DescriptorConfiguracionTransporte descriptorConfiguracionTransporte)
			throws ExcepcionConfiguracion;

	EspecificacionInteraccion getEspecificacionInteraccion(DescriptorConfiguracionTransporte descriptorConfiguracionTransporte)
			throws ExcepcionConfiguracion;

	FactoriaConexiones getFactoriaConexiones() throws ExcepcionConfiguracion;
}
