package com.rensatec.jee.arq.spring.core.servicing.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * declare @type: com.rensatec.jee.arq.spring.core.servicing.annotations.GenerateIdContracts
 * M&eacute;todo con que utiliza las etiquetas introducidas por {@link Contract}
 * que retorna un {@link java.util.Map} de los valores listados con {@link Contract}
 * <p>De una interfaz: </p> 
 * <pre>public Map<String,String> getIdContracts();</pre> 
 * esto para poder acceder a la informaci&oacute;n de manera simple.
 * <br/>
 * <dt>Ejemplo</dt>
 * <dl>
 * <dd>
 * <pre>
 * 
@GenerateIdContracts
public class BininData extends HeaderOut{
	
	private String idCta;
	
	@Contract
	private long fechaTransferencia;
	private long horaTransaccion;
	private long canalVisualizacion;
	
	.. 
	private AddressBean direccionBean;
	private long referenciaTransferencia;
	private ExpirableString producto;
	private String lenguaje;
	
</pre>
 * </dd>
 * </dl>
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface GenerateIdContracts {

}
