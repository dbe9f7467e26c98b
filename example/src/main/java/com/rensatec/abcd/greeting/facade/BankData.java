package com.rensatec.abcd.greeting.facade;

import java.io.Serializable;

/**
 * Bank data of a pg-es login: sent complete (all four values), they win over the AAP configuration
 * and the backend context is kept for the user instead of shared by the AAP.
 */
public class BankData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String country;
	private String language;
	private String currency;
	private Integer bank;

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public Integer getBank() {
		return bank;
	}

	public void setBank(Integer bank) {
		this.bank = bank;
	}
}
