package com.rensatec.jee.arq.spring.core.servicing.annotations;

/**
 * <dl>
 * <dt>Requerimiento/Caso de uso: </dt>
 * <dd>
 * <p>{@link  ScopeType} se definie la disponibilidad de la tabla de c&oacute;digos</p>
 * </dd>
 * <pre>
 * &#064;CodeTable(scope=ScopeType.GLOBAL, name="CODEESTADO")
 * private String codEstado;
 * </pre>
 */
public enum ScopeType {
	/**
	 * Los datos se encuentran resguardados en un Repositorio Global
	 */
	GLOBAL, 
	/**
	 * Los datos se encuentran resguardados en un archivo local del servicio
	 */
	LOCAL,
};
