package com.rensatec.jee.arq.spring.core.auditoria;

import com.rensatec.jee.arq.spring.core.auditoria.evento.Evento;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoRespuestaInvocacionServicio;
import com.rensatec.jee.arq.spring.core.auditoria.evento.TipoRespuesta;
import com.rensatec.jee.arq.spring.core.log.I18nLogFactory;
import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;

import org.apache.commons.logging.Log;
import org.springframework.stereotype.Component;

/**
 * Implementación de {@code RegistradorEvento} para auditar eventos de
 * finalización de invocación de servicios en Diario de auditoría.
 * 
 */
@Component
public class ServiceFinishedDiaryAuditingEventRegisterer extends
		DiaryAuditingEventRegisterer {

	/** Logger para registrar eventos. */
	private static final Log LOG = I18nLogFactory
			.getLog(ServiceFinishedDiaryAuditingEventRegisterer.class);

	/**
	 * Propiedad para indicar si la auditoría de eventos de finalización de
	 * servicios está activada.
	 */
	private static final String CONFIGURATION_PROPERTY_REGISTERER_ACTIVE = "com.rensatec.jee.arq.spring.core.servicing.auditing.diary.service.active";

	/** Propiedad que indica la longitud máxima de datos auditables */
	private static final String CONFIGURATION_PROPERTY_AUDITABLE_DATA_MAX_LENGTH = "com.rensatec.jee.arq.spring.core.servicing.auditing.diary.service.auditableData.maxLength";

	/** Valor máximo de longitud de datos auditables */
	private static final int AUDITABLE_DATA_MAX_LENGTH = 10000;

	/** Tipo del diario de auditoría */
	private static final String DIARY_TYPE = "M";

	/** Tipo de entrada del diario de auditoría */
	private static final String DIARY_ENTRY_TYPE = "1";

	/** Tipo de respuesta obtenida */
	private static final int RESPONSE_TYPE = 20;

	/** Resultado obtenido */
	private static final int RESULT = 21;

        /** Tipo de error */
	private static final int ERROR_TYPE = 22;

	/** Código de error */
	private static final int ERROR_CODE = 23;

        /** Severidad del error */
	private static final int ERROR_SEVERITY = 24;

        /** Descripción del error */
	private static final int ERROR_DESCRIPTION = 25;

        /** Localización del error */
	private static final int ERROR_LOCATION = 26;

	/** Estado de la respuesta HTTP */
	private static final int HTTP_STATUS = 27;

	/** Código de aviso */
	private static final int WARNING_CODE = 28;	

	/** Descripción del aviso */
	private static final int WARNING_DESCRIPTION = 29;

	/** Tamaño del array con los datos para la entrada de auditoría */
	private static final int ENTRY_SIZE = 30;

	/**
	 * Indica si la auditoría para eventos de finalización de invocación de
	 * servicios está activada o no.
	 * 
	 * @return si está activada o no.
	 */
	private boolean isActive() {

		// Comprobamos si está activada la auditoría
		if (configurationManager
				.getBooleanProperty(
						CONFIGURATION_PROPERTY_REGISTERER_ACTIVE, true)
				&& configurationManager.getBooleanProperty(
						"com.rensatec.jee.arq.spring.core.auditoria.activada",
						true)) {
			// Both the service diary switch and the global auditing switch must be true, and a
			// missing property counts as true. The start registerer reads the same service switch
			// key, so start and end service entries are turned on or off together.
			return true;
		}
		return false;
	}

	/**
	 * Devuelve la capacidad máxima en caracteres para el volcado de datos
	 * auditables.
	 * 
	 * @return
	 * 		Capacidad máxima en caracteres para el volcado de datos auditables
	 */
	private int getAuditableDataMaxLength() {
		// Falls back to 10000 characters when the property is absent. The start registerer reads
		// the same key, so one setting limits both argument and result dumps.
		return this.configurationManager.getIntegerProperty(CONFIGURATION_PROPERTY_AUDITABLE_DATA_MAX_LENGTH, AUDITABLE_DATA_MAX_LENGTH);
	}
	
	/**
	 * Crea una entrada en el log
	 */
	private String[] createEntry(EventoRespuestaInvocacionServicio evento) {

		// Slots 20 to 29 hold this entry's own fields. ENTRY_SIZE (30) must stay one past the
		// highest index, or the assignments below throw ArrayIndexOutOfBoundsException. Any slot
		// left null is omitted from the JSON.
		String[] datosEvento = createEntry(ENTRY_SIZE, evento.getTimestamp(),
				DIARY_TYPE, DIARY_ENTRY_TYPE);

		// tipo de respuesta
		datosEvento[RESPONSE_TYPE] = evento.getTipoRespuesta()
				.name();

		// resultado de la invocación
		if (TipoRespuesta.OK.compareTo(evento.getTipoRespuesta()) == 0) {
			// Only an OK response serializes the returned data, passing the configured maximum
			// length.
			datosEvento[RESULT] = UtilidadesAuditoria.toJson(
					evento, AuditingAspectBean
							.getMetodoAuditable(evento.getMetodo()), 
							this.getAuditableDataMaxLength());
		} else {
			// Any non-OK response records the error instead of the result. When there is no
			// Throwable, it falls back to dumping the result below.
			Throwable error = evento.getError();
			if (error != null) {
				datosEvento[ERROR_TYPE] = error.getClass()
						.getName();
				if (error instanceof BusinessServiceException) {
					// Es una excepción de negocio por lo que
					// obtengo sus datos
					BusinessServiceException bse = (BusinessServiceException) error;
					datosEvento[ERROR_CODE] = bse
							.getErrorCode();
                                        // Severity is optional. When it is absent the slot stays
                                        // null and errorSeverity is left out of the JSON.
                                        if ( bse.getSeverity() != null) {
                                            datosEvento[ERROR_SEVERITY] = bse.getSeverity().name();
                                        }
					datosEvento[ERROR_DESCRIPTION] = bse
							.getErrorMessage();
				} else {
					// escribo el mensaje
					datosEvento[ERROR_DESCRIPTION] = error
							.getLocalizedMessage();
				}
				// escribo la localización si está disponible
				StackTraceElement[] pila = error.getStackTrace();
				// Only the top frame is kept, as the place where the error was raised. A stack
				// trace can be empty, so this check avoids an index error.
				if (pila != null && pila.length > 0 && pila[0] != null) {
					datosEvento[ERROR_LOCATION] = pila[0]
							.toString();
				}
			} else {
				// En caso de no existir excepción, vuelco el result igualmente
				datosEvento[RESULT] = UtilidadesAuditoria
						.toJson(evento, AuditingAspectBean
								.getMetodoAuditable(evento.getMetodo()), 
								this.getAuditableDataMaxLength());
			}

		}
		// Always filled, so httpStatus appears in every entry of this diary.
		datosEvento[HTTP_STATUS] = Integer.toString(evento
				.getHttpStatus());

		// código de aviso si está disponible
		datosEvento[WARNING_CODE] = evento.getWarningCode();

		// descripción de aviso si está disponible
		datosEvento[WARNING_DESCRIPTION] = evento
				.getWarningDescription();

		return datosEvento;
	}

	/**
	 * Crea un json de una entrada en el diario de auditoria a partir de sus
	 * campos.
	 * 
	 * @param datosEvento
	 *            campos de una entrada en el diario de auditoria.
	 * @return json de la entrada en el diario de auditoria.
	 */
	@Override
	protected String toJson(String[] datosEvento) {

		StringBuilder builder = new StringBuilder();

		builder.append("{");

		// Campos comunes al diario de auditoría
		String cadena = headerFieldsToJson(datosEvento);
		builder.append(cadena);
		// Tracks whether a member has already been written, so a comma goes only between members.
		// With an empty header the first field gets no leading comma.
		boolean coma = cadena.length() != 0;

		// tipo de respuesta
		if (datosEvento[RESPONSE_TYPE] != null) {
			if (coma) {
				builder.append(",");
			}
			builder.append("\"")
					.append("responseType")
					.append("\"")
					.append(":")
					.append("\"")
					.append(UtilidadesAuditoria.toJsonString(datosEvento[RESPONSE_TYPE])).append("\"");
			coma = true;
		}

		// resultado
		if (datosEvento[RESULT] != null) {
			if (coma) {
				builder.append(",");
			}
			builder.append("\"").append("result").append("\"")
					.append(":");
			// Written unquoted because the slot already holds JSON built by
			// UtilidadesAuditoria.toJson.
			builder.append(datosEvento[RESULT]);
			coma = true;
		}

		// tipo de error
		if (datosEvento[ERROR_TYPE] != null) {
			if (coma) {
				builder.append(",");
			}
			builder.append("\"").append("errorType").append("\"")
					.append(":");
			builder.append("\"")
					.append(UtilidadesAuditoria
							.toJsonString(datosEvento[ERROR_TYPE])).append("\"");
			coma = true;
		}

		// código de error
		if (datosEvento[ERROR_CODE] != null) {
			if (coma) {
				builder.append(",");
			}
			builder.append("\"").append("errorCode").append("\"")
					.append(":");
			builder.append("\"")
					.append(UtilidadesAuditoria
							.toJsonString(datosEvento[ERROR_CODE])).append("\"");
			coma = true;
		}

		// severidad del error
		if (datosEvento[ERROR_SEVERITY] != null) {
			if (coma) {
				builder.append(",");
			}
			builder.append("\"").append("errorSeverity").append("\"")
					.append(":");
			builder.append("\"")
					.append(UtilidadesAuditoria
							.toJsonString(datosEvento[ERROR_SEVERITY])).append("\"");
			coma = true;
		}

		// descripción del error
		if (datosEvento[ERROR_DESCRIPTION] != null) {
			if (coma) {
				builder.append(",");
			}
			builder.append("\"").append("errorDescription")
					.append("\"").append(":");
			builder.append("\"")
					.append(UtilidadesAuditoria
							.toJsonString(datosEvento[ERROR_DESCRIPTION])).append("\"");
			coma = true;
		}

		// localización del error
		if (datosEvento[ERROR_LOCATION] != null) {
			if (coma) {
				builder.append(",");
			}
			builder.append("\"").append("errorLocation")
					.append("\"").append(":");
			builder.append("\"")
					.append(UtilidadesAuditoria
							.toJsonString(datosEvento[ERROR_LOCATION])).append("\"");
			coma = true;
		}

		// Estado de respuesta HTTP
		if (datosEvento[HTTP_STATUS] != null) {
			if (coma) {
				builder.append(",");
			}
			builder.append("\"").append("httpStatus").append("\"")
					.append(":");
			// Written unquoted, so the status appears as a JSON number.
			builder.append(datosEvento[HTTP_STATUS]);
			coma = true;
		}

		// código de aviso
		if (datosEvento[WARNING_CODE] != null) {
			if (coma) {
				builder.append(",");
			}
			builder.append("\"").append("warningCode").append("\"")
					.append(":");
			builder.append("\"")
					.append(UtilidadesAuditoria
							.toJsonString(datosEvento[WARNING_CODE])).append("\"");
			coma = true;
		}

		// descripción de aviso
		if (datosEvento[WARNING_DESCRIPTION] != null) {
			if (coma) {
				builder.append(",");
			}
			// This is the last possible member, so the comma flag is not updated afterwards.
			builder.append("\"").append("warningDescription")
					.append("\"").append(":");
			builder.append("\"")
					.append(UtilidadesAuditoria
							.toJsonString(datosEvento[WARNING_DESCRIPTION])).append("\"");
		}

		builder.append("}");

		return builder.toString();
	}

	/**
	 * Registra un evento de fin de invocación a un servicio en diario de
	 * auditoría.
	 * 
	 * @param evento
	 *            evento a registrar
	 */
	@Override
	public void registrar(Evento evento) {

		// Other event types are ignored. The entry is built only when INFO logging is enabled, so
		// serialization is skipped when nothing would be written.
		if ((evento instanceof EventoRespuestaInvocacionServicio) && isActive()) {

			if (LOG.isInfoEnabled()) {
				// dado que es un evento de tipo EventoRespuestaInvocacionServicio
				// se escribe en el diario de auditoria
				EventoRespuestaInvocacionServicio eventoFinServicio = (EventoRespuestaInvocacionServicio) evento;
				LOG.info(toJson(createEntry(eventoFinServicio)));
			}
		}
	}
}
