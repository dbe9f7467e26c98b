package com.rensatec.jee.arq.spring.core.servicing.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotaci&oacute;n para todos aquellos campos que etiquetados con este elemento, 
 * realizan una conversi&oacute;n del C&oacute;digo de Negocio en Valor para un mayor 
 * entendimiento de un servicio.
 * <dl>
 * <dt><b>Requerimiento/Caso de uso: </b></dt>
 * <dd>
 * <p>{@link  Format} etiquetar campos que representan el valor del campo o su descripci&oacute;n.</p> 
 * </dd>
 * 
 * <p>
 * <b>Ejemplo de definici&oacute;n: </b><br>
 * </p>
 * <pre>
 * &#064;Format
 * private String codEstado;
 * </pre>
 */
@Target({ElementType.METHOD,ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Format {
	// Annotation members cannot default to null, so an unset table name reads as an empty string;
	// both may be left unset together.
	String srvCodeTable() default "";
	String globalCodeTable() default "";

}
