package com.rensatec.jee.arq.spring.core.host;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marca aquel atributo de un DTO que contiene el cuerpo del mensaje de Host.
 *
 */
@Target(ElementType.FIELD) // Característica de la anotación, especifica el tipo de elemento al cual puede ser aplicado. En este caso es el campo.
@Retention(RetentionPolicy.RUNTIME) // Indica el uso de la anotación en tiempo de ejecución, es decir, que se puede obtener a través de una instancia java.lang.reflect.Field por reflexión.
public @interface Cuerpo 	{
	
}
