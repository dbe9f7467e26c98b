package com.rensatec.jee.arq.spring.core.servicing.context.persister.db;

/**
 * Interfaz en la jerarquia de acceso a datos para la persistencia  de contexto  en base de datos relacional.
 * <p/>
 */
public interface IContextDao {
	/**
	 * Obtener el contexto
	 * @param key llave cod_idlogin, cod_aap
	 * @return o null si no existe el objeto
	 */
	Tqsrvctx findContextByKey(TqsrvctxPK key);
	/**
	 * Crear el contexto
	 * @param ctx
	 */
	void createContext(final  Tqsrvctx ctx);
	/**
	 * Actualizar el contexto
	 * @param ctx 
	 */
	void updateContext(final  Tqsrvctx ctx);
	/**
	 * Eliminar Contexto
	 * @param key llave cod_idlogin, cod_aap
	 */
	void deleteContext(TqsrvctxPK key);

}
