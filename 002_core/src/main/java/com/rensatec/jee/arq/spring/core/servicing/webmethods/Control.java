package com.rensatec.jee.arq.spring.core.servicing.webmethods;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Clase Java para control complex type.
 * 
 * <p>
 * El siguiente fragmento de esquema especifica el contenido que se espera
 * incluir en esta clase.
 * 
 * <pre>
 * &lt;complexType name="control">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="application" type="{http://www.w3.org/2001/XMLSchema}anyType"/>
 *         &lt;element name="requestID" type="{http://www.w3.org/2001/XMLSchema}anyType"/>
 *         &lt;element name="callerUserName" type="{http://www.w3.org/2001/XMLSchema}anyType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "control", namespace = "pub.qowm.doc", propOrder = {
		"application",
		"requestID",
		"callerUserName"
})
public class Control {

	// Field access makes these field names the XML element names, written in the propOrder
	// sequence application, requestID, callerUserName. Because of required and nillable, each
	// element is always written. A null value is written as an element marked xsi:nil rather than
	// being left out.
	@XmlElement(required = true, nillable = true)
	protected String application;
	@XmlElement(required = true, nillable = true)
	protected String requestID;
	@XmlElement(required = true, nillable = true)
	protected String callerUserName;

	/**
	 * Obtiene el valor de la propiedad application.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getApplication() {
		return application;
	}

	/**
	 * Define el valor de la propiedad application.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setApplication(String value) {
		this.application = value;
	}

	/**
	 * Obtiene el valor de la propiedad requestID.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRequestID() {
		return requestID;
	}

	/**
	 * Define el valor de la propiedad requestID.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setRequestID(String value) {
		this.requestID = value;
	}

	/**
	 * Obtiene el valor de la propiedad callerUserName.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCallerUserName() {
		return callerUserName;
	}

	/**
	 * Define el valor de la propiedad callerUserName.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setCallerUserName(String value) {
		this.callerUserName = value;
	}

}
