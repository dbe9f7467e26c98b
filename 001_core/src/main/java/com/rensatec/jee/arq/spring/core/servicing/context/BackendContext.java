/*
 * Serializable store of String key/value pairs describing backend interaction context; the public
 * constants are the key names. setProperty stores values raw, but every read goes through clean,
 * which trims them and turns blank or missing values into null. The typed getters build on that
 * read and fall back to a default or null. containsProperty checks the raw map, so it can be true
 * for a key whose getProperty returns null.
 */
package com.rensatec.jee.arq.spring.core.servicing.context;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Información de definicion del contexto de interaccion con los integration-services / backends.
 */
public class BackendContext implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String AAP = "aap";
	public static final String SHARED = "shared";
	public static final String PROFILABLE = "profilable";
	public static final String VERSION = "version";
	public static final String USER = "user";
	public static final String TRANSACTIONAL_USER = "transactionalUser";
	public static final String LANGUAGE = "language";
	public static final String AUTHORIZATION = "authorization";
	public static final String PHYSICAL_BANK = "physicalBank";
	public static final String OPERATIONAL_BANK = "operationalBank";
	public static final String CALLING_CHANNEL = "callingChannel";
	public static final String BASE_FOREIGN_CURRENCY = "baseForeignCurrency";
	public static final String SECONDARY_FOREIGN_CURRENCY = "secondaryForeignCurrency";
	public static final String CLIENT_TYPE_ID = "clientTypeId";
	public static final String CLIENT_ID = "clientId";
	public static final String CONTACT_ID = "contactId";
	public static final String AUTHORIZATION_VERSION = "authorizationVersion";
	public static final String ACCESS_MEDIUM = "accessMedium";
	public static final String PHYSICAL_BRANCH = "physicalBranch";
	public static final String OPERATIONAL_BRANCH = "operationalBranch";
	public static final String PHYSICAL_ORIGIN = "physicalOrigin";
	public static final String COUNTRY = "country";
	public static final String POSITION = "position";
	public static final String PRODUCT_SERVICE = "productService";
	public static final String BACKEND_SESSION_ID = "backendSessionID";
	public static final String BACKEND_SESSION_PREOPENED = "backendSessionPreOpened";
	public static final String ACCOUNTING_TERMINAL = "accountingTerminal";
	public static final String LOGICAL_TERMINAL = "logicalTerminal";
	public static final String CHANNEL_DIALOG_ID = "channelDialogId";
	public static final String ASTA_MX_ACCESS_CODE = "ASTAMxAccessCode";
	public static final String ASTA_MX_USER_ID = "ASTAMxUserId";
	public static final String SEQUENCE = "sequence";
	public static final String PROCESS_MODE = "processMode";
	public static final String CLIO = "CLIO";
	public static final String CONFIDENTIALITY = "confidentiality";
	public static final String TYPE = "type";
	public static final String IMC = "imc";

	/**
	 * HashMap accepts null keys and values; iteration order in toString is unspecified.
	 */
	private Map<String, String> properties = new HashMap<>();

	// Devuelve el valor sin espacios, o null si es nulo o queda vacío.
	private String clean(String value) {
		if (value == null) {
			return null;
		}

		// Example: "  12 " becomes "12"; "   " trims to empty and yields null.
		String cleanedValue = value.trim();
		if ("".equals(cleanedValue)) {
			return null;
		}

		return cleanedValue;
	}

	/**
	 * Stored untrimmed; a second put for the same name replaces the earlier value.
	 */
	public void setProperty(String name, String value) {
		this.properties.put(name, value);
	}

	public boolean containsProperty(String name) {
		return this.properties.containsKey(name);
	}

	public String getProperty(String name) {
		return this.clean(this.properties.get(name));
	}

	/**
	 * The default applies both when the key is absent and when its value is blank.
	 */
	public String getProperty(String name, String defaultValue) {
		String value = this.getProperty(name);
		if (value == null) {
			return defaultValue;
		}

		return value;
	}

	public Integer getIntegerProperty(String name) {
		String value = this.getProperty(name);
		if (value == null) {
			return null;
		}

		// Example: " 42 " is trimmed by getProperty and parses to 42. "4.2", "abc" or a value
		// beyond int range throw NumberFormatException and become null.
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public Integer getIntegerProperty(String name, Integer defaultValue) {
		Integer value = this.getIntegerProperty(name);
		if (value == null) {
			return defaultValue;
		}

		return value;
	}

	public Boolean getBooleanProperty(String name) {
		String value = this.getProperty(name);
		if (value == null) {
			return null;
		}

		// Boolean.valueOf is true only for "true", ignoring case; other non-blank text such as
		// "yes" or "1" gives false, not null.
		return Boolean.valueOf(value);
	}

	/**
	 * The default is used only for missing or blank values; unparseable text has already become
	 * false.
	 */
	public Boolean getBooleanProperty(String name, Boolean defaultValue) {
		Boolean value = this.getBooleanProperty(name);
		if (value == null) {
			return defaultValue;
		}

		return value;
	}

	/**
	 * Prints the raw map, so untrimmed and blank values appear as stored.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("BackendContext [properties=");
		builder.append(properties);
		builder.append("]");
		return builder.toString();
	}
}
