package com.rensatec.jee.arq.spring.core.host;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotación que indica que la clase anotada es la definición de una transacción Host.
 *
 *
 */
@Target(ElementType.TYPE) // Indica el tipo de elemento al cual aplica la anotación.
@Retention(RetentionPolicy.RUNTIME) // Indica el uso de la anotación en tiempo de ejecución, es decir, que se puede obtener a través de una instancia java.lang.Class por reflexión.
public @interface Transaccion {
	
	/**
	 * Nombre de la transacción web services.
	 * @return Nombre de transacción.
	 */
	public abstract String nombre();

	/**
	 * Tipo de la transacción web services, numérico.
	 * @return Tipo de transacción.
	 */
	public abstract int tipo();

	/**
	 * Subtipo de la transacción web services, numérico.
	 * @return Subtipo de transacción.
	 */
	public abstract int subtipo();

	/**
	 * Versión de la transacción web services, numérico.
	 * @return Versión de transacción.
	 */
	public abstract int version();

	/**
	 * Clase de respuesta de esta transacción.
	 * @return Clase de la respuesta de la transacción.
	 */
	public abstract Class<?> respuesta();

	/**
	 * Clave de configuración de la definición de transacciones.
	 * @return Clave a utilizar para la transacción dentro de la configuración.
	 */
	public abstract String configuracion();
	
	/**
	 * Atributos extra a añadir en la definición de la transacción.
	 * @return Atributos personalizados.
	 */
	public abstract Atributo [] atributos() default {};
	
}
