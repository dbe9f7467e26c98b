package com.rensatec.jee.arq.spring.core.servicing.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotaci&oacute;n para todos aquellos campos que poseen un identificador &uacute;nico de contrato.
 * <dl>
 * <dt><b>Requerimiento/Caso de uso: </b></dt>
 * <dd>
 * <p>{@link  Contract} etiquetar campos que representan un identificador de contrato con una entidad financiera.</p> 
 * </dd>
 * 
 * <p>
 * <b>Ejemplo de definici&oacute;n: </b><br>
 * </p>
 * Ejemplo a nivel de campo
 * <pre>
 * &#064;Contract
 * private String idContrato;
 * </pre>
 * Ejemplo a nivel de clase:
 * </br>
 * <pre> 
 * &#064;Contract
 * public class BininData extends HeaderOut{
 * 
 *	private String idCta;
 *	
 *	&#064;User
 *	private long fechaTransferencia;
 *	private long horaTransaccion;
 *	private long canalVisualizacion;
 *  ...
 *  
 *  }</pre>
 * <p>
 * Cada vez que un objeto posea  la definici&oacute;n de este elemento, el framework generar&aacute; 
 * un archivo etiquetado con un identificador utilizando ASPECTJ {@link GenerateIdContracts}.</p>
 * </dl>
 */
@Target({ElementType.FIELD,ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Contract {

}
