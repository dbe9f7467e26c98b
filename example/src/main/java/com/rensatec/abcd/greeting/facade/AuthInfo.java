/*
 * Serializable bean with an identifier and a string array. Both accessors hand over the array
 * reference as it is, so both sides share later changes to it.
 */
package com.rensatec.abcd.greeting.facade;

import java.io.Serializable;

/**
 * One authentication datum of a pg-es login (security data).
 */
public class AuthInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String idAuthInfo;
	private String[] authInfo;

	public String getIdAuthInfo() {
		return idAuthInfo;
	}

	public void setIdAuthInfo(String idAuthInfo) {
		this.idAuthInfo = idAuthInfo;
	}

	public String[] getAuthInfo() {
		return authInfo;
	}

	public void setAuthInfo(String[] authInfo) {
		this.authInfo = authInfo;
	}
}
