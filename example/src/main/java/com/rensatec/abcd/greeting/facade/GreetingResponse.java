/*
 * Holds the one message that greet answers; it is Serializable, and the empty constructor leaves
 * message null until setMessage fills it.
 */
package com.rensatec.abcd.greeting.facade;

import java.io.Serializable;

/**
 * The greeting.
 */
public class GreetingResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String message;

	public GreetingResponse() {
	}

	public GreetingResponse(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
