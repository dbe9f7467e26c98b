package com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for error-severity.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class. <p/>
 *
 * <pre>
 * &lt;simpleType name="error-severity">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}NMTOKEN">
 *     &lt;enumeration value="ERROR"/>
 *     &lt;enumeration value="FATAL"/>
 *     &lt;enumeration value="CRITICAL"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "error-severity")
@XmlEnum
public enum ErrorSeverity {

	/**
	 * La severidad es a nivel de error
	 */
	ERROR,
	/**
	 * La severidad es a nivel fatal
	 */
	FATAL,

	/**
	 * La severidad es es a nivel critico
	 */
	CRITICAL;

	/**
	 * Propiedad nombre de la instancia
	 */
	public String value() {
		// The XML token is the constant name itself, e.g. FATAL is written as "FATAL".
		return name();
	}

	/**
	 * Método para generar la instancia a partir de un valor
	 * 
	 * @param v
	 * @return
	 */
	public static ErrorSeverity fromValue(final String v) {
		// valueOf is case-sensitive: "fatal" throws IllegalArgumentException, and null throws
		// NullPointerException.
		return valueOf(v);
	}

}
