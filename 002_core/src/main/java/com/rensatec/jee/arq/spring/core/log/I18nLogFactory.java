package com.rensatec.jee.arq.spring.core.log;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Factoría de logs de la arquitectura: logs internacionalizados ({@link I18nLog}) y logs de commons-logging.
 */
public final class I18nLogFactory {

	/**
	 * Bundle de mensajes usado cuando no se indica otro.
	 */
	private static final String DEFAULT_BUNDLE_BASE_NAME = "META-INF/arq-spring/i18n/general/mensajesGeneral";

	private I18nLogFactory() {
		super();
	}

	/**
	 * Devuelve un log internacionalizado para la clase, con los mensajes del bundle indicado.
	 * <p>
	 * Si el bundle no existe, todas las claves se registran como texto literal.
	 * </p>
	 * 
	 * @param clazz
	 *            clase que registra los mensajes (nombre del log)
	 * @param bundleBaseName
	 *            nombre base del bundle de mensajes, p.ej. <code>META-INF/arq-spring/i18n/cache/mensajesCache</code>
	 * @return log internacionalizado
	 */
	public static I18nLog getLogI18n(Class<?> clazz, String bundleBaseName) {
		return new I18nLogImpl(clazz, bundleBaseName);
	}

	/**
	 * Devuelve un log internacionalizado para la clase, con los mensajes generales de la arquitectura (
	 * <code>META-INF/arq-spring/i18n/general/mensajesGeneral</code>).
	 * 
	 * @param clazz
	 *            clase que registra los mensajes (nombre del log)
	 * @return log internacionalizado
	 */
	public static I18nLog getLogI18n(Class<?> clazz) {
		return getLogI18n(clazz, DEFAULT_BUNDLE_BASE_NAME);
	}

	/**
	 * Devuelve el log de commons-logging de la clase, sin internacionalización.
	 * 
	 * @param clazz
	 *            clase que registra los mensajes (nombre del log)
	 * @return log de commons-logging
	 */
	public static Log getLog(Class<?> clazz) {
		return LogFactory.getLog(clazz);
	}

}
