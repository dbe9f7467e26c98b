/*
 * Three phases of a service call, declared in before-during-after order.
 */
package com.rensatec.jee.arq.spring.core.servicing.context;

public enum InvocationPhase {
	
	PRE_SERVICE_INVOCATION,
	SERVICE_INVOCATION,
	POST_SERVICE_INVOCATION

}
