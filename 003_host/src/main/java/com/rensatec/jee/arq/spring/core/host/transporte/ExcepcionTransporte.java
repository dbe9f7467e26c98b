/*
 * Base class for transport failures, a kind of ExcepcionTransaccion; each constructor hands
 * message and cause straight to the parent.
 */
package com.rensatec.jee.arq.spring.core.host.transporte;

import com.rensatec.jee.arq.spring.core.host.ExcepcionTransaccion;

public class ExcepcionTransporte extends ExcepcionTransaccion {
	
	private static final long serialVersionUID = 1L;
	

	public ExcepcionTransporte() {
		super();
	}
	
	
	public ExcepcionTransporte(String mensaje) {
		super(mensaje);
	}
	
	
	public ExcepcionTransporte(Throwable causa) {
		super(causa);
	}
	
	
	/**
	 * Either argument may be null, because ExcepcionTimeout passes nulls through here.
	 */
	public ExcepcionTransporte(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}
}
