package com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for error-severity.</p>
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * <p>
 * <pre>
 * &lt;simpleType name="error-severity">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ERROR"/>
 *     &lt;enumeration value="FATAL"/>
 *     &lt;enumeration value="CRITICAL"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "error-severity")
@XmlEnum
public enum ErrorSeverity {

    ERROR,
    FATAL,
    CRITICAL;

    /**
     * The XML value is the constant name, case-sensitive; value and fromValue round-trip.
     */
    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
     * null.
     */
    public static ErrorSeverity fromValue(String v) {
        return valueOf(v);
    }

}
