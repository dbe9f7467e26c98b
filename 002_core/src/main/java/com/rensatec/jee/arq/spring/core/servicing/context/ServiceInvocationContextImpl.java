/*
 * Reads language, confidentiality, user and operational bank and branch as named backend
 * properties of the current InvocationContext from the injected ContextProvider, and records an
 * application warning on that context.
 */
package com.rensatec.jee.arq.spring.core.servicing.context;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Default implementation of ServiceInvocationContext.
 * <p>
 *
 */
@Component
public class ServiceInvocationContextImpl implements ServiceInvocationContext {

	/**
	 * Context Provider
	 */
	@Autowired
	private ContextProvider contextProvider;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getLanguage() {
		return this.contextProvider.getInvocationContext().getBackendContext().getProperty("language");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getConfidentiality() {
		return this.contextProvider.getInvocationContext().getBackendContext().getProperty("confidentiality");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setWarning(String warningCode, String warningDescription) {
		// Code and description are stored by two separate setter calls, and each call replaces any
		// warning set before it.
		this.contextProvider.getInvocationContext().setApplicationWarningCode(warningCode);
        this.contextProvider.getInvocationContext().setApplicationWarningDescription(warningDescription);
	}

	/**
     * {@inheritDoc}
     */
    @Override
	public String getUser() {
        // Reads the same "user" backend property as ImcInvocationContextImpl.getUserId.
        return this.contextProvider.getInvocationContext().getBackendContext().getProperty("user");
    }

	/**
     * {@inheritDoc}
     */
    @Override
	public String getOperationalBank() {
	    return this.contextProvider.getInvocationContext().getBackendContext().getProperty("operationalBank");
	}

	/**
     * {@inheritDoc}
     */
	@Override
	public String getOperationalBranch() {
	    return this.contextProvider.getInvocationContext().getBackendContext().getProperty("operationalBranch");
	}
	
}
