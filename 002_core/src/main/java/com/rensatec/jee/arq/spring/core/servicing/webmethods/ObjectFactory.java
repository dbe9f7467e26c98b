package com.rensatec.jee.arq.spring.core.servicing.webmethods;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.rensatec.jee.arq.spring.core.servicing.webmethods package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	private final static QName _Control_QNAME = new QName("pub.qowm.doc", "control");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.rensatec.jee.arq.spring.core.servicing.webmethods
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Control }
	 * 
	 */
	public Control createControl() {
		return new Control();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Control }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "pub.qowm.doc", name = "control")
	public JAXBElement<Control> createControl(Control value) {
		// A null scope declares control as a global element, so a Control wrapped here marshals as
		// a root control element in namespace pub.qowm.doc.
		return new JAXBElement<Control>(_Control_QNAME, Control.class, null, value);
	}

}
