package com.rensatec.jee.arq.spring.core.servicing.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotaci&oacute;n para todos aquellos campos que poseen un c&oacute;digo que 
 * representa un valor descriptivo para el mismo.
 * <dl>
 * <dt><b>Requerimiento/Caso de uso: </b></dt>
 * <dd>
 * <p>{@link  CodeTable} etiquetar campos cuyo valor es un c&oacute;digo de una tabla de c&oacute;digos.</p> 
 * </dd>
 * 
 * <p>
 * <b>Ejemplo de definici&oacute;n: </b><br>
 * </p>
 * <pre>
 * &#064;CodeTable(scope=ScopeType.GLOBAL, name="CODEESTADO")
 * private String codEstado;
 * </pre>
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CodeTable {
	//return {@link ScopeType}
	ScopeType scope();
	//return Nombre de la tabla de codigos
	String name();
}
