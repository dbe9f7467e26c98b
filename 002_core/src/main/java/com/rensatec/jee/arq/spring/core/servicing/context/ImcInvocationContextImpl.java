/*
 * Exposes the data of the current call by handing each method on to the InvocationContext held by
 * the injected ContextProvider, which is fetched again on every call rather than kept here.
 * Contracts, the application (Aap) and the user object are read from and written to the IMC
 * context. User id, country and operational bank and branch are read as named properties of the
 * backend context. Authentication type and service level come from the security context. The
 * provider must already hold an invocation context before any method here is called.
 */
package com.rensatec.jee.arq.spring.core.servicing.context;

import java.io.Serializable;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Default implementation of IMCInvocationContext.
 * <p>
 *
 */
@Component
public class ImcInvocationContextImpl implements ImcInvocationContext {
	
	/**
	 * Context Provider
	 */
	@Autowired
	private ContextProvider contextProvider;
		
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addContract(Serializable contract) {
		this.contextProvider.getInvocationContext().getImcContext().addContract(contract);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setContracts(List<Serializable> contracts) {
		// Hands the given list to the IMC context as it is, in place of the contracts added one by
		// one through addContract.
		this.contextProvider.getInvocationContext().getImcContext().setContracts(contracts);
	}	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Serializable> getContracts() {
		return this.contextProvider.getInvocationContext().getImcContext().getContracts();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Aap getAap() {
		return this.contextProvider.getInvocationContext().getImcContext().getAap();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Serializable getUser() {
		return this.contextProvider.getInvocationContext().getImcContext().getUser();
	}
	
	/**
     * {@inheritDoc}
     */
    @Override
    public String getUserId() {
        // Reads the backend property "user", a separate source from the IMC user object that
        // getUser and setUser handle.
        return this.contextProvider.getInvocationContext().getBackendContext().getProperty("user");
    }
	
	/**
     * {@inheritDoc}
     */
    @Override
    public void setUser(Serializable user) {
        this.contextProvider.getInvocationContext().getImcContext().setUser(user);
    }
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getCountry() {
		return this.contextProvider.getInvocationContext().getBackendContext().getProperty("country");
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
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getAuthenticationType() {
        // Both security values here come from the security context, not from the backend
        // properties.
        return this.contextProvider.getInvocationContext().getSecurityContext().getAuthenticationType();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getServiceLevel() {
        return this.contextProvider.getInvocationContext().getSecurityContext().getServiceLevel();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getSmcRegistryId() {
        return this.contextProvider.getInvocationContext().getSmcRegistryId();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getSnRegistryId() {
        // The SN registry id is the facade registry id of the invocation context.
        return this.contextProvider.getInvocationContext().getFacadeRegistryId();
    }
	
}
