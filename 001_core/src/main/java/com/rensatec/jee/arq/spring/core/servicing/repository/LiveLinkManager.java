package com.rensatec.jee.arq.spring.core.servicing.repository;

/**
 * Gestor de acceso a repositorio y validacion de identidad
 *
 */
public interface LiveLinkManager {

	/**
	 * Inicializar el repositorio
	 * 
	 * @param keyConfig
	 */
	void setRepository(final String keyConfig);

	/**
	 * Obtener el id del repositorio
	 * 
	 * @return
	 */
	String getRepository();

	/**
	 * Obtener la información de configuracion del repositorio como un objeto
	 * 
	 * @param keyConfig
	 * @return
	 */
	RepositoryInfo getRepositoryInfo(final String keyConfig);

	/**
	 * Obtener el token de acceso a repositorio
	 * 
	 * @param usuario
	 * @return
	 */
	String getToken(final String usuario);

}
