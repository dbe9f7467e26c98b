package com.rensatec.jee.arq.spring.core.host.descriptor;

import java.io.Serializable;

/**
 * Configuración de transporte con nombre; su tipo es el nombre del bean del transporte que la
 * usa.
 */
public abstract class DescriptorConfiguracionTransporte implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nombre;

	private String tipoTransporte;

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getTipoTransporte() {
		return tipoTransporte;
	}

	public void setTipoTransporte(String tipoTransporte) {
		this.tipoTransporte = tipoTransporte;
	}
}
