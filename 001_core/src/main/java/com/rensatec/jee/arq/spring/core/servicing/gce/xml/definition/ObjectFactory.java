package com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ErrorDefinitions }
     */
    public ErrorDefinitions createErrorDefinitions() {
        // A JAXBContext built from this package name finds the bound classes through these
        // methods; a new bound class needs one here. Each call returns a fresh instance whose
        // lists are not yet created.
        return new ErrorDefinitions();
    }

    /**
     * Create an instance of {@link ErrorMetainfo }
     */
    public ErrorMetainfo createErrorMetainfo() {
        return new ErrorMetainfo();
    }

    /**
     * Create an instance of {@link ErrorMessage }
     */
    public ErrorMessage createErrorMessage() {
        return new ErrorMessage();
    }

    /**
     * Create an instance of {@link ErrorDefinition }
     */
    public ErrorDefinition createErrorDefinition() {
        // This is the XML-bound class of this package, not the gce interface of the same name.
        return new ErrorDefinition();
    }

    /**
     * Create an instance of {@link ErrorMetainfoProperty }
     */
    public ErrorMetainfoProperty createErrorMetainfoProperty() {
        return new ErrorMetainfoProperty();
    }

}
