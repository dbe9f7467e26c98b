package com.rensatec.jee.arq.spring.core.servicing.context.session.astamx;

import com.rensatec.jee.arq.spring.core.host.Cabecera;
import com.rensatec.jee.arq.spring.core.host.Cuerpo;
import com.rensatec.jee.arq.spring.core.host.CuerpoMultiparte;
import com.rensatec.jee.arq.spring.core.host.MensajeMultiparte;
import com.rensatec.jee.arq.spring.core.host.Multiformato;
import com.rensatec.jee.arq.spring.core.host.NombreCabecera;
import com.rensatec.jee.arq.spring.core.host.RespuestaTransaccion;

/**
 * Clase de respuesta de la transacción J2a3
 * 
 */
@RespuestaTransaccion
@Multiformato(formatos = FormatoJ2ECA1S0.class)
public class RespuestaTransaccionJ2a3 implements MensajeMultiparte {

	/**
	 * Código de retorno correspondiente a la cabecera J2
	 */
	@Cabecera(nombre=NombreCabecera.CODIGO_RETORNO)
	private String codigoRetorno;

	/**
	 * Código de control
	 */
	@Cabecera(nombre=NombreCabecera.CODIGO_CONTROL)
	private String codigoControl;

	/**
	 * Objeto del cuerpo correspondiente al formato
	 */
	@Cuerpo
	private CuerpoMultiparte cuerpo;
	
	/**
	 * Constructor
	 */
	public RespuestaTransaccionJ2a3() {
		super();
		// Created here so a newly built response never returns a null body from getCuerpo, even
		// before any part of the declared formats has been filled in.
		this.cuerpo = new CuerpoMultiparte();
	}

	/**
	 * Obtenemos el cuerpo de la respuesta
	 * @return cuerpo
	 */
	public CuerpoMultiparte getCuerpo() {
		// Returns the held body itself, so parts added through it by a caller change this
		// response.
		return cuerpo;
	}

	/**
	 * Obtenemos el código retornado por el servicio
	 * @return codigoRetorno
	 * @see NombreCabecera#CODIGO_RETORNO
	 */
	public String getCodigoRetorno() {
		return codigoRetorno;
	}

	/**
	 * Establecemos el código retornado por el servicio
	 * @param codigoRetorno
	 * @see NombreCabecera#CODIGO_RETORNO
	 */
	public void setCodigoRetorno(String codigoRetorno) {
		// Stored as given with no checks; null and empty values are accepted.
		this.codigoRetorno = codigoRetorno;
	}

	/**
	 * Obtenemos el código de control de la transacción
	 * @return codigoControl
	 * @see NombreCabecera#CODIGO_CONTROL
	 */
	public String getCodigoControl() {
		return codigoControl;
	}

	/**
	 * Establecemos el código de control de la transacción
	 * @param codigoControl
	 * @see NombreCabecera#CODIGO_CONTROL
	 */
	public void setCodigoControl(String codigoControl) {
		this.codigoControl = codigoControl;
	}

	/**
	 * Personaliza el mensaje del objeto
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RespuestaTransaccionJ2a3 [codigoRetorno=");
		builder.append(codigoRetorno);
		builder.append(", codigoControl=");
		builder.append(codigoControl);
		builder.append(", cuerpo=");
		// Printed through CuerpoMultiparte's own toString; fields that are still null print as
		// "null".
		builder.append(cuerpo);
		builder.append("]");
		return builder.toString();
	}

}
