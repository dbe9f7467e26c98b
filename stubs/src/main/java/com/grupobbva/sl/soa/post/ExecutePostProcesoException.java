// Stand-in for the logical-security library (com.grupobbva.sl.soa), which no registry serves:
// refusal raised by post-processing (PostEjecucion.callPost), with the library error code and message.
package com.grupobbva.sl.soa.post;

public class ExecutePostProcesoException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int codigoErrorSAS;
	private final String mensajeError;

	public ExecutePostProcesoException(int codigoErrorSAS, String mensajeError, Throwable cause) {
		super(codigoErrorSAS + ": " + mensajeError, cause);
		this.codigoErrorSAS = codigoErrorSAS;
		this.mensajeError = mensajeError;
	}

	public int getCodigoErrorSAS() {
		return codigoErrorSAS;
	}

	public String getMensajeError() {
		return mensajeError;
	}
}
