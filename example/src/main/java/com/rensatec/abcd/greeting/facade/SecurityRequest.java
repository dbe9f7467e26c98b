/*
 * Holds the ps9-mx security request nested in a LoginRequest: user, AAP and authentication type as
 * strings, plus a list of authentication entries. setAuthInfo stores the caller's list reference
 * without copying it, so later changes to that list show through getAuthInfo.
 */
package com.rensatec.abcd.greeting.facade;

import java.io.Serializable;
import java.util.List;

/**
 * User, AAP, authentication type and data of a ps9-mx login.
 */
public class SecurityRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String user;
	private String aap;
	private String authType;
	private List<AuthenticationInfo> authInfo;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getAap() {
		return aap;
	}

	public void setAap(String aap) {
		this.aap = aap;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public List<AuthenticationInfo> getAuthInfo() {
		return authInfo;
	}

	public void setAuthInfo(List<AuthenticationInfo> authInfo) {
		this.authInfo = authInfo;
	}
}
