package com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for error-metainfo complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="error-metainfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://rensatec.com/arq-spring-servicing/gce-extension}property" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "error-metainfo", propOrder = { "property" })
public class ErrorMetainfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Lista quer define las propiedades de errores
	 */
	protected List<ErrorMetainfoProperty> property;

	/**
	 * Gets the value of the property property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the property property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getProperty().add(newItem);
	 * </pre>
	 *
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link ErrorMetainfoProperty }
	 *
	 */
	public List<ErrorMetainfoProperty> getProperty() {
		// Created on first access, so this never returns null and callers need no null check. With
		// FIELD access JAXB fills the field directly, so when no property elements are present
		// this yields an empty list.
		if (property == null) {
			property = new ArrayList<ErrorMetainfoProperty>();
		}
		// Returns the live list, not a copy: adding or removing items changes what this object
		// will marshal.
		return this.property;
	}

}
