/*
 * Serializable holder of the client identity in a pg-es login: three strings, all null until set.
 */
package com.rensatec.abcd.greeting.facade;

import java.io.Serializable;

/**
 * Client of a pg-es login, read only for an in-person AAP (type 0).
 */
public class IdentityData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Type and code are separate strings, and nothing here checks that they match each other or
	 * any format.
	 */
	private String identityType;
	private String identityCode;
	private String contactID;

	public String getIdentityType() {
		return identityType;
	}

	public void setIdentityType(String identityType) {
		this.identityType = identityType;
	}

	public String getIdentityCode() {
		return identityCode;
	}

	public void setIdentityCode(String identityCode) {
		this.identityCode = identityCode;
	}

	public String getContactID() {
		return contactID;
	}

	public void setContactID(String contactID) {
		this.contactID = contactID;
	}
}
