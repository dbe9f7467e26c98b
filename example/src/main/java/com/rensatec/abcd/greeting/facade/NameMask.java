package com.rensatec.abcd.greeting.facade;

import com.rensatec.jee.arq.spring.core.auditoria.TransformadorDatoAuditable;

/**
 * Audit transformer of a greeting request: the journal keeps only the first letter of the name
 * (set for greet in abcd_greeting_configuration.properties).
 */
public class NameMask implements TransformadorDatoAuditable {

	@Override
	public Object transformar(Object datoAuditable) {
		GreetingRequest request = (GreetingRequest) datoAuditable;
		GreetingRequest masked = new GreetingRequest();
		masked.setName(request.getName().isEmpty() ? "***" : request.getName().charAt(0) + "***");
		masked.setUser(request.getUser());
		masked.setAccount(request.getAccount());
		return masked;
	}
}
