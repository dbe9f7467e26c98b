package com.rensatec.jee.arq.spring.core.host;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Unlike Campo, this carries no indice or tipo; the field is identified only by its
 * NombreCabecera.
 */
@Target(ElementType.FIELD) // Características de la anotación, especifica que el elemento anotado es un campo.
@Retention(RetentionPolicy.RUNTIME) // Indica el uso de la anotación en tiempo de ejecución, es decir, que se puede obtener a través de una instancia java.lang.reflect.Field por reflexión.
public @interface Cabecera {

	/**
	 * Nombre que define la cabecera a la que hace referencia el campo anotado.
	 *  
	 * @return Nombre de cabecera.
	 */
	public abstract NombreCabecera nombre();

	/**
	 * Establece si el campo se limpia tras realizar la primera transacción en esa conversación, 
	 * maniendo solo el valor tras la primera llamada.
	 * Por defecto, se limpia.
	 * 
	 * @return true/false, si/no quiere limpiar.
	 */
	public abstract boolean limpiar() default true;
	
}
