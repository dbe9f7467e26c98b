package com.rensatec.jee.arq.spring.core.auditoria;

import com.rensatec.jee.arq.spring.core.auditoria.evento.Evento;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoPeticionInvocacionServicio;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoPeticionServicioRest;
import com.rensatec.jee.arq.spring.core.log.I18nLogFactory;

import org.apache.commons.logging.Log;
import org.springframework.stereotype.Component;

/**
 * Implementación de {@code ManejadorEvento} para auditar eventos de inicio de
 * invocación de servicios en Diario de auditoría.
 * 
 * 
 */
@Component
public class ServiceStartedDiaryAuditingEventRegisterer extends
		DiaryAuditingEventRegisterer {

	/** Logger para registrar eventos. */
	private static final Log LOG = I18nLogFactory
			.getLog(ServiceStartedDiaryAuditingEventRegisterer.class);

	/**
	 * Propiedad para indicar si la auditoría de eventos de inicio de servicios
	 * está activada.
	 */
	private static final String CONFIGURATION_PROPERTY_REGISTERER_ACTIVE = "com.rensatec.jee.arq.spring.core.servicing.auditing.diary.service.active";

	/** Propiedad que indica la longitud máxima de datos auditables */
	private static final String CONFIGURATION_PROPERTY_AUDITABLE_DATA_MAX_LENGTH = "com.rensatec.jee.arq.spring.core.servicing.auditing.diary.service.auditableData.maxLength";

	/** Valor máximo de longitud de datos auditables */
	private static final int AUDITABLE_DATA_MAX_LENGTH = 10000;

	/** Tipo del diario de auditoría */
	private static final String DIARY_TYPE = "M";

	/** Tipo de entrada del diario de auditoría */
	private static final String DIARY_ENTRY_TYPE = "0";

	/** Argumentos del evento */
	private static final int ARGUMENTS = 20;

	/** URL del servicio */
	private static final int URL = 21;
	
	/** Método HTTP utilizado */
	private static final int HTTP_METHOD = 22;
	
	/** Tamaño del array con los datos para la entrada de auditoría */
	private static final int ENTRY_SIZE = 23;


	/**
	 * Indica si la auditoría para eventos de invocación de servicios está
	 * activada.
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
			// Both switches must be true, and each defaults to true. The finish registerer reads
			// the same service key, so start and end entries are enabled together.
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
		// Defaults to 10000 characters. The finish registerer reads the same key.
		return this.configurationManager.getIntegerProperty(CONFIGURATION_PROPERTY_AUDITABLE_DATA_MAX_LENGTH, AUDITABLE_DATA_MAX_LENGTH);
	}
	
	/**
	 * Crear la entrada de auditoria para el evento.
	 * 
	 * @param evento
	 *            evento de invocación al servicio.
	 * @return entrada a volcar en el diario de auditoría.
	 */
	private String[] createEntry(EventoPeticionInvocacionServicio evento) {
		
		// creación de la entrada de auditoria para el evento
		String[] datosEvento = createEntry(ENTRY_SIZE, evento.getTimestamp(),
				DIARY_TYPE, DIARY_ENTRY_TYPE);
		
		// argumentos del evento
		datosEvento[ARGUMENTS] = UtilidadesAuditoria.toJson(
				evento, AuditingAspectBean
						.getMetodoAuditable(evento.getMetodo()), 
						this.getAuditableDataMaxLength());

		// Si el evento es de tipo EventoPeticionServicioRest
		if (evento instanceof EventoPeticionServicioRest) {

			// Url del servicio
			EventoPeticionServicioRest re = (EventoPeticionServicioRest) evento;
			// Slots 20 to 22 hold this entry's fields, and ENTRY_SIZE (23) must stay one past the
			// highest index. REST requests record the HTTP method carried by the event.
			datosEvento[URL] = evento.getUrl();

			// método http
			datosEvento[HTTP_METHOD] = re.getMetodoHttp();
			
		}
		else {
			
			// Non-REST requests still record the URL, and their method is always reported as POST.
			datosEvento[URL] = evento.getUrl();

			datosEvento[HTTP_METHOD] = "POST";
			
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
		// A comma goes only between members. An empty header means the first field has no leading
		// comma.
		boolean coma = cadena.length() != 0;

		// argumentos
		if (datosEvento[ARGUMENTS] != null) {
			if (coma) {
				builder.append(",");
			}
			builder.append("\"").append("arguments").append("\"")
					.append(":");
			// Written unquoted because the slot already holds JSON built by
			// UtilidadesAuditoria.toJson.
			builder.append(datosEvento[ARGUMENTS]);
			coma = true;
		}

		// url del servicio
		if (datosEvento[URL] != null) {
			if (coma) {
				builder.append(",");
			}
			builder.append("\"").append("url").append("\"")
					.append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(datosEvento[URL]))
					.append("\"");
			coma = true;
		}

		// método http
		if (datosEvento[HTTP_METHOD] != null) {
			if (coma) {
				builder.append(",");
			}
			builder.append("\"").append("httpMethod").append("\"")
					.append(":");
			// This is the last possible member, so the comma flag is not updated.
			builder.append("\"")
					.append(datosEvento[HTTP_METHOD])
					.append("\"");
		}

		builder.append("}");

		return builder.toString();
	}

	/**
	 * Registra un evento de inicio de invocación a un servicio en diario de
	 * auditoría.
	 * 
	 * @param evento
	 *            evento a registrar
	 */
	@Override
	public void registrar(Evento evento) {

		// Other event types are ignored. The entry is only built when INFO logging is enabled.
		if ((evento instanceof EventoPeticionInvocacionServicio) && isActive()) {

			if (LOG.isInfoEnabled()) {
				// dado que es un evento de tipo EventoPeticionInvocacionServicio
				// se escribe en el diario de auditoria
				EventoPeticionInvocacionServicio eventoPeticionServicio = (EventoPeticionInvocacionServicio) evento;
				LOG.info(toJson(createEntry(eventoPeticionServicio)));
			}
		}
	}
}
