/*
 * JAXB binding for one name and value pair of error metainfo, mapped to two attributes of its
 * element. Both attributes are marked required in the mapping, though the setters accept null.
 */
package com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for error-metainfo-property complex type: a name and value pair.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "error-metainfo-property")
public class ErrorMetainfoProperty {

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
