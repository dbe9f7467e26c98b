package com.rensatec.jee.arq.spring.core.servicing.gce;

import com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition.ErrorMetainfo;
import com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition.ErrorSeverity;

import java.util.List;

/**
 * <p>Contiene la definición del error obtenido desde la configuración. Esta definición está pensada para
 * construir errores. Por lo tanto para obtener campos calculados se deberán utilizar los atributos
 * devueltos por la clase <code>ErrorInstance</code>.</p>
 */
public interface ErrorDefinition {
	
	String getArchitecture();
	String getApplication();
	String getBusinessService();
	String getFamily();
	/**
	 * Primitive int, so an implementation cannot report an absent code or status as null; it must
	 * return a number.
	 */
	int getCode();
	String getAlias();
	ErrorSeverity getSeverity();
	int getHttpStatus();
	ErrorMetainfo getMetainfo();
	List<ErrorMessage> getMessages();
	
}
