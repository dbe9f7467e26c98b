/*
 * Wraps the one result string that login and logoff answer, "OK" in the facade; the empty
 * constructor leaves it null.
 */
package com.rensatec.abcd.greeting.facade;

import java.io.Serializable;

/**
 * Result of a login or logoff.
 */
public class LoginResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String result;

	public LoginResult() {
	}

	public LoginResult(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
