/*
 * Per-invocation auditing state: an on/off flag that starts true, and a list of recorded
 * AuditingEvent objects of any Fact subtype.
 */
package com.rensatec.jee.arq.spring.core.servicing.context;

import com.rensatec.jee.arq.spring.core.servicing.auditing.AuditingEvent;
import com.rensatec.jee.arq.spring.core.servicing.auditing.Fact;

import java.util.ArrayList;
import java.util.List;

/**
 * Aquí se guarda información acerca de la auditoría de una invocación a servicio.
 */
public class AuditingContext {

	private boolean auditingActive = true;
	private List<AuditingEvent<? extends Fact>> auditingEvents = new ArrayList<>();

	public boolean isAuditingActive() {
		return this.auditingActive;
	}

	public void setAuditingActive(boolean auditingActive) {
		this.auditingActive = auditingActive;
	}

	/**
	 * Returns the live list, not a copy, so callers record events by adding to it directly. It is
	 * never null because it is created at construction and has no setter.
	 */
	public List<AuditingEvent<? extends Fact>> getAuditingEvents() {
		return this.auditingEvents;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AuditingContext [auditingActive=");
		builder.append(auditingActive);
		builder.append(", auditingEvents=");
		builder.append(auditingEvents);
		builder.append("]");
		return builder.toString();
	}
}
