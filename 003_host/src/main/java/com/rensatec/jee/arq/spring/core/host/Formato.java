package com.rensatec.jee.arq.spring.core.host;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Asocia una entidad con un código de formato específico de Host.
 * <p>
 * El motor cliente utilizara esta información para escoger el formato específico para representación de esta entidad.
 *
 */
@Target(ElementType.TYPE) // Características de la anotación, especifica el tipo de elemento al cual puede ser aplicado.
@Retention(RetentionPolicy.RUNTIME) // Indica el uso de la anotación en tiempo de ejecución, es decir, que se puede obtener a través de una instancia java.lang.Class por reflexión.
public @interface Formato	{
	
	/**
	 * Nombre del formato a utilizar.
	 * @return Nombre del formato.
	 */
	public abstract String nombre();

}
