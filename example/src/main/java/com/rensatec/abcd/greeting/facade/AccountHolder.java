package com.rensatec.abcd.greeting.facade;

import java.io.Serializable;

import com.rensatec.jee.arq.spring.core.servicing.annotations.Contract;
import com.rensatec.jee.arq.spring.core.servicing.annotations.GenerateIdContracts;
import com.rensatec.jee.arq.spring.core.servicing.annotations.GenerateIdUsers;
import com.rensatec.jee.arq.spring.core.servicing.annotations.User;

/**
 * A user and the contract it holds. The build generates and weaves IUser.getIdUsers() and
 * IContract.getIdContracts(), which answer the @User and @Contract fields by name.
 */
@GenerateIdUsers
@GenerateIdContracts
public class AccountHolder implements Serializable {

	private static final long serialVersionUID = 1L;

	@User
	private String user;

	@Contract
	private String account;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
