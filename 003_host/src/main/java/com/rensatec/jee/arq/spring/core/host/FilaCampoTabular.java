package com.rensatec.jee.arq.spring.core.host;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marca aquellos DTOs que representen los datos de una fila de un campo 
 * tabular de longitud fija de un multiformato.
 * <p>
 * Esta anotación destaca el carácter de DTO independiente y con entidad propia que
 * necesita este tipo de campo tabular, para poder ser utilizado en el atributo 
 * {@link Campo#filaCampoTabular()}. 
 *
 */
@Target(ElementType.TYPE) // Características de la anotación, especifica el tipo de elemento al cual puede ser aplicado. En este caso es el DTO.
@Retention(RetentionPolicy.RUNTIME) // Indica el uso de la anotación en tiempo de ejecución, es decir, que se puede obtener a través de una instancia Class por reflexión.
public @interface FilaCampoTabular {

}
