/*
 * Host response error holding a return code, an error code, an application and a description as
 * mutable strings. The warning and authorization exceptions in this package extend it. getMessage
 * builds its text from these fields each time it is called, so values set afterwards through the
 * setters change the message.
 */
package com.rensatec.jee.arq.spring.core.host.protocolo;

/**
 * Error en la respuesta del host, con su código de retorno, código de error, aplicación y descripción.
 */
public class ExcepcionRespuestaHost extends ExcepcionProtocolo {

	private static final long serialVersionUID = 1L;

	protected String codigoRetorno;
	protected String codigoError;
	
	protected String aplicacionError;
	protected String descripcionError;

	public ExcepcionRespuestaHost() {
		super();
	}

	/**
	 * Passes no message to the superclass; the message text comes only from the overridden
	 * getMessage.
	 */
	public ExcepcionRespuestaHost(String codigoRetorno, String codigoError,
			String aplicacionError, String descripcionError) {
		super();
		this.codigoRetorno = codigoRetorno;
		this.codigoError = codigoError;
		this.aplicacionError = aplicacionError;
		this.descripcionError = descripcionError;
	}

	public String getCodigoError() {
		return codigoError;
	}

	public void setCodigoError(String codigoError) {
		this.codigoError = codigoError;
	}

	public String getAplicacionError() {
		return aplicacionError;
	}

	public void setAplicacionError(String aplicacionError) {
		this.aplicacionError = aplicacionError;
	}

	public String getDescripcionError() {
		return descripcionError;
	}

	public void setDescripcionError(String descripcionError) {
		this.descripcionError = descripcionError;
	}

	public String getCodigoRetorno() {
		return codigoRetorno;
	}

	public void setCodigoRetorno(String codigoRetorno) {
		this.codigoRetorno = codigoRetorno;
	}

	/**
	 * With codigoError "E01", aplicacionError "APP" and descripcionError "Fallo" this gives
	 * "E01(APP): Fallo", and with a null application it gives "E01: Fallo". A null code or
	 * description appears as the text null, and the return code is never part of the message.
	 */
	@Override
	public String getMessage() {
		// Mostramos el código de error, la aplicación si la hay y la descripción.
		return codigoError
				+ (aplicacionError == null ? "" : "(" + aplicacionError + ")")
				+ ": " + descripcionError;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ExcepcionRespuestaHost [mensajeRespuestaCodificado=");
		builder.append(mensajeRespuestaCodificado);
		builder.append(", codigoRetorno=");
		builder.append(codigoRetorno);
		builder.append(", codigoError=");
		builder.append(codigoError);
		builder.append(", aplicacionError=");
		builder.append(aplicacionError);
		builder.append(", descripcionError=");
		builder.append(descripcionError);
		builder.append("]");
		return builder.toString();
	}
	
}
