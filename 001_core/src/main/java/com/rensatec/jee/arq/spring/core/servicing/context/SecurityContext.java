/*
 * Holds authentication details for one call: a type and a state string, a service level, and two
 * maps of input and output authentication data. Both maps are created empty with the object and
 * have no setters, so callers fill them through the getters, which return the live maps. toString
 * lists all five fields.
 */
package com.rensatec.jee.arq.spring.core.servicing.context;

import java.util.HashMap;
import java.util.Map;

public class SecurityContext {

	private String authenticationType;
	private String authenticationState;
	/**
	 * A String[] per key lets one name hold several values. HashMap keeps no order, so the order
	 * of entries in toString output may vary.
	 */
	private Map<String, String[]> inputAuthenticationData 	= new HashMap<String, String[]>();
	private Map<String, String[]> outputAuthenticationData  = new HashMap<String, String[]>();
	/**
	 * Null until setServiceLevel is called.
	 */
	private String serviceLevel;

	public String getServiceLevel() {
		return this.serviceLevel;
	}

	public void setServiceLevel(String serviceLevel) {
		this.serviceLevel = serviceLevel;
	}

	public String getAuthenticationType() {
		return authenticationType;
	}

	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}

	public String getAuthenticationState() {
		return authenticationState;
	}

	public void setAuthenticationState(String authenticationState) {
		this.authenticationState = authenticationState;
	}

	public Map<String, String[]> getInputAuthenticationData() {
		return inputAuthenticationData;
	}

	public Map<String, String[]> getOutputAuthenticationData() {
		return outputAuthenticationData;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("SecurityContext [authenticationType=");
		builder.append(authenticationType);
		builder.append(", authenticationState=");
		builder.append(authenticationState);
		builder.append(", inputAuthenticationData=");
		builder.append(inputAuthenticationData);
		builder.append(", outputAuthenticationData=");
		builder.append(outputAuthenticationData);
		builder.append(", serviceLevel=");
		builder.append(serviceLevel);
		builder.append("]");
		return builder.toString();
	}

}
