/*
 * Holds one service attribute row from the service query (logical ID, uuaa, attribute name and
 * value) and derives the property key under which that attribute's value is stored.
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration.dao;

public class Service {

	private String logicalID;
	private String uuaa;
	private String attributeName;
	private String attributeValue;
	
	public String getLogicalID() {
		return logicalID;
	}
	
	public void setLogicalID(String logicalID) {
		this.logicalID = logicalID;
	}
	
	public String getUuaa() {
		return uuaa;
	}
	
	public void setUuaa(String uuaa) {
		this.uuaa = uuaa;
	}
	
	public String getAttributeName() {
		return attributeName;
	}
	
	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}
	
	public String getAttributeValue() {
		return attributeValue;
	}
	
	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}

	/**
	 * Builds "sn.<logicalID>.start" or "sn.<logicalID>.lazy" from the attribute name, so logical
	 * ID ABC with name lazy gives sn.ABC.lazy. Any other name, including null, yields an empty
	 * string, and a null logicalID is appended as the text null.
	 */
	public String generateStartLazyProperty() {

		final StringBuffer propBuff = new StringBuffer();

		if ("start".equals(this.attributeName)) {
			propBuff.append("sn.").append(this.logicalID).append(".start");
		} else if ("lazy".equals(this.attributeName)) {
			propBuff.append("sn.").append(this.logicalID).append(".lazy");
		}

		return propBuff.toString();
	}
}
