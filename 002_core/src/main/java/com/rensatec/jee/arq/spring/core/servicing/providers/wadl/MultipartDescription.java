/*
 * Runtime annotation for methods or parameters that lists the parts of a multipart body as
 * PartDescription entries, with an empty list by default.
 */
package com.rensatec.jee.arq.spring.core.servicing.providers.wadl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = { ElementType.METHOD,
                  ElementType.PARAMETER })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface MultipartDescription {

    PartDescription[] value() default {};

}
