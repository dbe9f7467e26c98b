/*
 * Supplies documentation text for a resource class, for an operation, for an operation's response,
 * and for one operation parameter chosen by its index.
 */
package com.rensatec.jee.arq.spring.core.servicing.providers.wadl;

import org.apache.cxf.jaxrs.model.ClassResourceInfo;
import org.apache.cxf.jaxrs.model.OperationResourceInfo;

public interface DocumentationProvider {

	String getClassDoc(ClassResourceInfo classInfo);

	String getMethodDoc(OperationResourceInfo operationInfo);

	String getMethodResponseDoc(OperationResourceInfo operationInfo);

	String getMethodParameterDoc(OperationResourceInfo operationInfo, int parameterIndex);

}
