/*
 * Contract for a controller's invocation data. The contract list and the user can be read and
 * written. The user id, Aap, bank, country, branch, registry ids, service level and authentication
 * type are read-only.
 */
package com.rensatec.jee.arq.spring.core.servicing.context;

import java.io.Serializable;
import java.util.List;

/**
 * Informacion del contexto de un controller de un servicio.
 */
public interface ImcInvocationContext {

	public List<Serializable> getContracts();
	public void setContracts(List<Serializable> contracts);
	public void addContract(Serializable contract);
	public Serializable getUser();
	public void setUser(Serializable user);

	/**
	 * From here on only getters are declared; implementers decide where these values come from.
	 */
	public String getUserId();
	public Aap getAap();
	public String getOperationalBank();
	public String getCountry();
	public String getOperationalBranch();
	
	public String getSnRegistryId();
	public String getSmcRegistryId();
	public String getServiceLevel();
	public String getAuthenticationType();

}
