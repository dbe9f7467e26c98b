package com.rensatec.abcd.greeting.facade;

import java.io.Serializable;

/**
 * User, AAP (consumer application) and authentication type of a login.
 */
public class SecurityData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String idUser;
	private String AAP;
	private String idCA;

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
}
