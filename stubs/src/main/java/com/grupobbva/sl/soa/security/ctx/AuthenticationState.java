// Stand-in for the logical-security library (com.grupobbva.sl.soa), which no registry serves:
// security part of an authentication answer.
package com.grupobbva.sl.soa.security.ctx;

import com.grupobbva.sl.soa.security.model.StateCode;

import java.util.Hashtable;

public class AuthenticationState {

	private final StateCode authenticationStateCode;
	private final Hashtable<String, String[]> authenticationData;

	public AuthenticationState(StateCode authenticationStateCode, Hashtable<String, String[]> authenticationData) {
		this.authenticationStateCode = authenticationStateCode;
		this.authenticationData = authenticationData == null ? new Hashtable<String, String[]>() : authenticationData;
	}

	public StateCode getAuthenticationStateCode() {
		return authenticationStateCode;
	}

	/** Never null. */
	public Hashtable<String, String[]> getAuthenticationData() {
		return authenticationData;
	}
}
