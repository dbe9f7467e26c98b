package com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * <p>Java class for error-definition complex type.</p>
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>
 * &lt;complexType name="error-definition">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://rensatec.com/gce}message" maxOccurs="unbounded"/>
 *         &lt;element ref="{http://rensatec.com/gce}metainfo" minOccurs="0"/>
 *         &lt;any namespace='##other' minOccurs="0" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="code" use="required" type="{http://www.w3.org/2001/XMLSchema}unsignedShort" />
 *       &lt;attribute name="alias" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="severity" use="required" type="{http://rensatec.com/gce}error-severity" />
 *       &lt;anyAttribute processContents='lax' namespace='##other'/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "error-definition", propOrder = {
    "message",
    "metainfo",
    "any"
})
public class ErrorDefinition {

    // FIELD access: JAXB reads and writes these fields directly, skipping the setters. Elements
    // must come in propOrder: message, then metainfo, then any.
    @XmlElement(required = true)
    protected List<ErrorMessage> message;
    // Optional in the schema; null when the element is absent.
    protected ErrorMetainfo metainfo;
    // Lax: unknown elements from other namespaces are kept, as bound objects when the context
    // knows their type, otherwise as DOM Elements.
    @XmlAnyElement(lax = true)
    protected List<Object> any;
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "unsignedShort")
    protected int code;
    @XmlAttribute(required = true)
    protected String alias;
    @XmlAttribute(required = true)
    protected ErrorSeverity severity;
    // Created with the instance so it is never null; attributes from other namespaces land here on
    // unmarshal.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Gets the value of the message property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the message property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMessage().add(newItem);
     * </pre>
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ErrorMessage }
     */
    public List<ErrorMessage> getMessage() {
        // Created on first access, so callers get a live, never-null list even when no message was
        // unmarshalled; required=true above is not checked here.
        if (message == null) {
            message = new ArrayList<ErrorMessage>();
        }
        return this.message;
    }

    /**
     * Gets the value of the metainfo property.
     * 
     * @return
     *     possible object is
     *     {@link ErrorMetainfo }
     */
    public ErrorMetainfo getMetainfo() {
        return metainfo;
    }

    /**
     * Sets the value of the metainfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link ErrorMetainfo }
     */
    public void setMetainfo(ErrorMetainfo value) {
        this.metainfo = value;
    }

    /**
     * Gets the value of the any property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the any property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAny().add(newItem);
     * </pre>
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object }
     * {@link Element }
     */
    public List<Object> getAny() {
        // Same lazy creation; an empty list means no extra elements, and the call leaves a
        // non-null field behind.
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }

    /**
     * Gets the value of the code property.
     */
    public int getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     */
    public void setCode(int value) {
        // No range check; a value outside 0 to 65535 is stored as given.
        this.code = value;
    }

    /**
     * Gets the value of the alias property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getAlias() {
        return alias;
    }

    /**
     * Sets the value of the alias property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     */
    public void setAlias(String value) {
        this.alias = value;
    }

    /**
     * Gets the value of the severity property.
     * 
     * @return
     *     possible object is
     *     {@link ErrorSeverity }
     */
    public ErrorSeverity getSeverity() {
        return severity;
    }

    /**
     * Sets the value of the severity property.
     * 
     * @param value
     *     allowed object is
     *     {@link ErrorSeverity }
     */
    public void setSeverity(ErrorSeverity value) {
        this.severity = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed property on this class.
     * 
     * <p>
     * the map is keyed by the name of the attribute and 
     * the value is the string value of the attribute.
     * 
     * the map returned by this method is live, and you can add new attribute
     * by updating the map directly. Because of this design, there's no setter.
     * 
     * @return
     *     always non-null
     */
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
