package com.rensatec.jee.arq.spring.core.httpService;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
* Anotacion para implementar un <i>HTTP Client</i> para un servicio Web HTTP en el integrador.
*/
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HttpClient {

	String serviceName();

	
}
