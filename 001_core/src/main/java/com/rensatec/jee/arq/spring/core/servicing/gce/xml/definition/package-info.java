/**
 * Puts this package's JAXB elements in one namespace, with qualified element names.
 */
@XmlSchema(namespace = "http://rensatec.com/gce", elementFormDefault = XmlNsForm.QUALIFIED)
package com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
