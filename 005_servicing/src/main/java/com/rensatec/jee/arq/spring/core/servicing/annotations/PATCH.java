package com.rensatec.jee.arq.spring.core.servicing.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.ws.rs.HttpMethod;

/**
 * Anotaci&oacute;n al nivel de metodo que represeta en este caso al verbo PATCH
 * <dl>
 * <dt><b>Requerimiento/Caso de uso: </b></dt>
 * <dd>
 * <p>Anotaci&oacute;n al nivel de metodo que represeta en este caso al verbo PATCH</p>
 * </dd>
 * <b>Ejemplo de definici&oacute;n: </b>
 * </p>
 * <pre>
 * &#064;PATCH 
 * Response updateUserData(&#064;BeanToValidate &#064;PathParam("idUser") String idUser, 
 *	InputPladesActualizarDatos argInputPladesActualizarDatos);
 * </pre>
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@HttpMethod("PATCH")
public @interface PATCH {

}
