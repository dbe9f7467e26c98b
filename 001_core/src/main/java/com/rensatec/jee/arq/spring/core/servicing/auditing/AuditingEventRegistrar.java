/*
 * Contract for receivers of AuditingEvent instances carrying facts of type T.
 */
package com.rensatec.jee.arq.spring.core.servicing.auditing;

public interface AuditingEventRegistrar<T extends Fact> {

	void register(AuditingEvent<T> auditingEvent);
}
