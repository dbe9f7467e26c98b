/**
 * Places every JAXB-bound type of this package in one XML namespace and requires
 * namespace-qualified element names.
 */
@XmlSchema(namespace = "http://rensatec.com/arq-spring-servicing/gce-extension", elementFormDefault = XmlNsForm.QUALIFIED)
package com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
