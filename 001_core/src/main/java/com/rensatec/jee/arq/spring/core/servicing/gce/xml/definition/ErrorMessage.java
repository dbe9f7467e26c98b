package com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.namespace.QName;

/**
 * <p>Java class for error-message complex type: the text of a message, its language and, as
 * attributes of other namespaces, its channel, medium and service.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "error-message", propOrder = {
    "value"
})
public class ErrorMessage {

    @XmlValue
    protected String value;
    @XmlAttribute
    protected String lang;
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String value) {
        this.lang = value;
    }

    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
