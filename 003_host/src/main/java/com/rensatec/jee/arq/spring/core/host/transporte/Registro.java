package com.rensatec.jee.arq.spring.core.host.transporte;

import java.io.Serializable;

/**
 * Mensaje que se envía o se recibe por un transporte.
 */
public class Registro implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object mensaje;

	public Object getMensaje() {
		return mensaje;
	}

	public void setMensaje(Object mensaje) {
		this.mensaje = mensaje;
	}

	@Override
	public String toString() {
		return "Registro [mensaje=" + mensaje + "]";
	}
}
