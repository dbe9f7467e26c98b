package com.rensatec.abcd.greeting.facade;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Whom to greet, and on behalf of which user and contract (the ids that IMC checks).
 */
public class GreetingRequest extends AccountHolder {

	private static final long serialVersionUID = 1L;

	@NotNull
	@Size(min = 1, max = 20)
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
