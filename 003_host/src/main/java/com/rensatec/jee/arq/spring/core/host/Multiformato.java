package com.rensatec.jee.arq.spring.core.host;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indica una lista de clases que implementarán representaciones DTO de los diferentes formatos del mensaje Multiformato.
 * 
 *
 */
@Target(ElementType.TYPE) // Características de la anotación, especifica el tipo de elemento al cual puede ser aplicado.
@Retention(RetentionPolicy.RUNTIME) // Indica el uso de la anotación en tiempo de ejecución, es decir, que se puede obtener a través de una instancia java.lang.Class por reflexión.
public @interface Multiformato	 {

	/**
	 * Lista de clases que implementan representaciones de los distintos formatos de un mensaje multiformato.
	 * @return Clases a implementar.
	 */
	public abstract Class<?> [] formatos();

}
