/**
 * Binds the JAXB types in this package to the ps9 namespace with prefix ps9; with UNQUALIFIED
 * form, local elements are written without that namespace.
 */
@XmlSchema(namespace = "http://rensatec.com/spring/servicios/host/protocolo/ps9", xmlns = @XmlNs(prefix = "ps9", namespaceURI = "http://rensatec.com/spring/servicios/host/protocolo/ps9"), elementFormDefault = XmlNsForm.UNQUALIFIED)
package com.rensatec.jee.arq.spring.core.host.protocolo.ps9.aplicacion;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
