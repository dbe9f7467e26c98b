package com.rensatec.jee.arq.spring.core.log;

/**
 * Log con mensajes internacionalizados.
 * <p>
 * Cada mensaje se indica con una clave que se busca en el bundle de mensajes del log y se formatea con
 * {@link java.text.MessageFormat} usando los parámetros recibidos. Si la clave no está en el bundle, se
 * registra como texto literal (formateado con los parámetros, si los hay).
 * </p>
 * 
 * @see I18nLogFactory
 */
public interface I18nLog {

	boolean isDebugEnabled();

	boolean isInfoEnabled();

	boolean isWarnEnabled();

	boolean isErrorEnabled();

	/**
	 * Registra en nivel DEBUG el mensaje de la clave.
	 * 
	 * @param key
	 *            clave del mensaje en el bundle, o texto literal
	 * @param params
	 *            parámetros del mensaje
	 */
	void debug(String key, Object... params);

	/**
	 * Registra en nivel DEBUG el mensaje de la clave junto con la excepción.
	 * 
	 * @param t
	 *            excepción a registrar
	 * @param key
	 *            clave del mensaje en el bundle, o texto literal
	 * @param params
	 *            parámetros del mensaje
	 */
	void debug(Throwable t, String key, Object... params);

	/**
	 * Registra en nivel INFO el mensaje de la clave.
	 * 
	 * @param key
	 *            clave del mensaje en el bundle, o texto literal
	 * @param params
	 *            parámetros del mensaje
	 */
	void info(String key, Object... params);

	/**
	 * Registra en nivel INFO el mensaje de la clave junto con la excepción.
	 * 
	 * @param t
	 *            excepción a registrar
	 * @param key
	 *            clave del mensaje en el bundle, o texto literal
	 * @param params
	 *            parámetros del mensaje
	 */
	void info(Throwable t, String key, Object... params);

	/**
	 * Registra en nivel WARN el mensaje de la clave.
	 * 
	 * @param key
	 *            clave del mensaje en el bundle, o texto literal
	 * @param params
	 *            parámetros del mensaje
	 */
	void warn(String key, Object... params);

	/**
	 * Registra en nivel ERROR el mensaje de la clave.
	 * 
	 * @param key
	 *            clave del mensaje en el bundle, o texto literal
	 * @param params
	 *            parámetros del mensaje
	 */
	void error(String key, Object... params);

	/**
	 * Registra en nivel ERROR el mensaje de la clave junto con la excepción.
	 * 
	 * @param t
	 *            excepción a registrar
	 * @param key
	 *            clave del mensaje en el bundle, o texto literal
	 * @param params
	 *            parámetros del mensaje
	 */
	void error(Throwable t, String key, Object... params);

}
