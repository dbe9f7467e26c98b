/*
 * Records a login as a one-off audit event built with the LOGIN action. The constructor stores the
 * request headers, the authentication data and the context JSON, and derives an OK or ERROR
 * response type for authentication and for context creation from the two errors it receives. The
 * HTTP status is not a constructor argument; it is set afterwards through its setter, and toString
 * prints it last.
 */
package com.rensatec.jee.arq.spring.core.auditoria.evento;

import java.util.Map;

/**
 * Evento de login (Suceso puntual)
 */
public class LoginEvent extends EventoPuntual {

	/**
	 * Stays 0 until setHttpStatus is called, since the constructor never assigns it.
	 */
	private int httpStatus;

	private Map<String, String[]> httpHeaders;

	private String authenticationType;

	private boolean profilableAap;

	private TipoRespuesta authenticationResponseType;

	private Throwable authenticationError;

	/**
	 * Takes one of three states: ERROR, OK, or null when authentication failed but no context
	 * error was given.
	 */
	private TipoRespuesta contextCreationResponseType;

	private Throwable contextCreationError;

	private String jsonContext;

	private String authenticationResult;

	/**
	 * Crea el evento con el momento actual. Los tipos de respuesta se derivan
	 * de los errores recibidos; sin error de contexto pero con error de
	 * autenticacion, el tipo de respuesta del contexto queda sin valor.
	 * 
	 */
	public LoginEvent(Map<String, String[]> httpHeaders, String authenticationType, boolean profilableAap,
			Throwable authenticationError, Throwable contextCreationError, String jsonContext,
			String authenticationResult) {
		super(Accion.LOGIN);

		this.httpHeaders = httpHeaders;
		this.authenticationType = authenticationType;
		this.profilableAap = profilableAap;

		// Each error field is assigned only when its argument is non-null, so a null error leaves
		// the field null and the matching type becomes OK.
		if (authenticationError != null) {
			this.authenticationError = authenticationError;
			this.authenticationResponseType = TipoRespuesta.ERROR;
		} else {
			this.authenticationResponseType = TipoRespuesta.OK;
		}

		if (contextCreationError != null) {
			this.contextCreationError = contextCreationError;
			this.contextCreationResponseType = TipoRespuesta.ERROR;
		} else {
			// Context creation counts as OK only when neither step failed. For example, an
			// authentication error with a null context error gives ERROR and null, both errors
			// null give OK and OK, and a context error alone gives OK and ERROR.
			if (authenticationError != null) {
				this.contextCreationResponseType = null;
			} else {
				this.contextCreationResponseType = TipoRespuesta.OK;
			}
		}

		this.jsonContext = jsonContext;
		this.authenticationResult = authenticationResult;
	}

	public int getHttpStatus() {
		return httpStatus;
	}

	public void setHttpStatus(int httpStatus) {
		this.httpStatus = httpStatus;
	}

	public Map<String, String[]> getHttpHeaders() {
		return httpHeaders;
	}

	public String getAuthenticationType() {
		return authenticationType;
	}

	public boolean isProfilableAap() {
		return profilableAap;
	}

	public TipoRespuesta getAuthenticationResponseType() {
		return authenticationResponseType;
	}

	public Throwable getAuthenticationError() {
		return authenticationError;
	}

	public TipoRespuesta getContextCreationResponseType() {
		return contextCreationResponseType;
	}

	public Throwable getContextCreationError() {
		return contextCreationError;
	}

	public String getJsonContext() {
		return jsonContext;
	}

	public String getAuthenticationResult() {
		return authenticationResult;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("LoginEvent [timestamp=");
		builder.append(timestamp);
		builder.append(", tipo=");
		builder.append(tipo);
		builder.append(", accion=");
		builder.append(accion);
		builder.append(", httpHeaders=");
		builder.append(httpHeaders);
		builder.append(", authenticationType=");
		builder.append(authenticationType);
		builder.append(", profilableAap=");
		builder.append(profilableAap);
		builder.append(", authenticationResponseType=");
		builder.append(authenticationResponseType);
		builder.append(", authenticationError=");
		builder.append(authenticationError);
		builder.append(", contextCreationResponseType=");
		builder.append(contextCreationResponseType);
		builder.append(", contextCreationError=");
		builder.append(contextCreationError);
		builder.append(", jsonContext=");
		builder.append(jsonContext);
		builder.append(", authenticationResult=");
		builder.append(authenticationResult);
		builder.append(", httpStatus=");
		builder.append(httpStatus);
		builder.append("]");
		return builder.toString();
	}

}
