/*
 * Abstract warning exposing its code, description and application as strings.
 */
package com.rensatec.jee.arq.spring.core.host.protocolo;

public abstract class Aviso {
	
	public abstract String getCodigo();
	public abstract String getDescripcion();
	public abstract String getAplicacion();
	
}
