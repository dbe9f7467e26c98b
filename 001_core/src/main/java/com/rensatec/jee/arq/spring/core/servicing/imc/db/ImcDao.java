package com.rensatec.jee.arq.spring.core.servicing.imc.db;

/**
 * DAO para el acceso a datos de la aplicacion de seguridad interna
 *
 */
public interface ImcDao {

	/**
	 * Leer registro a partir de PK contexto
	 * 
	 * @param key
	 * @return
	 */
	Tqsrvcon findContractByKey(final TqsrvconPK key);

	/**
	 * Crear nuevo contexto
	 * 
	 * @param contrato
	 */
	void createContract(final Tqsrvcon contrato);

	/**
	 * Modificar un registro en la tabla de contextos
	 * 
	 * @param contrato
	 */
	void updateContract(final Tqsrvcon contrato);

	/**
	 * Eliminar registros por un key contraro
	 * 
	 * @param key
	 */
	void deleteContract(TqsrvconPK key);

	/**
	 * Leer registro a partir de PK usuario
	 * 
	 * @param tqsrvusuPK
	 * @return
	 */
	Tqsrvusu findUserByKey(TqsrvusuPK tqsrvusuPK);

	/**
	 * Crear nuevo usuario
	 *
	 * @param usuario
	 */
	void createUser(final Tqsrvusu usuario);

	/**
	 * Modificar un registro en la tabla de usuarios
	 * 
	 * @param usuario
	 */
	void updateUser(final Tqsrvusu usuario);

	/**
	 * Eliminar registros por un key usuario
	 * 
	 * @param usuarioPK
	 */
	void deleteUser(TqsrvusuPK usuarioPK);
}
