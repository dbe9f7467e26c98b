package com.rensatec.jee.arq.spring.core.servicios.cxf;

/**
 * Constantes para identificar recursos de las cabeceras de solicitud y respuesta
 */
public class HeaderConstant {
	
	/**
	 * Constante para identificar la información en memoria aplicable a la cabecera de solicitud.
	 */
	public static final String MODIFYLIST_HEADER_MESSAGE="attributesmodifylist";
	
	/**
	 * Constante para identificar la información en memoria aplicable a la cabecera de solicitud.
	 */
	public static final String DELETELIST_HEADER_MESSAGE="attributesdeletelist";
	
	/**
	 * Constante para identificar la información en memoria aplicable a la cabecera de solicitud.
	 */
	public static final String PAYLOAD_HEADER_MESSAGE="payload";
	
}
