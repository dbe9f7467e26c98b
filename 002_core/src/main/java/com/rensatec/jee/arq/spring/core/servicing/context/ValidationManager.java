package com.rensatec.jee.arq.spring.core.servicing.context;

import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;

import java.lang.reflect.Method;

/**
 * Validation manager.
 * <p>
 *
 */
public interface ValidationManager {

	/**
	 * Validates the request
	 * 
	 * @param publicMethod Invoked method
	 * @param args Arguments for the method invocation 
	 * @throws BusinessServiceException Validation exception
	 */
	void validateRequest(Method publicMethod, Object[] args) throws BusinessServiceException;

	/**
	 * Validates the response
	 * 
	 * @param publicMethod Invoked method
	 * @param response Invocation response
	 * @throws BusinessServiceException Validation exception
	 */
	void validateResponse(Method publicMethod, Object response) throws BusinessServiceException;

}
