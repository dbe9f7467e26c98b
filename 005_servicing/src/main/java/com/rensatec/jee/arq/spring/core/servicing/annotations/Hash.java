package com.rensatec.jee.arq.spring.core.servicing.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <dl>
 * <dt>Nombre:</dt>
 * <dd>
 * {@link  Hash} <b>(Anotacion)</b>
 * </dd>
 * <dt>Descripci&oacute;n:</dt>
 * <dd><p>Etiqueta para campos cuyo valor se debe tratar como hash.</p></dd>  
 * </dl>
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Hash {
	
}
