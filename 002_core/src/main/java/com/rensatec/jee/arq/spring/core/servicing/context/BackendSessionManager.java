/*
 * Opens, refreshes and closes a backend session for an invocation context; only opening takes a
 * shared flag, and each call may throw BusinessServiceException.
 */
package com.rensatec.jee.arq.spring.core.servicing.context;

import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;

public interface BackendSessionManager {

	void openSession(InvocationContext invocationContext, boolean shared) throws BusinessServiceException;
	
	void refreshSession(InvocationContext invocationContext) throws BusinessServiceException;
	
	void closeSession(InvocationContext invocationContext) throws BusinessServiceException;

}
