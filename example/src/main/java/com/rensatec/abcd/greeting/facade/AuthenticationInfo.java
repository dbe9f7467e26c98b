/*
 * Serializable pair of an id and a string array. getInfo and setInfo pass the same array
 * reference, with no copy made.
 */
package com.rensatec.abcd.greeting.facade;

import java.io.Serializable;

/**
 * One authentication datum of a ps9-mx login (security request).
 */
public class AuthenticationInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String[] info;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String[] getInfo() {
		return info;
	}

	public void setInfo(String[] info) {
		this.info = info;
	}
}
