package com.rensatec.jee.arq.spring.core.servicing.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotaci&oacute;n para todos aquellos campos etiquetados,
 * <dl>
 * <dt><b>Requerimiento/Caso de uso: </b></dt>
 * <dd>
 * <p>{@link  User} etiquetar campos que representan datos relacionados con un usuario.</p> 
 * </dd>
 * <dl>
 * <dt>Ejemplo:</dt>
 * <dd>
 * <b>Ejemplo de definici&oacute;n: </b><br>
 * <pre>
 * public class BininData extends HeaderOut{
 * 
 *	private String idCta;
 * 
 *	private long fechaTransferencia;
 *	private long horaTransaccion;
 *	private long canalVisualizacion;
 *	
 *	&#064;User
 *	private String nroDocumentoBeneficiario;
 *	
 *	private String idReferencia;
 *	private String textoReferencia;
 *	
 *	
 *	private AddressBean direccionBean;
 *	private long referenciaTransferencia;
 *	private ExpirableString producto;
 *	private String lenguaje;
 *  ...
 *  
 *  }</pre>
 * </dd>
 * </dl>
 * para que su definici&oacute;n este completa, es necesario agregarle la anotaci&oacute;n {@link GenerateIdUsers}.
 * </dl>
 */
@Target({ElementType.FIELD,ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface User {

}
