package com.rensatec.jee.arq.spring.core.host;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Asocia un campo en la petición/respuesta con un código de formato específico de Host.
 * <p>
 * El motor utilizara este valor para pasarlo a su representación byteado.
 *
 */
@Target(ElementType.FIELD) // Características de la anotación, especifica que el elemento anotado es un campo.
@Retention(RetentionPolicy.RUNTIME) // Indica el uso de la anotación en tiempo de ejecución, es decir, que se puede obtener a través de una instancia java.lang.reflect.Field por reflexión.
public @interface Campo 	{

	/**
	 * Índice para efectos de ordenación del campo en la plantilla para la generación del formato de host. Debe ser un campo obligatorio para todos los campos de la plantilla.
	 * 
	 * @return Índice.
	 */
	public abstract int indice();
	
	/**
	 * Nombre del campo, para efectos meramente informativos.
	 * 
	 * @return Nombre del campo.
	 */
	public abstract String nombre();

	/**
	 * Tipo del campo.
	 * 
	 * @return Tipo del campo.
	 */
	public abstract TipoCampo tipo();
	
	/**
	 * Establece si el campo es de entrada obligatoria o no. Por defecto se considera como no obligatorio.
	 * 
	 * @return true/false, si/no es obligatorio.
	 */
	public abstract boolean obligatorio() default false;
	/**
	 * Para campos numéricos enteros/decimales, establece si el campo tiene indicación de signo o no. 
	 * Por defecto no.
	 * @return true/false, si/no tiene signo.
	 */
	public abstract boolean signo() default false;
	
	/**
	 * Para campos numéricos decimales, número de decimales del campo.
	 * @return Número de decimales.
	 */
	public abstract int decimales() default 0;
	
	/**
	 * Longitud mínima del campo cuando el tipo de campo es VARCHAR.
	 * @return Longitud.
	 */
	public abstract int longitudMinima() default 0;
	
	/**
	 * Longitud máxima del campo cuando el tipo de campo es VARCHAR.
	 * @return Longitud.
	 */
	public abstract int longitudMaxima() default 0;
	
	/**
	 * Indica el texto que se debe incluir en el formato de datos. 
	 * Por defecto, el tipo de campo indica la construcción del formato.
	 * @return Formato.
	 */
	public abstract String formato() default "";
	
	/**
	 * Para campos de tipo tabular de longitud fija, clase que representa la parte fija, 
	 * esto es, el DTO anotado con {@link FilaCampoTabular @FilaCampoTabular}. 
	 * Si no se especifica, se usa {@code Void.class}.
	 * @return Clase de la parte fija.
	 */
	public abstract Class<?> filaCampoTabular() default Void.class;
	
	/**
	 * Establece si el campo se limpia tras realizar la primera transacción en esa conversación, 
	 * maniendo solo el valor tras la primera llamada.
	 * Por defecto, se limpia.
	 * 
	 * @return true/false, si/no quiere limpiar.
	 */
	public abstract boolean limpiar() default true;
	
}
