package com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance package.
 * <p>
 * An <CODE>ObjectFactory</CODE> allows you to programatically construct new
 * instances of the Java representation for XML content. The Java representation
 * of XML content can consist of schema derived interfaces and classes
 * representing the binding of schema type definitions, element declarations and
 * model groups. Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link ErrorMetainfoProperty }
	 *
	 */
	public ErrorMetainfoProperty createErrorMetainfoProperty() {
		// JAXB finds this @XmlRegistry class to build instances while unmarshalling. Each call
		// returns a new, empty object.
		return new ErrorMetainfoProperty();
	}

	/**
	 * Create an instance of {@link ErrorInstance }
	 *
	 */
	public ErrorInstance createErrorInstance() {
		return new ErrorInstance();
	}

	/**
	 * Create an instance of {@link ErrorMetainfo }
	 *
	 */
	public ErrorMetainfo createErrorMetainfo() {
		// The returned object holds no property list until getProperty is first called.
		return new ErrorMetainfo();
	}

}
