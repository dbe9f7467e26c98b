package com.rensatec.jee.arq.spring.core.servicing.annotations.interfaces;

import java.util.Map;

/**
 * <b>NOTA</b>Interface/Contracs utilizada que define un contrato de b&uacute;squeda de informaci&oacute;n
 * de los campos etiquetados para usuarios.
 */
public interface IUser {
	/**
	 * <b>METODO</b>generado autom&aacute;ticamente por ASPECTJ 
	 * para las clases etiquetadas con GenerateIdUsers.
	 * <p>Devuelve, por cada campo etiquetado con User, su nombre y la llamada a su getter.</p>
	 */
	public Map<String, java.lang.String> getIdUsers();
}
