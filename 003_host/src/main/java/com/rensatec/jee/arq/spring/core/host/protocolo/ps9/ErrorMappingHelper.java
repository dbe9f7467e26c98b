package com.rensatec.jee.arq.spring.core.host.protocolo.ps9;

import com.rensatec.jee.arq.spring.core.auditoria.AdministradorEventos;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoError;
import com.rensatec.jee.arq.spring.core.host.Cabecera;
import com.rensatec.jee.arq.spring.core.host.Cuerpo;
import com.rensatec.jee.arq.spring.core.host.CuerpoMultiparte;
import com.rensatec.jee.arq.spring.core.host.NombreCabecera;
import com.rensatec.jee.arq.spring.core.host.protocolo.ps9.aplicacion.Error;
import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;
import com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorMetainfo;
import com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorMetainfoProperty;

import java.lang.reflect.Field;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Clase que filtra respuestas de tipo Error o No_OK de mainframe pasadas como entrada
 * para devolver excepciones de tipo {@link BusinessServiceException}
 * <p>
 * Registra dichas excepciones generadas a través de Auditoría.
 *
 */
@Component
public class ErrorMappingHelper {

	/**
	 * Alias de error técnico.
	 */
	private static final String ALIAS_500 = "technicalError";
	/**
	 * Alias de error por conflicto de negocio.
	 */
	private static final String ALIAS_409 = "conflict";

	@Autowired
	private AdministradorEventos auditingManager;

	/**
	 * Método que filtra respuestas de tipo Error o No_OK de mainframe pasadas como entrada
	 * para devolver excepciones de tipo {@link BusinessServiceException}
	 *
	 * @param response respuesta de mainframe
	 * @return {@link BusinessServiceException}
	 */
	public BusinessServiceException toBusinessServiceException(Object response) {
		// A null response yields null, so callers must read null as "no business exception to
		// raise", not as a failure.
		if (response == null) {
			return null;
		}

		String controlCode = null;
		String returnCode = null;
		CuerpoMultiparte body = null;

		Class<?> responseClass = response.getClass();
		// Only fields declared on the response's own class are scanned, not inherited ones. If two
		// fields carry the same header, the later one in reflection order wins.
		for (Field field : responseClass.getDeclaredFields()) {
			Cabecera annotation = field.getAnnotation(Cabecera.class);
			if (annotation != null) {
				NombreCabecera headerName = annotation.nombre();
				if (NombreCabecera.CODIGO_CONTROL.compareTo(headerName) == 0) {
					controlCode = this.getFieldValue(field, String.class, response);
				} else if (NombreCabecera.CODIGO_RETORNO.compareTo(headerName) == 0) {
					returnCode = this.getFieldValue(field, String.class, response);
				}
			}
			Cuerpo bodyAnnotation = field.getAnnotation(Cuerpo.class);
			if (bodyAnnotation != null) {
				body = this.getFieldValue(field, CuerpoMultiparte.class, response);
			}
		}

		// All three of control code, return code and body must be present as the expected types,
		// otherwise the response is not treated as an error.
		if (controlCode == null || returnCode == null || body == null) {
			return null;
		}

		String exceptionAlias = null;
		// A control code other than "OK" always maps to a technical error, whatever the return
		// code. The return code is only consulted when the control code is "OK", and any value
		// other than the two NO_OK codes gives null.
		if (!"OK".equals(controlCode)) {
			// ERROR Técnico
			exceptionAlias = ALIAS_500;
		} else if ("NO_OK_COMMIT".equals(returnCode)
				|| "NO_OK_ROLLBACK".equals(returnCode)) {
			// ERROR Negocio
			exceptionAlias = ALIAS_409;
		}

		if (exceptionAlias == null) {
			return null;
		}

		// Even with error codes, a body without an Error part produces no exception.
		Error error = body.getParte(Error.class);
		if (error == null) {
			return null;
		}

		String errorCode = error.getCodigoError();
		String errorDescription = error.getDescripcionError();
		List<String> errorVariables = error.getVariables();

		// Desactivamos en auditoría para que no aparezcan eventos de auditoría refererentes al constructor de BusinessServiceException
		this.auditingManager.desactivarRegistroEventosParaHebraActual();
		// The constructor runs with event recording disabled for the current thread, so it emits
		// no audit events. Recording is re-enabled before the explicit registration below.
		BusinessServiceException exception = new BusinessServiceException(exceptionAlias);
		this.auditingManager.activarRegistroEventosParaHebraActual();

		// Asignamos error code
		exception.setErrorCode(errorCode);

		// Asignamos error message
		exception.setErrorMessage(errorDescription);

		ErrorMetainfo metainfo = exception.getErrorMetainfo();
		// Asignamos las variables/propiedades del error si está disponible el metainfo
		if (metainfo != null && errorVariables.size() > 0) {
			int index = 0;
			for (String errorVariable : errorVariables) {
				ErrorMetainfoProperty property = new ErrorMetainfoProperty();
				// Variables become properties v1, v2, ... in list order. For example, ["A","B"]
				// gives v1=A and v2=B.
				property.setName("v" + (++index));
				property.setValue(errorVariable);
				metainfo.getProperty().add(property);
			}
		}

		// Eliminamos la primera traza
		StackTraceElement[] stackTrace = exception.getStackTrace();
		// This drops the frame for this method, so the trace starts at the caller. For example, 10
		// frames become 9. This must happen before the event is registered so the audit sees the
		// trimmed trace.
		if (stackTrace != null && stackTrace.length > 0) {
			int items = stackTrace.length - 1;
			StackTraceElement[] cleanedStackTrace = new StackTraceElement[items];
			System.arraycopy(stackTrace, 1, cleanedStackTrace, 0, items);
			exception.setStackTrace(cleanedStackTrace);
		}

		// Registramos la excepción en el gestor de auditoría.
		this.auditingManager.registrar(new EventoError(exception));

		return exception;
	}

	/**
	 * Obtiene el valor de un campo del objeto indicado
	 * 
	 * @param field Campo del mensaje de respuesta
	 * @param expectedClass Clase del campo
	 * @param target Objeto del que se lee el campo
	 * @param <F> tipo genérico
	 * 
	 * @return Objeto de clase expectedClass con el valor del campo
	 */
	private <F> F getFieldValue(Field field, Class<F> expectedClass, Object target) {
		// This lets private fields be read. A null value, a value of another type or an access
		// failure all return null, so a mistyped header field counts as absent.
		field.setAccessible(true);
		try {
			Object value = field.get(target);
			if (value == null) {
				return null;
			}
			if (!expectedClass.isAssignableFrom(value.getClass())) {
				return null;
			}
			return expectedClass.cast(value);
		} catch (IllegalAccessException e) {
			return null;
		}
	}
}
