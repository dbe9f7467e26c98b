package com.rensatec.jee.arq.spring.core.host;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotación que indica que la clase anotada es una respuesta a una transacción consumida en Host.
 *
 */
@Target(ElementType.TYPE) // Indica el tipo de elemento al cual aplica la anotación.
@Retention(RetentionPolicy.RUNTIME) // Indica el uso de la anotación en tiempo de ejecución, es decir, que se puede obtener a través de una instancia java.lang.Class por reflexión.
public @interface RespuestaTransaccion {
	
	/**
	 * Número de mensaje de host que la anotación identificará. Por defecto el primero.
	 * @return Número de mensaje de host que la clase anotada representa. 
	 */
	@Deprecated
	public int mensaje() default 1;

}
