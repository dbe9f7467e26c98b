/*
 * Gives the XML element QName for a Java value type, using its annotations and a map from classes
 * to QNames.
 */
package com.rensatec.jee.arq.spring.core.servicing.providers.wadl;

import java.lang.annotation.Annotation;
import java.util.Map;

import javax.xml.namespace.QName;

public interface ElementQNameResolver {
	
	QName resolve(Class<?> valueType, Annotation[] annotations, Map<Class<?>, QName> packageMap);
}
