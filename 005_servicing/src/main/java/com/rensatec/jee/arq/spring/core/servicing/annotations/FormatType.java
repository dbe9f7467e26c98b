package com.rensatec.jee.arq.spring.core.servicing.annotations;

/**
 * <dl>
 * <dt>Requerimiento/Caso de uso: </dt>
 * <dd>
 * <p>{@link FormatType} define el formato con el que se trata el valor del campo.</p> 
 * </dd>
 * <p>
 * <b>Ejemplo de definici&oacute;n: </b><br>
 * </p>
 * <pre>
 * &#064;Field(format = FormatType.ISO8601, type=FieldType.DATE)
 * private long fechaInicio;
 * </pre>
 */

public enum FormatType {
	/**
	 * Formato de fecha ISO 8601, para campos de tipo {@link FieldType#DATE}
	 */
	ISO8601,

	/**
	 * Formato de importe por defecto, para campos de tipo {@link FieldType#AMOUNT}
	 */
	DEFAULT_AMOUNT
}
