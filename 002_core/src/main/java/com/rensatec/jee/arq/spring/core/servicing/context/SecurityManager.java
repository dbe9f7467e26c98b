package com.rensatec.jee.arq.spring.core.servicing.context;

import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;

/**
 * Security manager.
 * <p>
 *
 */
public interface SecurityManager {
	
	/**
	 * Authenticate request
	 * 
	 * @param invocationContext Invocation context
	 * @throws BusinessServiceException type exception
	 */
	void authenticate(InvocationContext invocationContext) throws BusinessServiceException;

	/**
	 * Encrypts the Response
	 * 
	 * @param invocationContext Invocation Context
	 * @throws BusinessServiceException type exception
	 */
	void encryptResponse(InvocationContext invocationContext) throws  BusinessServiceException;

	/**
	 * Decrypt the request
	 * 
	 * @param invocationContext  Invocation Context
	 * @throws BusinessServiceException type exception
	 */
	void decryptRequest(InvocationContext invocationContext) throws BusinessServiceException;
}
