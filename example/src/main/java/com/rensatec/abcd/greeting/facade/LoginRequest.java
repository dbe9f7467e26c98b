/*
 * Carries one login payload with fields for either backend: the four pg-es groups and the seven
 * ps9-mx values sit side by side, and each is null unless the caller sends it. Nothing here checks
 * which group is filled or that the groups agree; that is left to the builders that read them. It
 * is Serializable, so it can be sent as it is over HttpInvoker.
 */
package com.rensatec.abcd.greeting.facade;

import java.io.Serializable;

/**
 * Login request, read by the backend context builders: security, bank, connection and identity data
 * for pg-es; security request, session, language, client, origin, dialog and access code for
 * ps9-mx.
 */
public class LoginRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The accessor names (getSecuritydata, not getSecurityData) give the bean property
	 * securitydata. The test login posts only {"securitydata":{...}}, which leaves every other
	 * field null.
	 */
	private SecurityData securitydata;
	private BankData bankdata;
	private ConnectionData connectiondata;
	private IdentityData identitydata;

	/**
	 * The ps9-mx values start here and do not depend on the pg-es groups above.
	 */
	private SecurityRequest securityRequest;
	private String backendSession;
	private String language;
	private String client;
	/**
	 * The origin address is kept as a plain string and is neither parsed nor checked.
	 */
	private String addressIp;
	private String dialogId;
	private String accessCode;

	public SecurityData getSecuritydata() {
		return securitydata;
	}

	public void setSecuritydata(SecurityData securitydata) {
		this.securitydata = securitydata;
	}

	public BankData getBankdata() {
		return bankdata;
	}

	public void setBankdata(BankData bankdata) {
		this.bankdata = bankdata;
	}

	public ConnectionData getConnectiondata() {
		return connectiondata;
	}

	public void setConnectiondata(ConnectionData connectiondata) {
		this.connectiondata = connectiondata;
	}

	public IdentityData getIdentitydata() {
		return identitydata;
	}

	public void setIdentitydata(IdentityData identitydata) {
		this.identitydata = identitydata;
	}

	public SecurityRequest getSecurityRequest() {
		return securityRequest;
	}

	public void setSecurityRequest(SecurityRequest securityRequest) {
		this.securityRequest = securityRequest;
	}

	public String getBackendSession() {
		return backendSession;
	}

	public void setBackendSession(String backendSession) {
		this.backendSession = backendSession;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getAddressIp() {
		return addressIp;
	}

	public void setAddressIp(String addressIp) {
		this.addressIp = addressIp;
	}

	public String getDialogId() {
		return dialogId;
	}

	public void setDialogId(String dialogId) {
		this.dialogId = dialogId;
	}

	public String getAccessCode() {
		return accessCode;
	}

	public void setAccessCode(String accessCode) {
		this.accessCode = accessCode;
	}
}
