package com.rensatec.abcd.greeting.facade;

import java.io.Serializable;

/**
 * Whom to greet.
 */
public class GreetingRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
