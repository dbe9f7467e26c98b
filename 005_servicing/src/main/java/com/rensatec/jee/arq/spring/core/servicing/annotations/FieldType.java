package com.rensatec.jee.arq.spring.core.servicing.annotations;

/**
 * <dl>
 * <dt>Requerimiento/Caso de uso: </dt>
 * <dd>
 * <p>{@link  FieldType} Definiendo el tipo de dato del campo.</p> 
 * </dd>
 * <p>
 * <b>Ejemplo de definici&oacute;n: </b><br>
 * </p>
 * <pre>
 * &#064;Field(format = FormatType.ISO8601, type=FieldType.DATE)
 * private long fechaInicio;
 * </pre>
 */
public enum FieldType{
	/**
	 * <p>
	 * Fecha, este tipo es definido cuando el campo a etiquetar es una fecha
	 * </p>
	 */
	DATE, 
	/**
	 * <p>
	 * Importe, este tipo es definido cuando el campo a etiquetar es un monto
	 * </p>
	 */
	AMOUNT
	};
