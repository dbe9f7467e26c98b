package com.rensatec.jee.arq.spring.core.host;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This is the counterpart of Cabecera for options. Since NombreOpcion has no constants, no field
 * can carry it.
 */
@Target(ElementType.FIELD) // Características de la anotación, especifica que el elemento anotado es un campo.
@Retention(RetentionPolicy.RUNTIME) // Indica el uso de la anotación en tiempo de ejecución, es decir, que se puede obtener a través de una instancia java.lang.reflect.Field por reflexión.
public @interface Opcion {

	/**
	 * Nombre que define la opción a la que hace referencia el campo anotado.
	 *  
	 * @return Nombre de opción.
	 */
	public abstract NombreOpcion nombre();
	
}
