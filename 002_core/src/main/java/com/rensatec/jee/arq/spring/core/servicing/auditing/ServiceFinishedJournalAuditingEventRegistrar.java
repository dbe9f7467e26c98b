package com.rensatec.jee.arq.spring.core.servicing.auditing;

import com.rensatec.jee.arq.spring.core.log.I18nLogFactory;
import com.rensatec.jee.arq.spring.core.servicing.context.InvocationContext;
import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;

import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Implementación del registrador de eventos sobre el diario de auditoría que 
 * genera las entradas correspondientes a eventos generados tras la finalización
 * de una invocación a un servicio de negocio preparado para aprovechar las funciones
 * de la plataforma (servicio de negocio autónomo). Se utiliza el tipo de entrada 
 * normalizada de código "M" con el código de integridad "1".
 */
@Component
public class ServiceFinishedJournalAuditingEventRegistrar extends JournalAuditingEventRegistrar<ServiceInvocationFinishedFact> {

    /**
     * Entries are written through this log at info level. When info is disabled, register doesn't
     * build the entry at all, so logging configuration also switches the journal off.
     */
    private static final Log LOG = I18nLogFactory.getLog(ServiceFinishedJournalAuditingEventRegistrar.class);

    /**
     * Identificador de la propiedad de configuración que indica si este registrador está activo.
     * También se requiere que la propiedad "com.rensatec.jee.arq.spring.core.auditoria.activada" esté
     * activa a true. El valor de propiedad por defecto es:
     * <pre>
     * Defecto: true
     * </pre>
     */
    private static final String CONFIGURATION_PROPERTY_REGISTERER_ACTIVE = "com.rensatec.jee.arq.spring.core.servicing.auditing.diary.service.active";

    /**
     * Identificador de la propiedad de configuración que indica la longitud máxima de los datos auditables. Los datos auditables
     * se generan como el resultado de invocar la operación de un servicio (informando el valor retornado por la operación).
     * El valor de propiedad por defecto es:
     * <pre>
     * Defecto: 10000
     * </pre>
     */
    private static final String CONFIGURATION_PROPERTY_AUDITABLE_DATA_MAX_LENGTH = "com.rensatec.jee.arq.spring.core.servicing.auditing.diary.service.auditableData.maxLength";

    /**
     * Longitud máxima de los datos auditables (en caso de que no se indique nada en la
     * configuración).
     */
    private static final int AUDITABLE_DATA_MAX_LENGTH = 10000;

    /*
     * Entradas de diario normalizadas asociadas al contexto.
     */
    private static final String DIARY_TYPE = "M";
    private static final String DIARY_ENTRY_TYPE = "1";

    /*
     * Campos de la invocación.
     */
    /**
     * Tipo de respuesta: "OK" si la invocación ha sido exitosa o "ERROR"
     * si se ha producido un error.
     */
    private static final int RESPONSE_TYPE = 20;
    /**
     * Campo con el resultado de la invocación. Se informa únicamente 
     * cuando la invocación ha sido exitosa.
     */
    private static final int RESULT = 21;
    /**
     * Tipo de error. Se informa únicamente cuando la invocación produce 
     * un error.
     */
    private static final int ERROR_TYPE = 22;
    /**
     * Código del error. Se informa únicamente cuando la invocación produce 
     * un error. El código se obtiene de la propia excepción en caso de que 
     * el tipo sea un {@link BusinessServiceException}.
     */
    private static final int ERROR_CODE = 23;
    /**
     * Severidad del error. Se informa únicamente cuando la invocación 
     * produce un error. La severidad se obtiene de la propia excepción
     * en caso de que el tipo sea un {@link BusinessServiceException}.
     */
    private static final int ERROR_SEVERITY = 24;
    /**
     * Descripción del error. Se informa únicamente cuando la invocación 
     * produce un error. El código se obtiene del mensaje de la propia
     * excepción en caso de que el tipo sea un {@link BusinessServiceException}.
     */
    private static final int ERROR_DESCRIPTION = 25;
    /**
     * Localización donde se produjo el error. Se informa únicamente cuando la invocación 
     * produce un error. El código se obtiene tomada la ubicación en la traza de la 
     * excepción.
     */
    private static final int ERROR_LOCATION = 26;
    /**
     * Estado HTTP de la respuesta retornada por el servicio.
     */
    private static final int HTTP_STATUS = 27;
    /**
     * Código del warning.
     */
    private static final int WARNING_CODE = 28;
    /**
     * Descripción del warning.
     */
    private static final int WARNING_DESCRIPTION = 29;

    /**
     * Tamaño máximo del array con el detalle de la entrada.
     */
    private static final int ENTRY_SIZE = 30;

