package com.rensatec.jee.arq.spring.core.servicing.configuration.dao;

/**
 * Pairs a stored property's key with its value.
 */
public class TypeProperty {

	private String key;
	private String value;
	
	public String getKey() {
		return key;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}

}
