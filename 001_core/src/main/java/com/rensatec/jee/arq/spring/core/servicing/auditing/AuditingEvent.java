package com.rensatec.jee.arq.spring.core.servicing.auditing;

import com.rensatec.jee.arq.spring.core.servicing.context.InvocationContext;

import java.util.Date;

/**
 * Un evento de auditoría representa un hecho auditable ocurrido en un momento en el tiempo.
 * 
 * @param <F> Tipo del hecho a auditar.
 */
public class AuditingEvent<F extends Fact> {

	/**
	 * The timestamp is taken when this event object is built, not when the fact happened or when
	 * the event is registered.
	 */
	private Date timestamp = new Date();
	private InvocationContext invocationContext;
	private F fact;
	
	/**
	 * Neither argument is checked. A null context or fact is stored as is and printed as "null" by
	 * toString.
	 */
	public AuditingEvent(InvocationContext invocationContext, F fact) {
		this.invocationContext = invocationContext;
		this.fact = fact;
	}
	
	public Date getTimestamp() {
		return this.timestamp;
	}
	
	public InvocationContext getInvocationContext() {
		return this.invocationContext;
	}
	
	public F getFact() {
		return this.fact;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AuditingEvent [timestamp=");
		builder.append(timestamp);
		builder.append(", invocationContext=");
		builder.append(invocationContext);
		builder.append(", fact=");
		builder.append(fact);
		builder.append("]");
		return builder.toString();
	}
}