    /**
     * Generador de ofuscaciones de datos sobre la invocación.
     */
    @Autowired
    private ServiceInvocationObfuscator obfuscator;

    /**
     * Comprueba si el registrador del evento está activo.
     * @return Valor <em>true</em> si el registrador está activo y registra el
     * evento. Cualquier otro caso deberá registrar <em>false</em>.
     */
    private boolean isActive() {

	// Both properties default to true. The registrar is active unless one of them is explicitly
	// set to false.
	if (configurationManager.getBooleanProperty(CONFIGURATION_PROPERTY_REGISTERER_ACTIVE, Boolean.TRUE)
		&& configurationManager.getBooleanProperty("com.rensatec.jee.arq.spring.core.auditoria.activada", Boolean.TRUE)) {
	    return Boolean.TRUE;
	} else {
	    return Boolean.FALSE;
	}

    }

    /**
     * Obtiene la longitud máxima de los datos auditables.
     * @return Longitud máxima de los datos auditables.
     */
    private int getAuditableDataMaxLength() {

	// Obtenemos el límite configurado
	return configurationManager.getIntegerProperty(CONFIGURATION_PROPERTY_AUDITABLE_DATA_MAX_LENGTH, AUDITABLE_DATA_MAX_LENGTH);

    }

    /**
     * Genera la entrada de diario en base al evento indicado.
     * @param event Evento relacionado con la entrada.
     * @return Entrada generada.
     */
    private String[] createEntry(AuditingEvent<ServiceInvocationFinishedFact> event) {

	// El evento contiene el contexto
	InvocationContext invocationContext = event.getInvocationContext();

	// La salida registrada depende de si el error fue producido o no
	String[] entry = createEntry(ENTRY_SIZE, event, DIARY_TYPE, DIARY_ENTRY_TYPE);

	// El tipo de respuesta depende de si se ha producido o no error
	entry[RESPONSE_TYPE] = invocationContext.getSmcInvocationError() == null ? "OK" : "ERROR";

	// Exactly one branch runs. A successful call fills only RESULT, and a failed call fills only
	// the error slots, so the JSON never holds both a result and error fields.
	if (invocationContext.getSmcInvocationError() == null) {
	    // La invocación ha sido exitosa
	    Method smcMethod = invocationContext.getSmcMethod();
	    Object smcInvocationResult = invocationContext.getSmcInvocationResult();
	    // Obtenemos la longitud máxima de los datos auditables
	    int auditableDataMaxLength = this.getAuditableDataMaxLength();
	    // The size limit is read on every entry and defaults to 10000 when the property is not
	    // set.
	    entry[RESULT] = obfuscator.createObfuscatableServiceResult(smcMethod, smcInvocationResult, auditableDataMaxLength).obfuscate();
	} else {
	    // Se ha producido un error
	    Throwable error = invocationContext.getSmcInvocationError();
	    // ERROR_TYPE holds the fully qualified class name of the thrown error, including for
	    // business exceptions.
	    entry[ERROR_TYPE] = error.getClass().getName();
	    if (error instanceof BusinessServiceException) {
		// El error es una excepción de negocio
		BusinessServiceException businessError = (BusinessServiceException) error;
		// The error code and message may be null. Every null slot is skipped by toJson rather than
		// written as null.
		entry[ERROR_CODE] = businessError.getErrorCode();
		// A business exception without a severity leaves ERROR_SEVERITY null, and toJson then
		// omits the field.
		if (businessError.getSeverity() != null) {
		    entry[ERROR_SEVERITY] = businessError.getSeverity().name();
		}
		entry[ERROR_DESCRIPTION] = businessError.getErrorMessage();
	    } else {
		// Cualquier otro error
		entry[ERROR_DESCRIPTION] = error.getLocalizedMessage();
	    }
	    StackTraceElement[] stackTrace = error.getStackTrace();
	    // A throwable can carry an empty stack trace. In that case ERROR_LOCATION stays null and
	    // is left out. Otherwise the top frame's text, such as "pkg.Cls.run(Cls.java:42)", is
	    // used.
	    if (stackTrace != null && stackTrace.length > 0 && stackTrace[0] != null) {
		// Formamos la ubicación donde se produjo el error
		entry[ERROR_LOCATION] = stackTrace[0].toString();
	    }
	}

	// Generamos el estado HTTP de la respuesta retornada por el servicio
	entry[HTTP_STATUS] = Integer.toString(invocationContext.getHttpStatus().intValue());

	// Warning
	entry[WARNING_CODE] = invocationContext.getWarningCode();
	entry[WARNING_DESCRIPTION] = invocationContext.getWarningDescription();

	// Slots 20 to 29 fit because ENTRY_SIZE is 30. A new field index must stay below ENTRY_SIZE,
	// or raising it is needed. Slots left unset stay null and are omitted from the JSON.
	return entry;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String toJson(String[] entry) {

	// Construimos el JSON correspondiente con todos los campos de la entrada
	StringBuilder builder = new StringBuilder();
	builder.append("{");
	// Campos comunes
	String headerFields = headerFieldsToJson(entry);
	builder.append(headerFields);
	// The header part may be empty. Each later field writes a leading comma only when something
	// came before it, so the object never starts with a comma and never has two in a row.
	boolean comma = headerFields.length() != 0;

	// Campos relacionados con la respuesta del servicio
	if (entry[RESPONSE_TYPE] != null) {
	    if (comma) {
		builder.append(",");
	    }
	    builder.append("\"").append("responseType").append("\"").append(":");
	    // JsonUtils.toJsonString output goes between quotes added here, so it must escape the text
	    // without quoting it.
	    builder.append("\"").append(JsonUtils.toJsonString(entry[RESPONSE_TYPE])).append("\"");
	    comma = true;
	}
	if (entry[RESULT] != null) {
	    if (comma) {
		builder.append(",");
	    }
	    builder.append("\"").append("result").append("\"").append(":");
	    // El resultado ya viene formateado
	    builder.append(entry[RESULT]);
	    comma = true;
	}
	if (entry[ERROR_TYPE] != null) {
	    if (comma) {
		builder.append(",");
	    }
	    builder.append("\"").append("errorType").append("\"").append(":");
	    builder.append("\"").append(JsonUtils.toJsonString(entry[ERROR_TYPE])).append("\"");
	    comma = true;
	}
	if (entry[ERROR_CODE] != null) {
	    if (comma) {
		builder.append(",");
	    }
	    builder.append("\"").append("errorCode").append("\"").append(":");
	    builder.append("\"").append(JsonUtils.toJsonString(entry[ERROR_CODE])).append("\"");
	    comma = true;
	}
	if (entry[ERROR_SEVERITY] != null) {
	    if (comma) {
		builder.append(",");
	    }
	    builder.append("\"").append("errorSeverity").append("\"").append(":");
	    builder.append("\"").append(JsonUtils.toJsonString(entry[ERROR_SEVERITY])).append("\"");
	    comma = true;
	}
	if (entry[ERROR_DESCRIPTION] != null) {
	    if (comma) {
		builder.append(",");
	    }
	    builder.append("\"").append("errorDescription").append("\"").append(":");
	    builder.append("\"").append(JsonUtils.toJsonString(entry[ERROR_DESCRIPTION])).append("\"");
	    comma = true;
	}
	if (entry[ERROR_LOCATION] != null) {
	    if (comma) {
		builder.append(",");
	    }
	    builder.append("\"").append("errorLocation").append("\"").append(":");
	    builder.append("\"").append(JsonUtils.toJsonString(entry[ERROR_LOCATION])).append("\"");
	    comma = true;
	}
	if (entry[HTTP_STATUS] != null) {
	    if (comma) {
		builder.append(",");
	    }
	    builder.append("\"").append("httpStatus").append("\"").append(":");
	    // HTTP_STATUS is written unquoted as a JSON number. createEntry always stores the decimal
	    // text of an int here, so for example "200" becomes httpStatus:200.
	    builder.append(entry[HTTP_STATUS]);
	    comma = true;
	}
	if (entry[WARNING_CODE] != null) {
	    if (comma) {
		builder.append(",");
	    }
	    builder.append("\"").append("warningCode").append("\"").append(":");
	    builder.append("\"").append(JsonUtils.toJsonString(entry[WARNING_CODE])).append("\"");
	    comma = true;
	}
	// This is the last field, so it doesn't set comma. A field added after it must set comma =
	// true here, or it will be joined without a separator.
	if (entry[WARNING_DESCRIPTION] != null) {
	    if (comma) {
		builder.append(",");
	    }
	    builder.append("\"").append("warningDescription").append("\"").append(":");
	    builder.append("\"").append(JsonUtils.toJsonString(entry[WARNING_DESCRIPTION])).append("\"");
	}

	builder.append("}");

	return builder.toString();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void register(AuditingEvent<ServiceInvocationFinishedFact> event) {

	// Debe estar activo y con logs informativos habilitados
	if (this.isActive() && LOG.isInfoEnabled()) {
	    // Creamos la entrada de diario
	    String[] entry = createEntry(event);
	    // Generamos el JSON
	    LOG.info(toJson(entry));
	}

    }

}
