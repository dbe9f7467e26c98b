/*
 * Carries one resolved configuration version: the master version and logical environment it
 * belongs to, plus the separate codes that select rows from each configuration table.
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration.dao;

public class Version {

	private String masterVersion;
	private String logicalEnvironment;
	/**
	 * Selects the A1 and A2 property rows for architecture, uuaa and logical ID.
	 */
	private String arcVersion;
	/**
	 * Selects the context properties; unlike the other codes, it is read from the vma table.
	 */
	private String aapVersion;
	/**
	 * Selects the stored files used by both file lookups.
	 */
	private String thirdPartyVersion;
	/**
	 * Selects the service start/lazy attribute rows.
	 */
	private String srvVersion;
	/**
	 * Selects the application properties matched by uuaa.
	 */
	private String appVersion;

	public Version() {
		super();
	}

	public String getMasterVersion() {
		return this.masterVersion;
	}
	
	public void setMasterVersion(String masterVersion) {
		this.masterVersion = masterVersion;
	}

	public String getLogicalEnvironment() {
		return this.logicalEnvironment;
	}
	
	public void setLogicalEnvironment(String logicalEnvironment) {
		this.logicalEnvironment = logicalEnvironment;
	}

	public String getArcVersion() {
		return this.arcVersion;
	}
	
	public void setArcVersion(String arcVersion) {
		this.arcVersion = arcVersion;
	}

	public String getAapVersion() {
		return this.aapVersion;
	}
	
	public void setAapVersion(String aapVersion) {
		this.aapVersion = aapVersion;
	}

	public String getThirdPartyVersion() {
		return this.thirdPartyVersion;
	}
	
	public void setThirdPartyVersion(String thirdPartyVersion) {
		this.thirdPartyVersion = thirdPartyVersion;
	}

	public String getSrvVersion() {
		return this.srvVersion;
	}
	
	public void setSrvVersion(String srvVersion) {
		this.srvVersion = srvVersion;
	}

	public String getAppVersion() {
		return this.appVersion;
	}
	
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
}
