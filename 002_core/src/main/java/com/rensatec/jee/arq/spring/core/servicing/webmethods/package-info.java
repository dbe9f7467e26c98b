/**
 * Sets the default XML namespace for the JAXB-bound types in this package.
 */
@XmlSchema(namespace = "http://qowm.example/ws/TaskService")
package com.rensatec.jee.arq.spring.core.servicing.webmethods;

import javax.xml.bind.annotation.XmlSchema;
