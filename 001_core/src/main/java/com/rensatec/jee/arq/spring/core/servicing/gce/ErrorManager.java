/*
 * Looks up configured error definitions by alias and builds error instances from them, with an
 * optional cause and message arguments.
 */
package com.rensatec.jee.arq.spring.core.servicing.gce;

import com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorInstance;

public interface ErrorManager {
	
	ErrorDefinition getErrorDefinition(String alias);
	ErrorInstance getErrorInstance(String alias, String... arguments) throws IllegalArgumentException;
	ErrorInstance getErrorInstance(String alias, Throwable cause, String... arguments) throws IllegalArgumentException;

}
