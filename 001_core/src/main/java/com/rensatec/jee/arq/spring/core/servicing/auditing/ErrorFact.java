package com.rensatec.jee.arq.spring.core.servicing.auditing;

/**
 * Hecho representativo de un error producido durante una invocación.
 */
public class ErrorFact implements Fact {

	private Throwable error;

	public ErrorFact(Throwable error) {
		this.error = error;
	}

	public Throwable getError() {
		return this.error;
	}

	@Override
	public String toString() {
		return "ErrorFact [error=" + error + "]";
	}
}
