// Stand-in for the logical-security library (com.grupobbva.sl.soa), which no registry serves:
// the authentication request SecurityManagerImpl fills before calling Autenticacion.autentica.
package com.grupobbva.sl.soa.auth;

import java.util.Hashtable;

public class Authentication {

	private String userID;
	private String consumerID;
	private String authenticationType;
	private Hashtable<String, String[]> authenticationData;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getConsumerID() {
		return consumerID;
	}

	public void setConsumerID(String consumerID) {
		this.consumerID = consumerID;
	}

	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}

	public void setAuthenticationData(Hashtable<String, String[]> authenticationData) {
		this.authenticationData = authenticationData;
	}
}
