package com.rensatec.jee.arq.spring.core.servicing.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <dl>
 * <dt><b>Requerimiento/Caso de uso: </b></dt>
 * <dt>Definici&oacute;n:</dt>
 * <dd>
 * <p>Etiquetar todos aquellos beans que definen una estructura de informaci&oacute;n customizada.</p>
 * </dd>
 * 
 * <p>
 * <b>Ejemplo de definici&oacute;n: </b><br>
 * </p>
 * <pre>
 * &#064;SemanticType("BASE:DIRECCION_BASE:DIRECCION_ANSWER")
 * public class NumeroTarjetaBean {
 * </pre>
 * </dl>
 */
@Target({ElementType.TYPE,ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface SemanticType {
	// Reads as an empty string when unset; a colon-separated value like the example stays one
	// string, and nothing here splits it.
	String value() default "";
}
