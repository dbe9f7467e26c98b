/*
 * Describes one multipart part: a text value, a media type defaulting to any type, a Java type
 * (Void when unset), and whether it is required.
 */
package com.rensatec.jee.arq.spring.core.servicing.providers.wadl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.RUNTIME)
public @interface PartDescription {

    String value() default "";

    String type() default "*/*";

    Class<?> javaType() default Void.class;

    boolean required() default true;

}
