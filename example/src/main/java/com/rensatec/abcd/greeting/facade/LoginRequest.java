package com.rensatec.abcd.greeting.facade;

import java.io.Serializable;

/**
 * Login request: the consumer's security data, read by the backend context builders.
 */
public class LoginRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private SecurityData securitydata;

	public SecurityData getSecuritydata() {
		return securitydata;
	}

	public void setSecuritydata(SecurityData securitydata) {
		this.securitydata = securitydata;
	}
}
