package com.rensatec.jee.arq.spring.core.servicing.context;

import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;

/**
 * Invocation Context manager
 * <p>
 *
 */
public interface ImcManager {
	
	/**
	 * Initialize Invocation Context.  
	 * Carga y aplica los datos del aplicativo al ImcInvocationContext cuando se invoca el servicio.
	 * 
	 * @param context Invocation Context
	 * @throws BusinessServiceException type exception
	 */
	void preProcessRequest(InvocationContext context) throws BusinessServiceException;
	
}
