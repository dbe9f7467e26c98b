package com.rensatec.jee.arq.spring.core.log;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementación de {@link I18nLog} sobre commons-logging y un {@link ResourceBundle}.
 * <p>
 * El mensaje de una clave del bundle se formatea siempre con {@link MessageFormat}. Una clave que no está en el
 * bundle (o sin bundle) es el propio texto del mensaje, y solo se formatea cuando hay parámetros.
 * </p>
 */
class I18nLogImpl implements I18nLog {

	private final Log log;

	/**
	 * Bundle de mensajes; <code>null</code> si no se encontró.
	 */
	private final ResourceBundle bundle;

	I18nLogImpl(Class<?> clazz, String bundleBaseName) {
		this.log = LogFactory.getLog(clazz);
		this.bundle = loadBundle(clazz, bundleBaseName);
	}

	private static ResourceBundle loadBundle(Class<?> clazz, String bundleBaseName) {
		try {
			// El bundle se busca en el class loader de la clase que registra
			return ResourceBundle.getBundle(bundleBaseName, Locale.getDefault(), clazz.getClassLoader());
		} catch (MissingResourceException e) {
			// Sin bundle las claves se registran como texto literal
			return null;
		}
	}

	/**
	 * Construye el texto del mensaje de la clave con los parámetros.
	 */
	private String getMessage(String key, Object[] params) {
		if (key != null && bundle != null && bundle.containsKey(key)) {
			return MessageFormat.format(bundle.getString(key), params);
		}
		if (key != null && params != null && params.length > 0) {
			return MessageFormat.format(key, params);
		}
		return key;
	}

	@Override
	public boolean isDebugEnabled() {
		return log.isDebugEnabled();
	}

	@Override
	public boolean isInfoEnabled() {
		return log.isInfoEnabled();
	}

	@Override
	public boolean isWarnEnabled() {
		return log.isWarnEnabled();
	}

	@Override
	public boolean isErrorEnabled() {
		return log.isErrorEnabled();
	}

	@Override
	public void debug(String key, Object... params) {
		if (log.isDebugEnabled()) {
			log.debug(getMessage(key, params));
		}
	}

	@Override
	public void debug(Throwable t, String key, Object... params) {
		if (log.isDebugEnabled()) {
			log.debug(getMessage(key, params), t);
		}
	}

	@Override
	public void info(String key, Object... params) {
		if (log.isInfoEnabled()) {
			log.info(getMessage(key, params));
		}
	}

	@Override
	public void info(Throwable t, String key, Object... params) {
		if (log.isInfoEnabled()) {
			log.info(getMessage(key, params), t);
		}
	}

	@Override
	public void warn(String key, Object... params) {
		if (log.isWarnEnabled()) {
			log.warn(getMessage(key, params));
		}
	}

	@Override
	public void error(String key, Object... params) {
		if (log.isErrorEnabled()) {
			log.error(getMessage(key, params));
		}
	}

	@Override
	public void error(Throwable t, String key, Object... params) {
		if (log.isErrorEnabled()) {
			log.error(getMessage(key, params), t);
		}
	}

}
