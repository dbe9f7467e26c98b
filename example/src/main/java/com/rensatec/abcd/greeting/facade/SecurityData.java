/*
 * Groups the pg-es security fields of a LoginRequest: three identifying strings and a list of
 * authentication entries, all null until set. The setter keeps the given list reference as it is.
 */
package com.rensatec.abcd.greeting.facade;

import java.io.Serializable;
import java.util.List;

/**
 * User, AAP (consumer application), authentication type and data of a pg-es login.
 */
public class SecurityData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String idUser;
	private String AAP;
	private String idCA;
	/**
	 * This field is named autInfo, while SecurityRequest names its list authInfo, so the two
	 * payloads do not share property names.
	 */
	private List<AuthInfo> autInfo;

	public String getIdUser() {
		return idUser;
	}

	public void setIdUser(String idUser) {
		this.idUser = idUser;
	}

	public String getAAP() {
		return AAP;
	}

	public void setAAP(String aap) {
		this.AAP = aap;
	}

	public String getIdCA() {
		return idCA;
	}

	public void setIdCA(String idCA) {
		this.idCA = idCA;
	}

	public List<AuthInfo> getAutInfo() {
		return autInfo;
	}

	public void setAutInfo(List<AuthInfo> autInfo) {
		this.autInfo = autInfo;
	}
}
