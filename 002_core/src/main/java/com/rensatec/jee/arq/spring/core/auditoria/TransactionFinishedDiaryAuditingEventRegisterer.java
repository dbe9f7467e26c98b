package com.rensatec.jee.arq.spring.core.auditoria;

import com.rensatec.jee.arq.spring.core.auditoria.evento.Evento;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoRespuestaServicioTransacciones;
import com.rensatec.jee.arq.spring.core.auditoria.evento.TipoRespuesta;
import com.rensatec.jee.arq.spring.core.host.protocolo.ExcepcionRespuestaHost;
import com.rensatec.jee.arq.spring.core.log.I18nLogFactory;
import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;

import org.apache.commons.logging.Log;
import org.springframework.stereotype.Component;

/**
 * Implementación de {@code ManejadorEvento} para auditar eventos de fin de
 * invocación de transacciones en Diario de auditoría.
 * 
 * 
 */
@Component
public class TransactionFinishedDiaryAuditingEventRegisterer extends
		DiaryAuditingEventRegisterer {

	/** Logger para registrar eventos. */
	private static final Log LOG = I18nLogFactory
			.getLog(TransactionFinishedDiaryAuditingEventRegisterer.class);

	/**
	 * Propiedad para indicar si la auditoría de eventos de fin de
	 * transacciones está activada.
	 */
	private static final String CONFIGURATION_PROPERTY_REGISTERER_ACTIVE = "com.rensatec.jee.arq.spring.core.servicing.auditing.diary.transaction.active";

	/** Tipo del diario de auditoría */
	private static final String DIARY_TYPE = "T";

	/** Tipo de entrada del diario de auditoría */
	private static final String DIARY_ENTRY_TYPE = "1";

	/** Nombre de la transacción */
	private static final int TRANSACTION_NAME = 20;
	
	/** Tipo de transacción */
	private static final int TRANSACTION_TYPE = 21;
	
	/** Subtipo de transacción */
	private static final int TRANSACTION_SUBTYPE = 22;
	
	/** Versión de transacción */
	private static final int TRANSACTION_VERSION = 23;
	
	/** Nombre del procolo */
	private static final int PROTOCOL_NAME = 24;

	/** Tipo de respuesta obtenida */
	private static final int RESPONSE_TYPE = 25;

/** Mensaje lógico de respuesta */
	private static final int LOGICAL_MESSAGE = 26;

        /** Tipo de error */
	private static final int ERROR_TYPE = 27;

	/** Código de error */
	private static final int ERROR_CODE = 28;

        /** Severidad del error */
	private static final int ERROR_SEVERITY = 29;

        /** Descripción del error */
	private static final int ERROR_DESCRIPTION = 30;

        /** Localización del error */
	private static final int ERROR_LOCATION = 31;

	/** Código de aviso */
	private static final int WARNING_CODE = 32;

	/** Descripción del aviso */
	private static final int WARNING_DESCRIPTION = 33;

	/** Tamaño del array con los datos para la entrada de auditoría */
	private static final int ENTRY_SIZE = 34;

	/**
	 * Indica si la auditoría para eventos de fin de invocación de transacciones
	 * está activada o no.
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
			// Both the transaction diary switch and the global auditing switch must be true, and a
			// missing property counts as true. This key differs from the one the service
			// registerers read, so transactions are switched independently.
			return true;
		}
		return false;
	}

	/**
	 * Crea la entrada de auditoría para el evento de fin de transacción.
	 * 
	 * @param evento
	 *            evento de respuesta de la transacción.
	 * @return entrada a volcar en el diario de auditoría.
	 */
	private String[] createEntry(EventoRespuestaServicioTransacciones evento) {

		// Slots 20 to 33 hold this entry's fields. ENTRY_SIZE (34) must stay one past the highest
		// index, or the assignments below throw ArrayIndexOutOfBoundsException.
		String[] datosEvento = createEntry(ENTRY_SIZE, evento.getTimestamp(),
				DIARY_TYPE, DIARY_ENTRY_TYPE);
		
		// Name and protocol are copied as given. A null value leaves that member out of the JSON.
		datosEvento[TRANSACTION_NAME] = evento.getNombreTransaccion();
		// Type, subtype and version go through Integer.valueOf. They are later written unquoted,
		// so they appear as JSON numbers.
		datosEvento[TRANSACTION_TYPE] = UtilidadesAuditoria
				.toString(Integer.valueOf(evento.getTipoTransaccion()));
		datosEvento[TRANSACTION_SUBTYPE] = UtilidadesAuditoria
				.toString(Integer.valueOf(evento.getSubtipoTransaccion()));
		datosEvento[TRANSACTION_VERSION] = UtilidadesAuditoria
				.toString(Integer.valueOf(evento.getVersionTransaccion()));
		datosEvento[PROTOCOL_NAME] = evento
				.getNombreProtocolo();

		// Tipo de respuesta
		datosEvento[RESPONSE_TYPE] = evento
				.getTipoRespuesta().name();

		// Información de error
		if (TipoRespuesta.ERROR.compareTo(evento.getTipoRespuesta()) == 0) {
			// Error details are filled only for ERROR responses. An ERROR response without a
			// Throwable records just the response type.
			Throwable error = evento.getError();
			if (error != null) {
				datosEvento[ERROR_TYPE] = error.getClass().getName();
                                // Business exceptions supply a code, an optional severity and a
                                // message. The checks run in this order, so an exception matching
                                // the first type never reaches the host branch.
                                if (error instanceof BusinessServiceException) {
					// Es una excepción de negocio por lo que
					// obtengo sus datos
                                    BusinessServiceException bse = (BusinessServiceException) error;
                                    datosEvento[ERROR_CODE] = bse.getErrorCode();
                                    if ( bse.getSeverity() != null) {
                                        datosEvento[ERROR_SEVERITY] = bse.getSeverity().name();
                                    }
                                    datosEvento[ERROR_DESCRIPTION] = bse.getErrorMessage();
                                }else if (error instanceof ExcepcionRespuestaHost) {
                                    // Host response exceptions supply only a code. The description
                                    // comes from the localized message, and severity stays empty.
                                    ExcepcionRespuestaHost excepcionRespuestaHost = (ExcepcionRespuestaHost)error;
                                    datosEvento[ERROR_CODE] = excepcionRespuestaHost.getCodigoError();
                                    datosEvento[ERROR_DESCRIPTION] = error.getLocalizedMessage();
                                } else {
					// escribo el mensaje
					datosEvento[ERROR_DESCRIPTION] = error.getLocalizedMessage();
				}
				
				// escribo la localización si está disponible
				StackTraceElement[] stacktrace = error.getStackTrace();
                // Only the top frame is kept. An empty stack trace leaves the location null, so it
                // is omitted.
                if ( stacktrace != null && stacktrace.length > 0 && stacktrace[0] != null ) {
                    datosEvento[ERROR_LOCATION] = stacktrace[0].toString();
                }
			}
		}
		// Información correcta de realización de la transacción de la
		// operación correctamente
		else {
			// Every non-ERROR response records the logical message and warnings instead, so an
			// entry never holds both error and warning fields.
			datosEvento[LOGICAL_MESSAGE] = UtilidadesAuditoria.toString(evento.getMensajeRespuestaCodificado());
			datosEvento[WARNING_CODE] = evento.getCodigoAviso();
                        datosEvento[WARNING_DESCRIPTION] = evento.getDescripcionAviso();
		}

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
		// A comma goes only between members. With an empty header the first field has no leading
		// comma.
		boolean coma = cadena.length() != 0;

		// nombre transaccion
		if (datosEvento[TRANSACTION_NAME] != null) {
			if (coma) {
				builder.append(",");
			}
			builder.append("\"").append("transactionName").append("\"")
					.append(":");
			builder.append("\"").append(UtilidadesAuditoria
							.toJsonString(datosEvento[TRANSACTION_NAME])).append("\"");
			coma = true;
		}
		
		// Tipo transaccion
		if (datosEvento[TRANSACTION_TYPE] != null) {
			if (coma) {
				builder.append(",");
			}
			builder.append("\"").append("transactionType")
					.append("\"").append(":");
			// Written without quotes, as are subtype and version below. The value must be numeric
			// text for the entry to stay valid JSON.
			builder.append(UtilidadesAuditoria
							.toJsonString(datosEvento[TRANSACTION_TYPE]));
			coma = true;
		}		

		// Subtipo transaccion
		if (datosEvento[TRANSACTION_SUBTYPE] != null) {
			if (coma) {
				builder.append(",");
			}
			builder.append("\"").append("transactionSubtype")
					.append("\"").append(":");
			builder.append(UtilidadesAuditoria
							.toJsonString(datosEvento[TRANSACTION_SUBTYPE]));
			coma = true;
		}
		
		// Versión transaccion
		if (datosEvento[TRANSACTION_VERSION] != null) {
			if (coma) {
				builder.append(",");
			}
			builder.append("\"").append("transactionVersion")
					.append("\"").append(":");
			builder.append(UtilidadesAuditoria
							.toJsonString(datosEvento[TRANSACTION_VERSION]));
			coma = true;
		}
		
		// nombre protocolo
		if (datosEvento[PROTOCOL_NAME] != null) {
			if (coma) {
				builder.append(",");
			}
			builder.append("\"").append("protocolName").append("\"")
					.append(":");
			builder.append("\"")
					.append(UtilidadesAuditoria
							.toJsonString(datosEvento[PROTOCOL_NAME])).append("\"");
			coma = true;
		}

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

		// Mensaje lógico devuelto por el host
		if (datosEvento[LOGICAL_MESSAGE] != null) {
			if (coma) {
				builder.append(",");
			}
			builder.append("\"").append("logicalMessage").append("\"")
					.append(":");
			builder.append("\"")
					.append(UtilidadesAuditoria
							.toJsonString(datosEvento[LOGICAL_MESSAGE])).append("\"");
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
			builder.append("\"").append("errorDescription").append("\"")
					.append(":");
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
			builder.append("\"").append("errorLocation").append("\"")
					.append(":");
			builder.append("\"")
					.append(UtilidadesAuditoria
							.toJsonString(datosEvento[ERROR_LOCATION])).append("\"");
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
			// This is the last possible member, so the comma flag is not updated.
			builder.append("\"").append("warningDescription").append("\"")
					.append(":");
			builder.append("\"")
					.append(UtilidadesAuditoria
							.toJsonString(datosEvento[WARNING_DESCRIPTION])).append("\"");
		}

		builder.append("}");

		return builder.toString();
	}

	/**
	 * Registra un evento de fin de invocación a una transacción en diario de
	 * auditoría.
	 * 
	 * @param evento
	 *            evento a registrar
	 */
	@Override
	public void registrar(Evento evento) {
		
		// Other event types are ignored. The entry is built only when INFO logging is enabled,
		// which avoids serialization work otherwise.
		if (evento instanceof EventoRespuestaServicioTransacciones && isActive()) {

			if (LOG.isInfoEnabled()) {
				// dado que es un evento de tipo
				// EventoRespuestaServicioTransacciones se
				// escribe en el diario de auditoria
				EventoRespuestaServicioTransacciones eventoRespuestaTransaccion = (EventoRespuestaServicioTransacciones) evento;
				LOG.info(toJson(createEntry(eventoRespuestaTransaccion)));
			}

		}
	}
}
