package com.rensatec.jee.arq.spring.core.auditoria;

/**
 * Interfaz para implementar en el caso de que se quiera cambiar el valor de un dato que va a ser auditado.
 * Por ejemplo, una posible transformación puede ser para enmascarar datos.
 */
public interface TransformadorDatoAuditable {
	
	/**
	 * Transforma el dato que va a ser auditado. La aplicación especificará que clase implementa esta interfaz
	 * como atributo <code>transformador</code> de la anotación <code>DatoAuditable</code>.
	 * @param datoAuditable el dato auditable a transformar.
	 * @return el nuevo dato a auditar.
	 */
	Object transformar(Object datoAuditable);
}
