package com.rensatec.jee.arq.spring.core.servicing.context;

/**
 * Implementation of the Context Provider. Offers the Invocation Context.
 * <p>
 *
 */
public class ContextProviderImpl implements ContextProvider {

	/**
	 * Invocation Context
	 */
	private InvocationContext invocationContext;
	
	/**
	 * Setter for Invocation Context
	 * 
	 * @param invocationContext Invocation Context
	 */
	public void setInvocationContext(InvocationContext invocationContext) {
		this.invocationContext = invocationContext;
	}
	
	/**
	 * Gets the Invocation Context
	 * 
	 * @return Invocation Context
	 */
	@Override
	public InvocationContext getInvocationContext() {
		// Returns whatever was last set, or null if the setter was never called; every caller
		// receives the same instance.
		return this.invocationContext;
	}

}
