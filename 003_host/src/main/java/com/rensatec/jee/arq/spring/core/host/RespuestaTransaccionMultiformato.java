package com.rensatec.jee.arq.spring.core.host;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotación con la cual indicaremos a una clase que representa una respuesta a una transacción multiformato.
 * <P> Esta anotación deberá incluir los diferentes formatos de host que utilizará la respuesta.
 * <P> Además la clase anotada, deberá implementar la intefaz {@link MensajeMultiformato} de tal forma que
 * {@link MensajeMultiformato#getCuerpoComoFormato(Class)} devuelva las instancias que según el formato
 * del mensaje representan la respuesta transaccional.
 * 
 *
 */
@Target(ElementType.TYPE) // Indica el tipo de elemento al cual aplica la anotación.
@Retention(RetentionPolicy.RUNTIME) // Indica el uso de la anotación en tiempo de ejecución, es decir, que se puede obtener a través de una instancia java.lang.Class por reflexión.
@Deprecated
public @interface RespuestaTransaccionMultiformato {
	
	/**
	 * @return Formatos en los que se podrá representar el mensaje.
	 */
	public Class<?> [] formatos();

}
