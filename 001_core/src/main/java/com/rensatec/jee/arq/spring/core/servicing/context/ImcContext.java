/*
 * Serializable holder of a contract list, a user object, an Aap, twelve String codes and a map of
 * further user information. Every field starts null and is filled through setters. Its accessors
 * overlap part of ImcInvocationContext, but this class does not implement that interface. toString
 * shows only a subset of the state.
 */
package com.rensatec.jee.arq.spring.core.servicing.context;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ImcContext implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The element type is Serializable so contracts can travel with the object. The List
	 * implementation passed in must itself be serializable for default serialization to succeed.
	 */
	private List<Serializable> contracts;
	private Serializable user;
	private Aap aap;
	
	/**
	 * Underscored names are kept as they are, and the accessors follow them, for example
	 * getSimpleUser_id.
	 */
	private String simpleUser_id;
	private String countryCode;
	private String bankCode;
	private String authenticationType;
	private String simpleUser_user;
	private String role;
	private String userBlock;
	/**
	 * Default serialization requires the supplied Map implementation to be serializable.
	 */
	private Map<String,String> otherUserInfo;
	private String channelCode;
	private String personalizationCode;
	private String simplePerson_id;
	private String personCode;
	private String originCode;
	
	public List<Serializable> getContracts() {
		return this.contracts;
	}

	/**
	 * Stores the caller's list by reference, so later addContract calls modify that same list.
	 */
	public void setContracts(List<Serializable> contracts) {
		this.contracts = contracts;
	}
	
	/**
	 * Precondition: setContracts must first have supplied a modifiable list, because contracts
	 * starts null and is never created here.
	 */
	public void addContract(Serializable contract) {
		this.contracts.add(contract);
	}

	public Serializable getUser() {
		return this.user;
	}
	
	public void setUser(Serializable user) {
		this.user = user;
	}

	public Aap getAap() {
		return this.aap;
	}
	
	public void setAap(Aap aap) {
		this.aap = aap;
	}

	public String getSimpleUser_id() {
		return this.simpleUser_id;
	}

	public void setSimpleUser_id(String simpleUser_id) {
		this.simpleUser_id = simpleUser_id;
	}

	public String getCountryCode() {
		return this.countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getBankCode() {
		return this.bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getAuthenticationType() {
		return this.authenticationType;
	}

	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}

	public String getSimpleUser_user() {
		return this.simpleUser_user;
	}

	public void setSimpleUser_user(String simpleUser_user) {
		this.simpleUser_user = simpleUser_user;
	}

	public String getRole() {
		return this.role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getUserBlock() {
		return this.userBlock;
	}

	public void setUserBlock(String userBlock) {
		this.userBlock = userBlock;
	}

	public Map<String, String> getOtherUserInfo() {
		return this.otherUserInfo;
	}

	public void setOtherUserInfo(Map<String, String> otherUserInfo) {
		this.otherUserInfo = otherUserInfo;
	}

	public String getChannelCode() {
		return this.channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getPersonalizationCode() {
		return this.personalizationCode;
	}

	public void setPersonalizationCode(String personalizationCode) {
		this.personalizationCode = personalizationCode;
	}

	public String getSimplePerson_id() {
		return this.simplePerson_id;
	}

	public void setSimplePerson_id(String simplePerson_id) {
		this.simplePerson_id = simplePerson_id;
	}

	public String getPersonCode() {
		return this.personCode;
	}

	public void setPersonCode(String personCode) {
		this.personCode = personCode;
	}

	public String getOriginCode() {
		return this.originCode;
	}

	public void setOriginCode(String originCode) {
		this.originCode = originCode;
	}

	/**
	 * Only contracts, user and aap are printed; the twelve String codes and otherUserInfo are left
	 * out.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ImcContext [contracts=");
		builder.append(contracts);
		builder.append(", user=");
		builder.append(user);
		builder.append(", aap=");
		builder.append(aap);
		builder.append("]");
		return builder.toString();
	}
}
