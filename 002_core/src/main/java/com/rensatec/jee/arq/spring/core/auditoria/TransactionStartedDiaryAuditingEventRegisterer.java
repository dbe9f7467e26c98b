package com.rensatec.jee.arq.spring.core.auditoria;

import com.rensatec.jee.arq.spring.core.auditoria.evento.Evento;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoPeticionServicioTransacciones;
import com.rensatec.jee.arq.spring.core.log.I18nLogFactory;

import org.apache.commons.logging.Log;
import org.springframework.stereotype.Component;

/**
 * Implementación de {@link DiaryAuditingEventRegisterer} que registra eventos <code>EventoPeticionServicioTransacciones</code>
 * con el fin de generar una entrada para el diario de auditoría cuando una petición es recibida y reconocida.
 */
@Component
public class TransactionStartedDiaryAuditingEventRegisterer extends DiaryAuditingEventRegisterer {

	/**
	 * Dependencia para poder generar mensajes de log.
	 */
	private static final Log LOG = I18nLogFactory.getLog(TransactionStartedDiaryAuditingEventRegisterer.class);

	/**
	 * Nombre de la propiedad que permite activar o desactivar este registrador.
	 */
	private static final String CONFIGURATION_PROPERTY_REGISTERER_ACTIVE = "com.rensatec.jee.arq.spring.core" +
			".servicing.auditing.diary.transaction.active";
	
	/**
	 * Nombre de la vista de tipo transacción del diario.
	 */
	private static final String DIARY_TYPE = "T";

	/**
	 * Nombre de la vista de rótulos del diario.
	 */
	private static final String DIARY_ENTRY_TYPE = "0";

	/**
	 * Posiciones de las diferentes columnas.
	 */
	private static final int TRANSACTION_NAME = 20;
	private static final int TRANSACTION_TYPE = 21;
	private static final int TRANSACTION_SUBTYPE = 22;
	private static final int TRANSACTION_VERSION = 23;
	private static final int PROTOCOL_NAME = 24;
	private static final int LOGICAL_MESSAGE = 25;
	/**
	 * ENTRY_SIZE must stay one more than the highest column index used below (LOGICAL_MESSAGE =
	 * 25), or the assignments in createEntry throw ArrayIndexOutOfBoundsException.
	 */
	private static final int ENTRY_SIZE = 26;

	/**
	 * Comprueba si la funcionalidad de este registrador ha sido activada o no.
	 * @return <p><b>true</b>: si sí ha sido activada.</p>
	 * <p><b>false</b>: en caso contrario.</p>
	 */
	private boolean isActive() {
		// Both switches default to true, so the registerer is active when neither property is set.
		// The global auditing property turns it off along with everything else.
		if (this.configurationManager.getBooleanProperty(CONFIGURATION_PROPERTY_REGISTERER_ACTIVE, true)
				&& this.configurationManager.getBooleanProperty("com.rensatec.jee.arq.spring.core.auditoria.activada", true)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Crea una entrada de tipo transacción para el diario de auditoría a partir del evento recibido.
	 * @param event el evento.
	 * @return la entrada para el diario.
	 */
	private String[] createEntry(EventoPeticionServicioTransacciones event) {
		String[] entry = createEntry(ENTRY_SIZE, event.getTimestamp(), DIARY_TYPE, DIARY_ENTRY_TYPE);

		entry[TRANSACTION_NAME] = event.getNombreTransaccion();
		entry[TRANSACTION_TYPE] = UtilidadesAuditoria.toString(event.getTipoTransaccion());
		entry[TRANSACTION_SUBTYPE] = UtilidadesAuditoria.toString(event.getSubtipoTransaccion());
		entry[TRANSACTION_VERSION] = UtilidadesAuditoria.toString(event.getVersionTransaccion());
		entry[PROTOCOL_NAME] = event.getNombreProtocolo();
		entry[LOGICAL_MESSAGE] = UtilidadesAuditoria.toString(event.getMensajePeticionCodificado());

		return entry;
	}

	/**
	 * Genera una cadena en formato JSON con los contenidos de la entrada para el diario recibida como parámetro.
	 * @param entry la entrada para el diario.
	 * @return la cadena en formato JSON.
	 */
	@Override
	protected String toJson(String[] entry) {
		StringBuilder builder = new StringBuilder();

		builder.append("{");

		String headerFields = headerFieldsToJson(entry);
		builder.append(headerFields);
		// A comma is written before a field only when something precedes it, so an empty header
		// gives "{" followed directly by the first present field.
		boolean comma = (headerFields.length() == 0)?false:true;

		if (entry[TRANSACTION_NAME] != null) {
			if (comma) {
				builder.append(",");
			}
			builder.append("\"").append("transactionName").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[TRANSACTION_NAME]))
					.append("\"");
			comma = true;
		}

		if (entry[TRANSACTION_TYPE] != null) {
			if (comma) {
				builder.append(",");
			}
			builder.append("\"").append("transactionType").append("\"").append(":");
			// The type, subtype and version are written without quotes, so each must already be a
			// JSON literal. A null source value arrives here as the text "null" from
			// UtilidadesAuditoria.toString, which is valid unquoted JSON.
			builder.append(UtilidadesAuditoria.toJsonString(entry[TRANSACTION_TYPE]));
			comma = true;
		}

		if (entry[TRANSACTION_SUBTYPE] != null) {
			if (comma) {
				builder.append(",");
			}
			builder.append("\"").append("transactionSubtype").append("\"").append(":");
			builder.append(UtilidadesAuditoria.toJsonString(entry[TRANSACTION_SUBTYPE]));
			comma = true;
		}

		if (entry[TRANSACTION_VERSION] != null) {
			if (comma) {
				builder.append(",");
			}
			builder.append("\"").append("transactionVersion").append("\"").append(":");
			builder.append(UtilidadesAuditoria.toJsonString(entry[TRANSACTION_VERSION]));
			comma = true;
		}

		if (entry[PROTOCOL_NAME] != null) {
			if (comma) {
				builder.append(",");
			}

			builder.append("\"").append("protocolName").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[PROTOCOL_NAME]))
					.append("\"");
			comma = true;
		}

		// This entry also comes from UtilidadesAuditoria.toString, which never returns null. The
		// field is therefore always written, and a missing message appears as the quoted string
		// "null".
		if (entry[LOGICAL_MESSAGE] != null) {
			if (comma) {
				builder.append(",");
			}
			builder.append("\"").append("logicalMessage").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[LOGICAL_MESSAGE])).append("\"");
		}


		builder.append("}");

		return builder.toString();
	}

	@Override
	public void registrar(Evento event) {
		// Events of any other type are ignored.
		if (event instanceof EventoPeticionServicioTransacciones && isActive()) {
			// The entry is only built when INFO is enabled, so no serialization cost is paid when
			// the line would be discarded.
			if (LOG.isInfoEnabled()) {
				EventoPeticionServicioTransacciones transactionRequestEvent =
						(EventoPeticionServicioTransacciones) event;
	
				String[] entry = createEntry(transactionRequestEvent);
	
				LOG.info(this.toJson(entry));
			}
		}
	}

}
