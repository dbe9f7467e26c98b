package com.rensatec.jee.arq.spring.core.servicing.auditing;

public interface Obfuscatable {

	String obfuscate();
}
