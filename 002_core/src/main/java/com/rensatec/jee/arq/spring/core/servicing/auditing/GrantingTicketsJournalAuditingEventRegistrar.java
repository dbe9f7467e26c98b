/*
 * Logs one JSON line per LoginFact event to describe a login attempt. The line holds the request
 * headers, the authentication outcome, two flags from the backend context, a SHA-256 digest of the
 * ticket, and either the serialized backend context or the error details. createEntry reads the
 * security context, the backend context and the ticket from the event's InvocationContext. toJson
 * writes the inherited header fields followed by the non-null slots in a fixed order. Writing uses
 * the same two switches and the info-level check as the other journal registrars.
 */
package com.rensatec.jee.arq.spring.core.servicing.auditing;

import com.rensatec.jee.arq.spring.core.log.I18nLogFactory;
import com.rensatec.jee.arq.spring.core.servicing.context.BackendContext;
import com.rensatec.jee.arq.spring.core.servicing.context.InvocationContext;
import com.rensatec.jee.arq.spring.core.servicing.context.SecurityContext;
import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;

import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.logging.Log;
import org.springframework.stereotype.Component;

/**
 * Registrador de sucesos de conexion para la escritura en diario de tickets.
 */
@Component
public class GrantingTicketsJournalAuditingEventRegistrar extends JournalAuditingEventRegistrar<LoginFact> {
	
	private static final Log LOG = I18nLogFactory.getLog(GrantingTicketsJournalAuditingEventRegistrar.class);
	
	private static final String CONFIGURATION_PROPERTY_REGISTERER_ACTIVE = "com.rensatec.jee.arq.spring.core.servicing.auditing.diary.grantingtickets.active";
	
	private static final String DIARY_TYPE = "L";
	private static final String DIARY_ENTRY_TYPE = "1";
	
	/**
	 * Slots 20 to 34 belong to this journal type, and ENTRY_SIZE must stay one past the highest of
	 * them.
	 */
	private static final int HTTP_HEADERS = 20;
	private static final int AUTHENTICATION_TYPE = 21;
	private static final int AUTHENTICATION_RESPONSE_TYPE = 22;
	private static final int AUTHENTICATION_RESULT = 23;
	private static final int PROFILABLE_AAP	= 24;
	private static final int TRANSACTIONAL_USER = 25;
	private static final int SECURITY_TOKEN = 26;
	private static final int CONTEXT_CREATION_RESPONSE_TYPE = 27;
	private static final int CONTEXT = 28;
	private static final int ERROR_TYPE = 29;
	private static final int ERROR_CODE = 30;
	private static final int ERROR_SEVERITY = 31;
	private static final int ERROR_DESCRIPTION = 32;
	private static final int ERROR_LOCATION = 33;
	private static final int HTTP_STATUS = 34;
	
	private static final int ENTRY_SIZE = 35;
	
	public GrantingTicketsJournalAuditingEventRegistrar() {
		super();
	}
	
	private boolean isActive() {
		return	configurationManager.getBooleanProperty(CONFIGURATION_PROPERTY_REGISTERER_ACTIVE, true)
				&&
				configurationManager.getBooleanProperty(AuditingManagerImpl.CONFIGURATION_PROPERTY_AUDITING_ACTIVE, true);
	}
	
	/**
	 * The invocation, security and backend contexts are dereferenced without null checks, so the
	 * event must carry all three.
	 */
	private String[] createEntry(AuditingEvent<LoginFact> event) {
		LoginFact fact = event.getFact();
		InvocationContext invocationContext = event.getInvocationContext();
		SecurityContext securityContext = invocationContext.getSecurityContext();
		BackendContext backendContext = invocationContext.getBackendContext();
		String[] entry = createEntry(ENTRY_SIZE, event, DIARY_TYPE, DIARY_ENTRY_TYPE);
		// The headers are stored as ready-made JSON array text, and toJson inserts it without
		// quotes.
		entry[HTTP_HEADERS]	= toJson(invocationContext.getHttpServletRequestHeaders());
		entry[AUTHENTICATION_TYPE] = securityContext.getAuthenticationType();
		// OK/ERROR depends only on whether a security error exists; the context creation outcome
		// is recorded separately further down.
		entry[AUTHENTICATION_RESPONSE_TYPE] = (fact.getSecurityError() == null ? "OK" : "ERROR");
		entry[AUTHENTICATION_RESULT] = securityContext.getAuthenticationState();
		// Boolean.toString yields "true" or "false", and toJson writes the result unquoted as a
		// JSON boolean.
		entry[PROFILABLE_AAP] = Boolean.toString(backendContext.getBooleanProperty("profilable"));
		entry[TRANSACTIONAL_USER] = backendContext.getProperty("transactionalUser");
		// The ticket is a credential, so the journal holds its SHA-256 digest (one ticket, one digest).
		String tsec = invocationContext.getTsec();
		entry[SECURITY_TOKEN] = (tsec == null ? null : DigestUtils.sha256Hex(tsec));
		entry[CONTEXT_CREATION_RESPONSE_TYPE] = (fact.getContextCreationError() == null ? "OK" : "ERROR");
		// Puede producirse un fallo de conexión, en dicho caso no contará con los atributos
		// de autenticación esperados, pero si contará con información suplementaria que debería
		// incluirse en la entrada de diario.
		Throwable loginError = fact.getSecurityError();
		// A security error takes precedence over a context creation error. For example, if both
		// are set, the error slots describe the security error. The serialized context is recorded
		// only when neither error exists.
		if (loginError == null)
			loginError = fact.getContextCreationError();
		if (loginError == null) {
			// This slot is written raw by toJson, so the serialized backend context must already
			// be valid JSON.
			entry[CONTEXT] = fact.getSerializedBackendContext();
		} else {
			entry[ERROR_TYPE] = loginError.getClass().getName();
			if (loginError instanceof BusinessServiceException) {
				BusinessServiceException bse = (BusinessServiceException)loginError;
				entry[ERROR_CODE]	= bse.getErrorCode();
				if (bse.getSeverity() != null)
					entry[ERROR_SEVERITY] = bse.getSeverity().name();
				entry[ERROR_DESCRIPTION] = bse.getErrorMessage();
			} else {
				entry[ERROR_DESCRIPTION] = loginError.getLocalizedMessage();
			}
			StackTraceElement[] pila = loginError.getStackTrace();
			if (pila != null && pila.length > 0 && pila[0] != null)
				entry[ERROR_LOCATION]	= pila[0].toString();
		}
		// This slot is filled whatever the outcome, so httpStatus always appears in the JSON.
		entry[HTTP_STATUS] = Integer.toString(invocationContext.getHttpStatus());
		return entry;
	}
	
