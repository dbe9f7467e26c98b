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
 * <p>Etiquetar todos aquellos beans que lleven informaci&oacute;n Sensible.</p>
 * </dd>
 * 
 * <p>
 * <b>Ejemplo de definici&oacute;n: </b><br>
 * </p>
 * <pre>
 * &#064;SecurityFunction(function=15012013)
 * public class NumeroTarjetaBean {
 * </pre>
 * </dl>
 */
@Target({ElementType.TYPE,ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface SecurityFunction {
	// An int member cannot be null, so 0 is what a usage that leaves function unset returns,
	// unlike an explicit 15012013.
	int function() default 0;
}
