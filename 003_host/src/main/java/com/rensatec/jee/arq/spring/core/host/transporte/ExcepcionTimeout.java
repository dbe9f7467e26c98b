package com.rensatec.jee.arq.spring.core.host.transporte;

import java.io.Serializable;

/**
 * Se produce cuando se pierde una transacción. No se sabe a ciencia cierta si se ha procesado o no
 * 
 */

public class ExcepcionTimeout extends ExcepcionTransporte {

	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Identifies the lost transaction so its outcome can be checked later; it is not checked and
	 * may be null.
	 */
	private Serializable referencia;
	

	public ExcepcionTimeout(Serializable referencia) {
		this(referencia, null, null);
	}
	
	
	public ExcepcionTimeout(Serializable referencia, String mensaje) {
		this(referencia, mensaje, null);
	}
	
	
	public ExcepcionTimeout(Serializable referencia, Throwable causa) {
		this(referencia, null, causa);
	}
	
	
	/**
	 * The other constructors delegate here, passing null for any message or cause they do not
	 * take.
	 */
	public ExcepcionTimeout(Serializable referencia, String mensaje, Throwable causa) {
		super(mensaje, causa);
		this.referencia = referencia;
	}
	
	
	public Serializable getReferencia() {
		return referencia;
	}
}