	@Override
	public void register(AuditingEvent<LoginFact> event) {
		if (isActive()) {
			if (LOG.isInfoEnabled()) {
				String[] entry = createEntry(event);
				LOG.info(toJson(entry));
			}
		}
	}
	
	@Override
	protected String toJson(String[] entry) {
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		String headerFields = headerFieldsToJson(entry);
		builder.append(headerFields);
		boolean comma = headerFields.length() != 0;
		if (entry[HTTP_HEADERS] != null) {
			if (comma)
				builder.append(",");
			builder.append("\"").append("httpHeaders").append("\"").append(":");
			builder.append(entry[HTTP_HEADERS]);
			comma = true;
		}
		if (entry[AUTHENTICATION_TYPE] != null) {
			if (comma)
				builder.append(",");
			builder.append("\"").append("authenticationType").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[AUTHENTICATION_TYPE])).append("\"");
			comma = true;
		}
		if (entry[AUTHENTICATION_RESPONSE_TYPE] != null) {
			if (comma)
				builder.append(",");
			builder.append("\"").append("authenticationResponseType").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[AUTHENTICATION_RESPONSE_TYPE])).append("\"");
			comma = true;
		}
		if (entry[AUTHENTICATION_RESULT] != null) {
			if (comma)
				builder.append(",");
			builder.append("\"").append("authenticationResponseCode").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[AUTHENTICATION_RESULT])).append("\"");
			comma = true;
		}
		if (entry[PROFILABLE_AAP] != null) {
			if (comma)
				builder.append(",");
			builder.append("\"").append("profilableAAP").append("\"").append(":");
			builder.append(entry[PROFILABLE_AAP]);
			comma = true;
		}
		if (entry[TRANSACTIONAL_USER] != null) {
			if (comma)
				builder.append(",");
			builder.append("\"").append("transactionalUser").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[TRANSACTIONAL_USER])).append("\"");
			comma = true;
		}
		if (entry[SECURITY_TOKEN] != null) {
			if (comma)
				builder.append(",");
			builder.append("\"").append("securityToken").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[SECURITY_TOKEN])).append("\"");
			comma = true;
		}
		if (entry[CONTEXT_CREATION_RESPONSE_TYPE] != null) {
			if (comma)
				builder.append(",");
			builder.append("\"").append("contextCreationResponseType").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[CONTEXT_CREATION_RESPONSE_TYPE])).append("\"");
			comma = true;
		}
		if (entry[CONTEXT] != null) {
			if (comma)
				builder.append(",");
			builder.append("\"").append("context").append("\"").append(":");
			builder.append(entry[CONTEXT]);
			comma = true;
		}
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
			builder.append(entry[HTTP_STATUS]);
		}
		builder.append("}");
		return builder.toString();
	}
	
	/**
	 * A null map yields "[]". Each header becomes an object holding its name and, when the values
	 * array is not null, a value array. For example, Accept with values a and b gives
	 * [{"name":"Accept","value":["a","b"]}]. The order follows the map's keySet iteration.
	 */
	private String toJson(Map<String, String[]> headers) {
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		if (headers != null) {
			boolean headerComma = false;
			for (String headerName: headers.keySet()) {
				if (headerComma)
					builder.append(",");
				builder.append("{");
				builder.append("\"").append("name").append("\"").append(":");
				builder.append("\"").append(JsonUtils.toJsonString(headerName)).append("\"");
				// When the values array is null, the object holds only the name.
				String[] headerValues = headers.get(headerName);
				if (headerValues != null) {
					builder.append(",");
					builder.append("\"").append("value").append("\"").append(":");
					builder.append("[");
					boolean valueComma = false;
					for (String headerValue: headerValues) {
						if (valueComma)
							builder.append(",");
						// The ticket header is written as its digest too, like the security token.
						builder.append("\"").append(JsonUtils.toJsonString("tsec".equalsIgnoreCase(headerName) ? DigestUtils.sha256Hex(headerValue) : headerValue)).append("\"");
						valueComma = true;
					}
					builder.append("]");
				}
				builder.append("}");
				headerComma = true;
			}
		}
		builder.append("]");
		return builder.toString();
	}
}
