package com.rensatec.jee.arq.spring.core.servicing.auditing;

import com.rensatec.jee.arq.spring.core.log.I18nLogFactory;
import com.rensatec.jee.arq.spring.core.servicing.context.InvocationContext;

import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Gestor de eventos de telemetr&iacute;a de inicializaci&oacute;n de la
 * invocaci&oacute;n de un servicio de negocio. Genera una entrada en el diario
 * de exposiciones de la aplicaci&oacute;n.
 *
 * @see JournalAuditingEventRegistrar
 *
 */
@Component
public class ServiceStartedJournalAuditingEventRegistrar extends JournalAuditingEventRegistrar<ServiceInvocationStartedFact> {

	/** Log de clase. */
	private static final Log LOG = I18nLogFactory.getLog(ServiceStartedJournalAuditingEventRegistrar.class);
	/** Nombre de la propiedad de activaci&oacute;n. */
	private static final String CONFIGURATION_PROPERTY_REGISTERER_ACTIVE = "com.rensatec.jee.arq.spring.core.servicing.auditing.diary.service.active";
	/** Nombre de la propiedad del tama&ntilde;o m&aacute;ximo de los argumentos auditables. */
	private static final String CONFIGURATION_PROPERTY_AUDITABLE_DATA_MAX_LENGTH = "com.rensatec.jee.arq.spring.core.servicing.auditing.diary.service.auditableData.maxLength";
	/** Valor del tama&ntilde;o m&aacute;ximo de los argumentos auditables por defecto. */
	private static final int AUDITABLE_DATA_MAX_LENGTH = 10000;

	/** Tipo de generador de entradas. */
	private static final String DIARY_TYPE = "M";
	/** Tipo de generador de entradas para el evento de inicializaci&oacute;n. */
	private static final String DIARY_ENTRY_TYPE = "0";
	/** &Iacute;ndice de argumentos de la invocaci&oacute;n. */
	private static final int ARGUMENTS = 20;
	/** &Iacute;ndice de url de la invocaci&oacute;n. */
	private static final int URL = 21;
	/** &Iacute;ndice del m&eacute;todo HTTP de la invocaci&oacute;n. */
	private static final int HTTP_METHOD = 22;
	/** Tama&ntilde;o de la entrada. */
	private static final int ENTRY_SIZE = 23;

	/** Inyecci&oacute;n del ofuscador. */
	@Autowired
	private ServiceInvocationObfuscator obfuscator;

	/**
	 * Entries are written only while both this registrar's property and the global auditing
	 * property are true. A missing property counts as true, so setting either one to false stops
	 * the entries.
	 */
	private boolean isActive() {

		if (configurationManager.getBooleanProperty(CONFIGURATION_PROPERTY_REGISTERER_ACTIVE, Boolean.TRUE)
				&& configurationManager.getBooleanProperty("com.rensatec.jee.arq.spring.core.auditoria.activada", Boolean.TRUE))
			return true;

		return false;
	}

	/**
	 * Obtiene de las propiedades el tama&ntilde;o m&aacute;ximo de los argumentos auditables.
	 *
	 * @return
	 *         El tama&ntilde;o m&aacute;ximo de los argumentos auditables.
	 *
	 */
	private int getAuditableDataMaxLength() {

		return configurationManager.getIntegerProperty(CONFIGURATION_PROPERTY_AUDITABLE_DATA_MAX_LENGTH, AUDITABLE_DATA_MAX_LENGTH);
	}

	/**
	 * Crea una entrada informativa para el diario de exposiciones a partir del
	 * evento de telemetr&iacute;a recibido.
	 *
	 * @param event
	 *            El evento de telemetr&iacute;a.
	 * @return
	 *         El evento de telemetr&iacute;a como entrada de diario
	 *         representada por una estructura de cadenas, una por cada
	 *         contenido serializable a mostrar, en concreto una por cada
	 *         campo del diario.
	 *
	 */
	private String[] createEntry(AuditingEvent<ServiceInvocationStartedFact> event) {

		InvocationContext invocationContext = event.getInvocationContext();

		// This class fills only slots 20 to 22. ENTRY_SIZE is 23, so HTTP_METHOD is the last index
		// that fits.
		String[] entry = createEntry(ENTRY_SIZE, event, DIARY_TYPE, DIARY_ENTRY_TYPE);

		Method smcMethod = invocationContext.getSmcMethod();
		Object[] smcInvocationArguments = invocationContext.getSmcInvocationArgs();

		int auditableDataMaxLength = getAuditableDataMaxLength();
		entry[ARGUMENTS] = obfuscator.createObfuscatableServiceArguments(smcMethod, smcInvocationArguments, auditableDataMaxLength).obfuscate();

		// The invocation context must carry an HTTP request, or this line throws. getRequestURL
		// leaves out the query string.
		entry[URL] = invocationContext.getHttpServletRequest().getRequestURL().toString();
		entry[HTTP_METHOD] = invocationContext.getHttpServletRequest().getMethod();

		return entry;
	}

	@Override
	protected String toJson(String[] entry) {

		StringBuilder builder = new StringBuilder();
		builder.append("{");

		String line = headerFieldsToJson(entry);
		builder.append(line);

		// No comma goes before the first field when the header part is empty.
		boolean addComma = (line.length() != 0);

		// A null slot is left out of the JSON rather than written as null. With an empty header
		// and only the method set, the result is {"httpMethod":"GET"}.
		if (entry[ARGUMENTS] != null) {
			if (addComma) {
				builder.append(",");
			}

			builder.append("\"").append("arguments").append("\"").append(":");
			builder.append(entry[ARGUMENTS]);

			addComma = true;
		}

		if (entry[URL] != null) {
			if (addComma) {
				builder.append(",");
			}

			builder.append("\"").append("url").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[URL])).append("\"");

			addComma = true;
		}

		if (entry[HTTP_METHOD] != null) {
			if (addComma) {
				builder.append(",");
			}

			builder.append("\"").append("httpMethod").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[HTTP_METHOD])).append("\"");
		}

		builder.append("}");

		return builder.toString();
	}

	@Override
	public void register(AuditingEvent<ServiceInvocationStartedFact> event) {

		if (isActive() && LOG.isInfoEnabled()) {
			String[] entry = createEntry(event);

			LOG.info(toJson(entry));
		}
	}
}
