package com.rensatec.jee.arq.spring.core.servicing.auditing;

import com.rensatec.jee.arq.spring.core.auditoria.UtilidadesAuditoria;

/**
 * Utilidades JSON de los registradores de diario.
 */
public final class JsonUtils {

	private JsonUtils() {
	}

	/**
	 * Escapes the characters in a <code>String</code> using JSON String rules, without quotes.
	 * @param str the input
	 * @return the result, or null for null
	 * @see UtilidadesAuditoria#toJsonString(String)
	 */
	public static String toJsonString(String str) {
		return UtilidadesAuditoria.toJsonString(str);
	}

}
