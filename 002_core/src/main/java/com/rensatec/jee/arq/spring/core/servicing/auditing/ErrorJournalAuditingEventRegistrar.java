/*
 * Turns each ErrorFact event into one JSON line logged at info level. The inherited createEntry
 * fills the header slots of a String array, then this class fills slots 20 to 25 from the error.
 * toJson writes the inherited header fields and then only the non-null slots. Writing needs this
 * registrar's own switch, the global auditing switch, and info logging to be enabled.
 */
package com.rensatec.jee.arq.spring.core.servicing.auditing;

import com.rensatec.jee.arq.spring.core.log.I18nLogFactory;
import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;

import org.apache.commons.logging.Log;
import org.springframework.stereotype.Component;

/**
 * Registrador de sucesos de error para la escritura en diario de errores. Escribe
 * una entrada en el diario de errores por cada suceso de tipo error.
 */
@Component
public class ErrorJournalAuditingEventRegistrar extends JournalAuditingEventRegistrar<ErrorFact> {
	
	private static final Log LOG = I18nLogFactory.getLog(ErrorJournalAuditingEventRegistrar.class);
	
	private static final String CONFIGURATION_PROPERTY_REGISTERER_ACTIVE = "com.rensatec.jee.arq.spring.core.servicing.auditing.diary.error.active";
	
	/**
	 * These two codes are passed to the inherited createEntry together with ENTRY_SIZE.
	 */
	private static final String DIARY_TYPE = "X";
	private static final String DIARY_ENTRY_TYPE = "1";
	
	private static final int ERROR_TYPE = 20;
	private static final int ERROR_CODE = 21;
	private static final int ERROR_SEVERITY = 22;
	private static final int ERROR_DESCRIPTION = 23;
	private static final int ERROR_LOCATION = 24;
	private static final int HTTP_STATUS = 25;
	
	/**
	 * This is the size passed to the inherited createEntry, so every index above, up to
	 * HTTP_STATUS 25, must stay below it.
	 */
	private static final int ENTRY_SIZE = 26;
	
	public ErrorJournalAuditingEventRegistrar() {
		super();
	}
	
	/**
	 * Both properties default to true, and setting either one to false stops all writing.
	 */
	private boolean isActive() {
		return	configurationManager.getBooleanProperty(CONFIGURATION_PROPERTY_REGISTERER_ACTIVE, true)
				&&
				configurationManager.getBooleanProperty(AuditingManagerImpl.CONFIGURATION_PROPERTY_AUDITING_ACTIVE, true);
	}
	
	/**
	 * A BusinessServiceException supplies the code, HTTP status, optional severity and message.
	 * Any other Throwable supplies only its localized message. A null error leaves every error
	 * slot null, so the JSON holds just the header fields.
	 */
	private String[] createEntry(AuditingEvent<ErrorFact> event) {
		String[] entry = createEntry(ENTRY_SIZE, event, DIARY_TYPE, DIARY_ENTRY_TYPE);
		Throwable error = event.getFact().getError();
		if (error != null) {
			entry[ERROR_TYPE]		= error.getClass().getName();
			if (error instanceof BusinessServiceException) {
				BusinessServiceException bse = (BusinessServiceException)error;
				entry[ERROR_CODE]		= bse.getErrorCode();
				entry[HTTP_STATUS]		= Integer.toString(bse.getHttpStatus());
				if (bse.getSeverity() != null)
					entry[ERROR_SEVERITY]	= bse.getSeverity().name();
				entry[ERROR_DESCRIPTION]= bse.getErrorMessage();
			} else {
				entry[ERROR_DESCRIPTION] = error.getLocalizedMessage();
			}
			// The error location is the top stack frame only, and it stays null when the trace is
			// empty.
			StackTraceElement[] pila = error.getStackTrace();
			if (pila != null && pila.length > 0 && pila[0] != null)
				entry[ERROR_LOCATION]	= pila[0].toString();
		}
		return entry;
	}
	@Override
	protected String toJson(String[] entry) {
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		String headerFields = headerFieldsToJson(entry);
		builder.append(headerFields);
		// The comma flag is true once something has been written, so no field ever gets a leading
		// comma. For example, with empty header fields and only errorType set, the result is
		// {"errorType":"..."}.
		boolean comma = headerFields.length() != 0;
		if (entry[ERROR_TYPE] != null) {
			if (comma)
				builder.append(",");
			builder.append("\"").append("errorType").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[ERROR_TYPE])).append("\"");
			comma = true;
		}
		if (entry[ERROR_CODE] != null) {
			if (comma)
				builder.append(",");
			builder.append("\"").append("errorCode").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[ERROR_CODE])).append("\"");
			comma = true;
		}
		if (entry[ERROR_SEVERITY] != null) {
			if (comma)
				builder.append(",");
			builder.append("\"").append("errorSeverity").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[ERROR_SEVERITY])).append("\"");
			comma = true;
		}
		if (entry[ERROR_DESCRIPTION] != null) {
			if (comma)
				builder.append(",");
			builder.append("\"").append("errorDescription").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[ERROR_DESCRIPTION])).append("\"");
			comma = true;
		}
		if (entry[ERROR_LOCATION] != null) {
			if (comma)
				builder.append(",");
			builder.append("\"").append("errorLocation").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[ERROR_LOCATION])).append("\"");
			comma = true;
		}
		if (entry[HTTP_STATUS] != null) {
			if (comma)
				builder.append(",");
			builder.append("\"").append("httpStatus").append("\"").append(":");
			// httpStatus is written unquoted as a JSON number; it is safe to do so because the
			// slot is only ever filled by Integer.toString.
			builder.append(entry[HTTP_STATUS]);
		}
		builder.append("}");
		return builder.toString();
	}
	@Override
	public void register(AuditingEvent<ErrorFact> event) {
		if (isActive()) {
			if (LOG.isInfoEnabled()) {
				String[] entry = createEntry(event);
				LOG.info(toJson(entry));
			}
		}
	}
	
}
