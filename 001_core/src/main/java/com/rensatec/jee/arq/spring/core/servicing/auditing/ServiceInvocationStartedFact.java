package com.rensatec.jee.arq.spring.core.servicing.auditing;

/**
 * Hecho representativo del inicio de invocación a un servicio.
 */
public class ServiceInvocationStartedFact implements Fact {

	/**
	 * Fixed text, since this fact has no fields and only its type matters.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ServiceInvocationStartedFact []");
		return builder.toString();
	}
}
