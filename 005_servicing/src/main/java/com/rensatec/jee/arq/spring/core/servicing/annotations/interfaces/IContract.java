package com.rensatec.jee.arq.spring.core.servicing.annotations.interfaces;

import java.util.Map;

/**
 * Interfaz implementada mediante un aspecto de ASPECTJ generado autom&aacute;ticamente
 * para las clases etiquetadas con GenerateIdContracts.
 * <p>Devuelve, por cada campo etiquetado con Contract, su nombre y la llamada a su getter.</p>
 */
public interface IContract {

	/**
	 * Keys are field names, dotted for nested fields; each value comes from the matching getter
	 * chain.
	 */
	public Map<String, String> getIdContracts();
	

}
