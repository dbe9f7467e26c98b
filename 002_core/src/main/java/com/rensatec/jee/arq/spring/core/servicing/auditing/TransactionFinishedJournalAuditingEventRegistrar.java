package com.rensatec.jee.arq.spring.core.servicing.auditing;

import com.rensatec.jee.arq.spring.core.host.protocolo.ExcepcionRespuestaHost;
import com.rensatec.jee.arq.spring.core.log.I18nLogFactory;
import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;

import org.apache.commons.logging.Log;
import org.springframework.stereotype.Component;

/**
 * Gestor de eventos de telemetr&iacute;a de finalizaci&oacute;n de una
 * invocaci&oacute;n de una transacci&oacute;n hacia un protocolo de salida.
 * Genera una entrada en el diario de exposiciones de la aplicaci&oacute;n.
 *
 * @see JournalAuditingEventRegistrar
 *
 */
@Component
public class TransactionFinishedJournalAuditingEventRegistrar
	extends JournalAuditingEventRegistrar<TransactionInvocationFinishedFact> {

	/** Log de clase. */
	private static final Log LOG = I18nLogFactory.getLog(TransactionFinishedJournalAuditingEventRegistrar.class);
	/** Nombre de la propiedad de activaci&oacute;n. */
	private static final String CONFIGURATION_PROPERTY_REGISTERER_ACTIVE = "com.rensatec.jee.arq.spring.core.servicing.auditing.diary.transaction.active";

	/** Tipo de generador de entradas. */
	private static final String DIARY_TYPE = "T";
	/** Tipo de generador de entradas para el evento de finalizaci&oacute;n. */
	private static final String DIARY_ENTRY_TYPE = "1";
	/** &Iacute;ndice del nombre de la transacci&oacute;n de la invocaci&oacute;n. */
	private static final int TRANSACTION_NAME = 20;
	/** &Iacute;ndice del tipo de la transacci&oacute;n de la invocaci&oacute;n. */
	private static final int TRANSACTION_TYPE = 21;
	/** &Iacute;ndice del subtipo de la transacci&oacute;n de la invocaci&oacute;n. */
	private static final int TRANSACTION_SUBTYPE = 22;
	/** &Iacute;ndice de la versi&oacute;n de la transacci&oacute;n de la invocaci&oacute;n. */
	private static final int TRANSACTION_VERSION = 23;
	/** &Iacute;ndice del nombre del protocolo usado por la transacci&oacute;n de la invocaci&oacute;n. */
	private static final int PROTOCOL_NAME = 24;
	/** &Iacute;ndice del tipo de respuesta de la invocaci&oacute;n. */
	private static final int RESPONSE_TYPE = 25;
	/** &Iacute;ndice del mensaje de la invocaci&oacute;n. */
	private static final int LOGICAL_MESSAGE = 26;
	/** &Iacute;ndice del tipo de la excepci&oacute;n. */
	private static final int ERROR_TYPE = 27;
	/** &Iacute;ndice del c&oacute;digo de error de la invocaci&oacute;n. */
	private static final int ERROR_CODE = 28;
	/** &Iacute;ndice de la severidad del error de la invocaci&oacute;n. */
	private static final int ERROR_SEVERITY = 29;
	/** &Iacute;ndice de la descripci&oacute;n del error de la invocaci&oacute;n. */
	private static final int ERROR_DESCRIPTION = 30;
	/** &Iacute;ndice de la localizaci&oacute;n del error de la invocaci&oacute;n. */
	private static final int ERROR_LOCATION = 31;
	/** &Iacute;ndice del c&oacute;digo del warning de la invocaci&oacute;n. */
	private static final int WARNING_CODE = 32;
	/** &Iacute;ndice de la descripci&oacute;n del warning de la invocaci&oacute;n. */
	private static final int WARNING_DESCRIPTION = 33;
	/** Tama&ntilde;o de la entrada. */
	private static final int ENTRY_SIZE = 34;

	/**
	 * Entries are written only while both this registrar's property and the global auditing
	 * property are true. A missing property counts as true, so setting either one to false is
	 * enough.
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
	private String[] createEntry(AuditingEvent<TransactionInvocationFinishedFact> event) {

		TransactionInvocationFinishedFact transactionInvocationFinishedFact = event.getFact();

		// Slots 20 to 33 belong to this class. ENTRY_SIZE 34 is one past WARNING_DESCRIPTION.
		String[] entry = createEntry(ENTRY_SIZE, event, DIARY_TYPE, DIARY_ENTRY_TYPE);

		entry[TRANSACTION_NAME] = transactionInvocationFinishedFact.getTransactionName();
		entry[TRANSACTION_TYPE] = transactionInvocationFinishedFact.getTransactionType();
		entry[TRANSACTION_SUBTYPE] = transactionInvocationFinishedFact.getTransactionSubtype();
		entry[TRANSACTION_VERSION] = transactionInvocationFinishedFact.getTransactionVersion();
		entry[PROTOCOL_NAME] = transactionInvocationFinishedFact.getProtocolName();
		// The response type depends only on whether an error was recorded. A null error gives
		// "OK", and any Throwable gives "ERROR".
		entry[RESPONSE_TYPE] = transactionInvocationFinishedFact.getTransactionInvocationError() == null ? "OK" : "ERROR";

		// The error branch and the success branch fill disjoint slots. An entry carries either
		// error fields or message and warning fields, never both.
		if (transactionInvocationFinishedFact.getTransactionInvocationError() != null) {
			Throwable t = transactionInvocationFinishedFact.getTransactionInvocationError();
			if (t != null) {
				entry[ERROR_TYPE] = t.getClass().getName();

				// Only BusinessServiceException supplies a severity. The other branches leave
				// ERROR_SEVERITY null, so its key is omitted.
				if (t instanceof BusinessServiceException) {
					BusinessServiceException bse = (BusinessServiceException) t;
					entry[ERROR_CODE] = bse.getErrorCode();
					// Severity is optional. When present, the name of the enum constant is stored.
					if (bse.getSeverity() != null)
						entry[ERROR_SEVERITY] = bse.getSeverity().name();
					entry[ERROR_DESCRIPTION] = bse.getErrorMessage();
				} else if (t instanceof ExcepcionRespuestaHost) {
					ExcepcionRespuestaHost excepcionRespuestaHost = (ExcepcionRespuestaHost) t;
					// For host response exceptions, the code comes from getCodigoError and the
					// description from the localized message.
					entry[ERROR_CODE] = (excepcionRespuestaHost).getCodigoError();
					entry[ERROR_DESCRIPTION] = t.getLocalizedMessage();
				} else {
					entry[ERROR_DESCRIPTION] = t.getLocalizedMessage();
				}

				// The first stack frame records where the Throwable was created. A Throwable
				// without a stack trace has an empty array, and the location is then left out.
				StackTraceElement[] stack = t.getStackTrace();
				if (stack != null && stack.length > 0 && stack[0] != null)
					entry[ERROR_LOCATION] = stack[0].toString();
			}
		} else {
			// The message and warnings are recorded only when the invocation ended without an
			// error.
			entry[LOGICAL_MESSAGE] = transactionInvocationFinishedFact.getMessage();
			entry[WARNING_CODE] = transactionInvocationFinishedFact.getWarningCode();
			entry[WARNING_DESCRIPTION] = transactionInvocationFinishedFact.getWarningDescription();
		}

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

		// Keys are written in slot order, and null slots are skipped, so the JSON holds only the
		// fields that were set.
		if (entry[TRANSACTION_NAME] != null) {
			if (addComma) {
				builder.append(",");
			}

			builder.append("\"").append("transactionName").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[TRANSACTION_NAME])).append("\"");

			addComma = true;
		}

		// Type, subtype and version are written without surrounding quotes, unlike the other
		// fields, so each value appears as a bare JSON token. A type of 5 gives
		// "transactionType":5, which is only valid JSON if the value itself is a valid literal.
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

		// createEntry always sets RESPONSE_TYPE, so responseType appears in every entry.
		if (entry[RESPONSE_TYPE] != null) {
			if (addComma) {
				builder.append(",");
			}

			builder.append("\"").append("responseType").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[RESPONSE_TYPE])).append("\"");

			addComma = true;
		}

		if (entry[LOGICAL_MESSAGE] != null) {
			if (addComma) {
				builder.append(",");
			}

			builder.append("\"").append("logicalMessage").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[LOGICAL_MESSAGE])).append("\"");

			addComma = true;
		}

		if (entry[ERROR_TYPE] != null) {
			if (addComma) {
				builder.append(",");
			}

			builder.append("\"").append("errorType").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[ERROR_TYPE])).append("\"");

			addComma = true;
		}

		if (entry[ERROR_CODE] != null) {
			if (addComma) {
				builder.append(",");
			}

			builder.append("\"").append("errorCode").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[ERROR_CODE])).append("\"");

			addComma = true;
		}

		if (entry[ERROR_SEVERITY] != null) {
			if (addComma) {
				builder.append(",");
			}

			builder.append("\"").append("errorSeverity").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[ERROR_SEVERITY])).append("\"");

			addComma = true;
		}

		if (entry[ERROR_DESCRIPTION] != null) {
			if (addComma) {
				builder.append(",");
			}

			builder.append("\"").append("errorDescription").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[ERROR_DESCRIPTION])).append("\"");

			addComma = true;
		}

		if (entry[ERROR_LOCATION] != null) {
			if (addComma) {
				builder.append(",");
			}

			builder.append("\"").append("errorLocation").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[ERROR_LOCATION])).append("\"");

			addComma = true;
		}

		if (entry[WARNING_CODE] != null) {
			if (addComma) {
				builder.append(",");
			}

			builder.append("\"").append("warningCode").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[WARNING_CODE])).append("\"");

			addComma = true;
		}

		if (entry[WARNING_DESCRIPTION] != null) {
			if (addComma) {
				builder.append(",");
			}

			builder.append("\"").append("warningDescription").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[WARNING_DESCRIPTION])).append("\"");

			addComma = true;
		}

		builder.append("}");

		return builder.toString();
	}

	@Override
	public void register(AuditingEvent<TransactionInvocationFinishedFact> event) {

		// Checking the INFO level first avoids building the entry and its JSON when nothing would
		// be logged.
		if (isActive() && LOG.isInfoEnabled()) {
			String[] entry = createEntry(event);

			LOG.info(toJson(entry));
		}
	}
}
