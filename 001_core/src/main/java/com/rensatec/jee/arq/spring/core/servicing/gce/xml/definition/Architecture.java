/*
 * JAXB enum for the architecture simple type, which allows a single value.
 */
package com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for architecture.</p>
 *
 * <pre>
 * &lt;simpleType name="architecture">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="SpringServicingArchitecture"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "architecture")
@XmlEnum
public enum Architecture {

    @XmlEnumValue("SpringServicingArchitecture")
    SPRING_SERVICING_ARCHITECTURE("SpringServicingArchitecture");

    /**
     * value() returns the exact XML spelling, which fromValue matches against.
     */
    private final String value;

    Architecture(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static Architecture fromValue(String v) {
        // The comparison is case-sensitive. Lower-case text fails, and so does null, because
        // equals(null) is false; both throw an IllegalArgumentException whose message is the
        // input.
        for (Architecture c : Architecture.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
