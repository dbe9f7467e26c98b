// Stand-in for the logical-security library (com.grupobbva.sl.soa), which no registry serves:
// refusal raised by pre-processing (PreEjecucion.callPre), with the library error code and message.
package com.grupobbva.sl.soa.pre.components;

public class ExecutePreProcesoException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int codigoErrorSAS;
	private final String mensajeError;

	public ExecutePreProcesoException(int codigoErrorSAS, String mensajeError, Throwable cause) {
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
