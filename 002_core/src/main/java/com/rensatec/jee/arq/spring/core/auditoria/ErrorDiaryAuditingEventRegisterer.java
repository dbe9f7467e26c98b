/*
 * Turns error audit events into one JSON line logged at info level. registrar filters on the event
 * type, the two activation properties and the logger level. createEntry then fills a fixed-size
 * string array, which the inherited createEntry receives along with the timestamp and diary codes,
 * with the error's class, code, severity, description, top stack frame and HTTP status. toJson
 * writes the inherited header fields and then every non-null slot.
 */
package com.rensatec.jee.arq.spring.core.auditoria;

import com.rensatec.jee.arq.spring.core.auditoria.evento.Evento;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoError;
import com.rensatec.jee.arq.spring.core.log.I18nLogFactory;
import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;

import org.apache.commons.logging.Log;
import org.springframework.stereotype.Component;

/**
 * 
 * Implementación de la interfaz RegistradorEventoAuditoria, que registra los
 * eventos de error. Se persiste en el diario de auditoría.
 *
 */
@Component
public class ErrorDiaryAuditingEventRegisterer extends
		DiaryAuditingEventRegisterer {

	/** Logger. */
	private static final Log LOG = I18nLogFactory.getLog(ErrorDiaryAuditingEventRegisterer.class);

	/** Constante configuracion */
	private static final String CONFIGURATION_PROPERTY_REGISTERER_ACTIVE = "com.rensatec.jee.arq.spring.core.servicing.auditing.diary.error.active";

	/** Constante DIARY_TYPE. */
	private static final String DIARY_TYPE = "X";

	/** Constante DIARY_ENTRY_TYPE. */
	private static final String DIARY_ENTRY_TYPE = "1";

	/** Constante errorType. */
	private static final int ERROR_TYPE = 20;

	/** Constante errorCode. */
	private static final int ERROR_CODE = 21;

	/** Constante errorSeverity. */
	private static final int ERROR_SEVERITY = 22;

	/** Constante errorDescription. */
	private static final int ERROR_DESCRIPTION = 23;

	/** Constante errorLocation. */
	private static final int ERROR_LOCATION = 24;

	/** Constante httpStatus. */
	private static final int HTTP_STATUS = 25;

	/** Constante ENTRY_SIZE. */
	private static final int ENTRY_SIZE = HTTP_STATUS + 1;

	/**
	 * Informa de si el registrador está activo.
	 */
	private boolean isActive() {		
		
		// Both properties default to true when unset, so this registerer logs unless its own flag
		// or the global audit flag is explicitly false.
		if (configurationManager.getBooleanProperty(
				CONFIGURATION_PROPERTY_REGISTERER_ACTIVE, true) && configurationManager.getBooleanProperty(
						"com.rensatec.jee.arq.spring.core.auditoria.activada", true)) {
			return true;
		}

		return false;
	}

	/**
	 * Error slots start at index 20 and ENTRY_SIZE is HTTP_STATUS + 1 = 26, so every index written
	 * below fits the array; a new field needs ENTRY_SIZE moved past it.
	 */
	private String[] createEntry(EventoError event) {
		
	    String[] entry = createEntry(ENTRY_SIZE, event.getTimestamp(),
	        DIARY_TYPE, DIARY_ENTRY_TYPE);
		
	    Throwable error = event.getError();
		
	    // With no throwable every error slot stays null and the JSON carries only the header
	    // fields.
	    if (error != null) {
		
	      entry[ERROR_TYPE] = error.getClass().getName();
			
	      // Only business exceptions supply code, severity and HTTP status; any other throwable
	      // yields just type, localized message and location, so its JSON has no httpStatus key.
	      if (error instanceof BusinessServiceException) {
	        BusinessServiceException bse = (BusinessServiceException) error;
				
	        entry[ERROR_CODE] = bse.getErrorCode();
	        entry[HTTP_STATUS] = Integer.toString(bse.getHttpStatus());
				
	        if (bse.getSeverity() != null) {
	          entry[ERROR_SEVERITY] = bse.getSeverity().name();
	        }
				
	        entry[ERROR_DESCRIPTION] = bse.getErrorMessage();				
	      } else {
		
	        entry[ERROR_DESCRIPTION] = error.getLocalizedMessage();
	      }

	      // The array can be empty for a throwable without a recorded trace, hence the length
	      // check; the first frame renders as class.method(File:line).
	      StackTraceElement[] pila = error.getStackTrace();
	      if (pila != null && pila.length > 0 && pila[0] != null) {
	        entry[ERROR_LOCATION] = pila[0].toString();
	      }
	    }
			
		return entry;
	}
	
	@Override
	protected String toJson(String[] entry){
		
		StringBuilder builder = new StringBuilder();
		
		builder.append("{");
		String headerFields = headerFieldsToJson(entry);
		builder.append(headerFields);
		
		// A comma precedes the first error field only when the inherited header part produced
		// text; each written field then sets the flag for the next.
		boolean comma = headerFields.length() != 0;
		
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
		
		// Appended without quotes so it is a JSON number, e.g. 404 gives "httpStatus":404; as the
		// last field it does not update the flag.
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
	

	@Override
	public void registrar(Evento event) {
		// The type check comes first so the cast cannot fail, and the info-level check precedes
		// createEntry so nothing is built for a discarded line.
		if (event instanceof EventoError && isActive() && LOG.isInfoEnabled()) {
			EventoError errorEvent = (EventoError) event;
			String[] entry = createEntry(errorEvent);
			LOG.info(toJson(entry));
		}
	}
	

}
