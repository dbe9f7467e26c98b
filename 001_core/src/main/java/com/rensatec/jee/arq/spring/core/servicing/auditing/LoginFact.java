/*
 * Audit fact for declaring an invocation context, built in one of two forms: a failure form
 * holding a context-creation error and a security error, or a success form holding the serialized
 * backend context as a String. toString prints all three fields, including nulls.
 */
package com.rensatec.jee.arq.spring.core.servicing.auditing;

/**
 * Hecho representativo de declarar un contexto de invocación a un servicio.
 */
public class LoginFact implements Fact {

	private Throwable contextCreationError;
	private Throwable securityError;
	private String serializedBackendContext;

	/**
	 * Failure form: serializedBackendContext stays null, so only the two error fields are set.
	 */
	public LoginFact(Throwable contextCreationError, Throwable securityError) {
		this.contextCreationError = contextCreationError;
		this.securityError = securityError;
	}

	/**
	 * Success form: both Throwable fields stay null.
	 */
	public LoginFact(String serializedBackendContext) {
		this.serializedBackendContext = serializedBackendContext;
	}

	public Throwable getContextCreationError() {
		return this.contextCreationError;
	}

	public Throwable getSecurityError() {
		return this.securityError;
	}

	public String getSerializedBackendContext() {
		return this.serializedBackendContext;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("LoginFact [contextCreationError=");
		builder.append(contextCreationError);
		builder.append(", securityError=");
		builder.append(securityError);
		builder.append(", serializedBackendContext=");
		builder.append(serializedBackendContext);
		builder.append("]");
		return builder.toString();
	}
}
