package com.rensatec.jee.arq.spring.core.servicing.auditing;

import com.rensatec.jee.arq.spring.core.log.I18nLogFactory;

import org.apache.commons.logging.Log;
import org.springframework.stereotype.Component;

/**
 * Gestor de eventos de telemetr&iacute;a de inicializaci&oacute;n de una
 * invocaci&oacute;n de una transacci&oacute;n hacia un protocolo de salida.
 * Genera una entrada en el diario de exposiciones de la aplicaci&oacute;n.
 *
 * @see JournalAuditingEventRegistrar
 *
 */
@Component
public class TransactionStartedJournalAuditingEventRegistrar
	extends JournalAuditingEventRegistrar<TransactionInvocationStartedFact> {

	/** Log de clase. */
	private static final Log LOG = I18nLogFactory.getLog(TransactionStartedJournalAuditingEventRegistrar.class);
	/** Nombre de la propiedad de activaci&oacute;n. */
	private static final String CONFIGURATION_PROPERTY_REGISTERER_ACTIVE = "com.rensatec.jee.arq.spring.core.servicing.auditing.diary.transaction.active";

	/** Tipo de generador de entradas. */
	private static final String DIARY_TYPE = "T";
	/** Tipo de generador de entradas para el evento de inicializaci&oacute;n. */
	private static final String DIARY_ENTRY_TYPE = "0";
	/** &Iacute;ndice del nombre de la transacci&oacute;n hacia el protocolo. */
	private static final int TRANSACTION_NAME = 20;
	/** &Iacute;ndice del tipo de la transacci&oacute;n hacia el protocolo. */
	private static final int TRANSACTION_TYPE = 21;
	/** &Iacute;ndice del subtipo de la transacci&oacute;n hacia el protocolo. */
	private static final int TRANSACTION_SUBTYPE = 22;
	/** &Iacute;ndice de la versi&oacute;n de la transacci&oacute;n hacia el protocolo. */
	private static final int TRANSACTION_VERSION = 23;
	/** &Iacute;ndice del nombre del protocolo usado por la transacci&oacute;n. */
	private static final int PROTOCOL_NAME = 24;
	/** &Iacute;ndice del mensaje de la llamada hacia el protocolo. */
	private static final int LOGICAL_MESSAGE = 25;
	/** Tama&ntilde;o de la entrada. */
	private static final int ENTRY_SIZE = 26;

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
	private String[] createEntry(AuditingEvent<TransactionInvocationStartedFact> event) {

		TransactionInvocationStartedFact transactionInvocationStartedFact = event.getFact();

		// This class fills only slots 20 to 25. ENTRY_SIZE 26 is one past LOGICAL_MESSAGE.
		String[] entry = createEntry(ENTRY_SIZE, event, DIARY_TYPE, DIARY_ENTRY_TYPE);

		entry[TRANSACTION_NAME] = transactionInvocationStartedFact.getTransactionName();
		entry[TRANSACTION_TYPE] = transactionInvocationStartedFact.getTransactionType();
		entry[TRANSACTION_SUBTYPE] = transactionInvocationStartedFact.getTransactionSubtype();
		entry[TRANSACTION_VERSION] = transactionInvocationStartedFact.getTransactionVersion();
		entry[PROTOCOL_NAME] = transactionInvocationStartedFact.getProtocolName();
		// Each value is stored as the fact returns it. A null value leaves the corresponding key
		// out of the JSON.
		entry[LOGICAL_MESSAGE] = transactionInvocationStartedFact.getMessage();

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

		// Keys are written in slot order, and null slots are skipped rather than written as null.
		if (entry[TRANSACTION_NAME] != null) {
			if (addComma) {
				builder.append(",");
			}

			builder.append("\"").append("transactionName").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[TRANSACTION_NAME])).append("\"");

			addComma = true;
		}

		// Type, subtype and version are written without surrounding quotes, unlike the other
		// fields. A version of 2 gives "transactionVersion":2, so the value must itself be a valid
		// JSON token.
		if (entry[TRANSACTION_TYPE] != null) {
			if (addComma) {
				builder.append(",");
			}

			builder.append("\"").append("transactionType").append("\"").append(":");
			builder.append(JsonUtils.toJsonString(entry[TRANSACTION_TYPE]));

			addComma = true;
		}

		if (entry[TRANSACTION_SUBTYPE] != null) {
			if (addComma) {
				builder.append(",");
			}

			builder.append("\"").append("transactionSubtype").append("\"").append(":");
			builder.append(JsonUtils.toJsonString(entry[TRANSACTION_SUBTYPE]));

			addComma = true;
		}

		if (entry[TRANSACTION_VERSION] != null) {
			if (addComma) {
				builder.append(",");
			}

			builder.append("\"").append("transactionVersion").append("\"").append(":");
			builder.append(JsonUtils.toJsonString(entry[TRANSACTION_VERSION]));

			addComma = true;
		}

		if (entry[PROTOCOL_NAME] != null) {
			if (addComma) {
				builder.append(",");
			}

			builder.append("\"").append("protocolName").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[PROTOCOL_NAME])).append("\"");

			addComma = true;
		}

		if (entry[LOGICAL_MESSAGE] != null) {
			if (addComma) {
				builder.append(",");
			}

			builder.append("\"").append("logicalMessage").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[LOGICAL_MESSAGE])).append("\"");
		}

		builder.append("}");

		return builder.toString();
	}

	@Override
	public void register(AuditingEvent<TransactionInvocationStartedFact> event) {

		// Checking the INFO level first avoids building the entry and its JSON when nothing would
		// be logged.
		if (isActive() && LOG.isInfoEnabled()) {
			String[] entry = createEntry(event);

			LOG.info(toJson(entry));
		}
	}
}
