package com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for error-metainfo-property complex type: a name and value pair of the metainfo of a
 * returned error.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "error-metainfo-property")
public class ErrorMetainfoProperty implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlAttribute(required = true)
	protected String name;
	@XmlAttribute(required = true)
	protected String value;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
