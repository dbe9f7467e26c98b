package com.rensatec.jee.arq.spring.core.servicing.auditing;

/**
 * Marca interfaz que representa el conjunto genérico de hechos a auditar dentro de una invocación a servicio.
 */
public interface Fact {

}
