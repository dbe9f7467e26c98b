package com.rensatec.jee.arq.spring.core.auditoria;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotación que debe aplicarse a los parámetros de entrada y al valor de retorno del metodo auditable para especificar si este dato debe ser registrado en algún sitio cuando se audite la respectiva ejecución.
 * La anotación incluye la posibilidad de asociar un componente que <i>transforme</i> la información especificada en la anotación.
 * Si no se especifica el componente de transformación, la información especificada en la anotación quedará registrada por defecto.
 * 
 * @see TransformadorDatoAuditable
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
public @interface DatoAuditable {

	// When true, the datum is recorded as null rather than its value.
	boolean omitir() default false;
	
	// The interface class itself is the default because annotation members cannot default to null,
	// so it stands for "no transformer".
	Class<? extends TransformadorDatoAuditable> transformador() default TransformadorDatoAuditable.class;
}
