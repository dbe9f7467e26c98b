/*
 * Records login events as one JSON line logged at info level. registrar checks the event type, the
 * two activation properties and the logger level. createEntry then fills slots 20 to 34 of a
 * 35-slot array with the request headers, authentication and context-creation outcomes, the
 * transactional user and a digest of the ticket taken from the invocation context, and either the
 * login context or the failure details. toJson writes the inherited header fields followed by
 * every non-null slot, and the private header serialiser renders the header map as a JSON array.
 */
package com.rensatec.jee.arq.spring.core.auditoria;

import com.rensatec.jee.arq.spring.core.auditoria.evento.Evento;
import com.rensatec.jee.arq.spring.core.auditoria.evento.LoginEvent;
import com.rensatec.jee.arq.spring.core.log.I18nLogFactory;
import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;

import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.logging.Log;
import org.springframework.stereotype.Component;

/**
 * 
 * Implementación de la interfaz RegistradorEventoAuditoria, que registra los
 * eventos de login. Se persiste en el diario de auditoría.
 *
 */
@Component
public class GrantingTicketsDiaryAuditingEventRegisterer extends
		DiaryAuditingEventRegisterer {

  /** Logger. */
  private static final Log LOG = I18nLogFactory.getLog(GrantingTicketsDiaryAuditingEventRegisterer.class);

  /** Constante configuracion */
  private static final String CONFIGURATION_PROPERTY_REGISTERER_ACTIVE = "com.rensatec.jee.arq.spring.core.servicing.auditing.diary.grantingtickets.active";

  /** Constante DIARY_TYPE. */
  private static final String DIARY_TYPE = "L";

  /** Constante DIARY_ENTRY_TYPE. */
  private static final String DIARY_ENTRY_TYPE = "1";

  /** Constante httpHeaders. */
  private static final int HTTP_HEADERS = 20;

	/** Constante authenticationType. */
	private static final int AUTHENTICATION_TYPE = HTTP_HEADERS + 1;

	/** Constante authenticationResponseType. */
	private static final int AUTHENTICATION_RESPONSE_TYPE = AUTHENTICATION_TYPE + 1;

	/** Constante authenticationResponseCode. */
	private static final int AUTHENTICATION_RESULT = AUTHENTICATION_RESPONSE_TYPE + 1;

	/** Constante profilable. */
	private static final int PROFILABLE_AAP = AUTHENTICATION_RESULT + 1;

	/** Constante transactionalUser. */
	private static final int TRANSACTIONAL_USER = PROFILABLE_AAP + 1;

	/** Constante securityToken. */
	private static final int SECURITY_TOKEN = TRANSACTIONAL_USER + 1;

	/** Constante contextCreationResponseType. */
	private static final int CONTEXT_CREATION_RESPONSE_TYPE = SECURITY_TOKEN + 1;

	/** Constante context. */
	private static final int CONTEXT = CONTEXT_CREATION_RESPONSE_TYPE + 1;

	/** Constante errorType. */
	private static final int ERROR_TYPE = CONTEXT + 1;

	/** Constante errorCode. */
	private static final int ERROR_CODE = ERROR_TYPE + 1;

	/** Constante errorSeverity. */
	private static final int ERROR_SEVERITY = ERROR_CODE + 1;

	/** Constante errorDescription. */
	private static final int ERROR_DESCRIPTION = ERROR_SEVERITY + 1;

	/** Constante errorLocation. */
	private static final int ERROR_LOCATION = ERROR_DESCRIPTION + 1;

	/** Constante httpStatus. */
	private static final int HTTP_STATUS = ERROR_LOCATION + 1;

	/** Constante ENTRY_SIZE. */
	private static final int ENTRY_SIZE = HTTP_STATUS + 1;

	/**
	 * Informa de si el registrador está activo.
	 */
	private boolean isActive() {		
		
		// Unset properties count as true; the registerer is off only when its own flag or the
		// global audit flag is false.
		if (configurationManager.getBooleanProperty(
				CONFIGURATION_PROPERTY_REGISTERER_ACTIVE, true) && configurationManager.getBooleanProperty(
						"com.rensatec.jee.arq.spring.core.auditoria.activada", true)) {
			return true;
		}

		return false;
	}

	private String[] createEntry(LoginEvent event) {
		// Indices chain from HTTP_HEADERS = 20 up to HTTP_STATUS = 34 with ENTRY_SIZE = 35, so
		// inserting a field means shifting every later constant and adding its block to toJson.
		String[] entry = createEntry(ENTRY_SIZE, event.getTimestamp(),
				DIARY_TYPE, DIARY_ENTRY_TYPE);
		
		// The headers are stored already rendered as a JSON array, which is why toJson appends
		// this slot without quotes.
		entry[HTTP_HEADERS] = toJson(event.getHttpHeaders());
		
		entry[AUTHENTICATION_TYPE] = event.getAuthenticationType();
		
		// Enum values are kept by name and left null when absent, so the matching key is simply
		// left out of the JSON.
		entry[AUTHENTICATION_RESPONSE_TYPE] = event.getAuthenticationResponseType() == null ? null : event.getAuthenticationResponseType().name();
		entry[AUTHENTICATION_RESULT] = event.getAuthenticationResult();
		
		// Always "true" or "false", so profilableAAP is present in every entry and written as a
		// bare JSON boolean.
		entry[PROFILABLE_AAP] = Boolean.toString(event.isProfilableAap());
		
		// Read from the backend context of the current invocation rather than from the event, so
		// it reflects that context at the moment registrar runs.
		entry[TRANSACTIONAL_USER] = contextProvider.getInvocationContext().getBackendContext().getProperty("transactionalUser");
		
		// The ticket is a credential, so the journal holds its SHA-256 digest (one ticket, one digest).
		String tsec = contextProvider.getInvocationContext().getTsec();
		entry[SECURITY_TOKEN] = tsec == null ? null : DigestUtils.sha256Hex(tsec);
    
		entry[CONTEXT_CREATION_RESPONSE_TYPE] = event.getContextCreationResponseType() == null ? null : event.getContextCreationResponseType().name();
		
		// An authentication error takes precedence over a context-creation error; only one failure
		// is recorded even if both are set.
		Throwable loginError = event.getAuthenticationError();
		
		if (loginError == null) {
			loginError = event.getContextCreationError();
		}
		// The login context and the error fields are mutually exclusive: a login without error
		// stores the context JSON and leaves the error slots null, a failed one leaves the context
		// null.
		if (loginError == null) {
			entry[CONTEXT] = event.getJsonContext();
		} else {
			
			entry[ERROR_TYPE] = loginError.getClass().getName();
			
			// Business exceptions add code and severity only; httpStatus comes from the event
			// below for every login, never from the exception as in the error registerer.
			if (loginError instanceof BusinessServiceException) {
				BusinessServiceException bse = (BusinessServiceException) loginError;
				
				entry[ERROR_CODE] = bse.getErrorCode();
				
				if (bse.getSeverity() != null) {
					entry[ERROR_SEVERITY] = bse.getSeverity().name();
				}
				
				entry[ERROR_DESCRIPTION] = bse.getErrorMessage();				
			} else {

				entry[ERROR_DESCRIPTION] = loginError.getLocalizedMessage();
			}

			// An empty array, possible for throwables without a recorded trace, leaves
			// errorLocation out.
			StackTraceElement[] pila = loginError.getStackTrace();
			if (pila != null && pila.length > 0 && pila[0] != null) {
				entry[ERROR_LOCATION] = pila[0].toString();
			}
		}
		
		// Set unconditionally, so every login entry carries httpStatus as a bare number, e.g. 401
		// written as "httpStatus":401.
		entry[HTTP_STATUS] = Integer.toString(event.getHttpStatus());
		
		return entry;
	}

	@Override
	public void registrar(Evento event) {
		// The type check comes first so the cast cannot fail, and the info-level check precedes
		// createEntry so no entry is built for a discarded line.
		if (event instanceof LoginEvent && isActive() && LOG.isInfoEnabled()) {
			LoginEvent loginEvent = (LoginEvent) event;
			
			String[] entry = createEntry(loginEvent);
			LOG.info(toJson(entry));
			
		}
	}
	
	@Override
	protected String toJson(String[] entry){
		StringBuilder builder = new StringBuilder();
		
		builder.append("{");
		String headerFields = headerFieldsToJson(entry);
		builder.append(headerFields);
		
		// A separator precedes a field only if the header part or an earlier field already wrote
		// something.
		boolean comma = headerFields.length() != 0;
		
		if (entry[HTTP_HEADERS] != null) {
			if (comma) {
				builder.append(",");
			}
			builder.append("\"").append("httpHeaders").append("\"").append(":");
			// Raw append: the slot already holds JSON, the array built by the header serialiser.
			builder.append(entry[HTTP_HEADERS]);
			comma = true;
		}
		
		if (entry[AUTHENTICATION_TYPE] != null) {
			if (comma) {
				builder.append(",");
			}
			builder.append("\"").append("authenticationType").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[AUTHENTICATION_TYPE])).append("\"");
			comma = true;
		}
		
		if (entry[AUTHENTICATION_RESPONSE_TYPE] != null) {
			if (comma) {
				builder.append(",");
			}
			builder.append("\"").append("authenticationResponseType").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[AUTHENTICATION_RESPONSE_TYPE])).append("\"");
			comma = true;
		}

		if (entry[AUTHENTICATION_RESULT] != null) {
			if (comma) {
				builder.append(",");
			}
			// The authentication result slot is emitted under the key authenticationResponseCode,
			// so readers of the journal must look for that name.
			builder.append("\"").append("authenticationResponseCode").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[AUTHENTICATION_RESULT])).append("\"");
			comma = true;
		}
		
		if (entry[PROFILABLE_AAP] != null) {
			if (comma) {
				builder.append(",");
			}
			builder.append("\"").append("profilableAAP").append("\"").append(":");
			// Unquoted because the slot holds a Java boolean rendered as text.
			builder.append(entry[PROFILABLE_AAP]);
			comma = true;
		}
		
		if (entry[TRANSACTIONAL_USER] != null) {
			if (comma) {
				builder.append(",");
			}
			builder.append("\"").append("transactionalUser").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[TRANSACTIONAL_USER])).append("\"");
			comma = true;
		}
		
		if (entry[SECURITY_TOKEN] != null) {
			if (comma) {
				builder.append(",");
			}
			builder.append("\"").append("securityToken").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[SECURITY_TOKEN])).append("\"");
			comma = true;
		}
		
		if (entry[CONTEXT_CREATION_RESPONSE_TYPE] != null) {
			if (comma) {
				builder.append(",");
			}
			builder.append("\"").append("contextCreationResponseType").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[CONTEXT_CREATION_RESPONSE_TYPE])).append("\"");
			comma = true;
		}
		
		if (entry[CONTEXT] != null) {
			if (comma) {
				builder.append(",");
			}
			builder.append("\"").append("context").append("\"").append(":");
			// The slot holds the event's JSON context and is inserted unquoted, so it must already
			// be valid JSON for the line to parse.
			builder.append(entry[CONTEXT]);
			comma = true;
		}
		
		if (entry[ERROR_TYPE] != null) {
			if (comma) {
				builder.append(",");
			}
			builder.append("\"").append("errorType").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[ERROR_TYPE])).append("\"");
			comma = true;
		}
		
		if (entry[ERROR_CODE] != null) {
			if (comma) {
				builder.append(",");
			}
			builder.append("\"").append("errorCode").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[ERROR_CODE])).append("\"");
			comma = true;
		}
		
		if (entry[ERROR_SEVERITY] != null) {
			if (comma) {
				builder.append(",");
			}
			builder.append("\"").append("errorSeverity").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[ERROR_SEVERITY])).append("\"");
			comma = true;
		}
		
		if (entry[ERROR_DESCRIPTION] != null) {
			if (comma) {
				builder.append(",");
			}
			builder.append("\"").append("errorDescription").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[ERROR_DESCRIPTION])).append("\"");
			comma = true;
		}
		
		if (entry[ERROR_LOCATION] != null) {
			if (comma) {
				builder.append(",");
			}
			builder.append("\"").append("errorLocation").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[ERROR_LOCATION])).append("\"");
			comma = true;
		}
		
		if (entry[HTTP_STATUS] != null) {
			if (comma) {
				builder.append(",");
			}
			builder.append("\"").append("httpStatus").append("\"").append(":");
			builder.append(entry[HTTP_STATUS]);
		}
				
		builder.append("}");
		return builder.toString();
	}
	
	/**
	 * Builds [{"name":..,"value":[..]},...] in the map's iteration order; a null map yields [],
	 * and a header whose value array is null gets only its name. Example: {Accept=[a, b]} becomes
	 * [{"name":"Accept","value":["a","b"]}].
	 */
	private String toJson(Map<String,String[]> headers){
		StringBuilder builder = new StringBuilder();
		
		builder.append("[");
		boolean headerComma=false;
		if (headers != null) {
			for (String headerName : headers.keySet()) {
				
				if (headerComma) {
					builder.append(",");
				}
				builder.append("{");
				
				builder.append("\"").append("name").append("\"").append(":");
				builder.append("\"").append(UtilidadesAuditoria.toJsonString(headerName)).append("\"");
				
				String[] headerValues = headers.get(headerName);
				
				if (headerValues != null) {
					builder.append(",");
					builder.append("\"").append("value").append("\"").append(":");
					builder.append("[");
					
					boolean valueComma=false;
					for (String headerValue : headerValues) {
						if (valueComma) {
							builder.append(",");
						}
						// The ticket header is written as its digest too, like the security token.
						builder.append("\"").append(UtilidadesAuditoria.toJsonString("tsec".equalsIgnoreCase(headerName) ? DigestUtils.sha256Hex(headerValue) : headerValue)).append("\"");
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
