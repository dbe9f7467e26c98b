package com.rensatec.jee.arq.spring.core.servicing.exceptions;

import com.rensatec.jee.arq.spring.core.auditoria.AdministradorEventos;
import com.rensatec.jee.arq.spring.core.host.ExcepcionConfiguracion;
import com.rensatec.jee.arq.spring.core.host.ExcepcionTransaccion;
import com.rensatec.jee.arq.spring.core.host.protocolo.Aviso;
import com.rensatec.jee.arq.spring.core.host.protocolo.ExcepcionRespuestaHost;
import com.rensatec.jee.arq.spring.core.host.protocolo.ExcepcionRespuestaHostAvisos;
import com.rensatec.jee.arq.spring.core.host.protocolo.ExcepcionRespuestaHostRequiereAutorizacion;
import com.rensatec.jee.arq.spring.core.host.protocolo.Motivo;
import com.rensatec.jee.arq.spring.core.host.transporte.ExcepcionTimeout;
import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;
import com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorMetainfo;
import com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorMetainfoProperty;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapper de excepción genérica para que en BusinessServiceFactoryBeans
 * especializados se traduzcan los errores. En el caso de SOAP haciendo uso de
 * interceptores CXF y en el caso de REST haciendo uso de
 * ExceptionMappers de JAX-RS.
 * 
 */
public class BusinessServiceExceptionMapper {

	/**
	 * Logger.
	 */
	private static final Log LOG = LogFactory.getLog(BusinessServiceExceptionMapper.class);

	/**
	 * Referencia al gestor de auditoría.
	 */
	private AdministradorEventos auditingManager;

	/**
	 * Resuelve la referencia al gestor de auditoría.
	 * 
	 * @param auditingManager
	 *            Referencia al gestor de auditoría.
	 */
	public void setAuditingManager(final AdministradorEventos auditingManager) {
		this.auditingManager = auditingManager;
	}

	/**
	 * Mappea la excepción o el error pasado a una instancia de
	 * <code>BusinessServiceException</code> si así procede.
	 * 
	 * @param throwable
	 *            Excepción o error que se desea mappear.
	 * @return Excepción de negocio a lanzar.
	 */
	public BusinessServiceException mapException(final Throwable throwable) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("Mapping exception: ", throwable);
		}
		// An exception that is already a BusinessServiceException is returned untouched, so
		// mapping twice gives the same result.
		if (throwable instanceof BusinessServiceException) {
			return (BusinessServiceException)throwable;
		}
		if (throwable instanceof ExcepcionTransaccion) {
			return this.mapHostException((ExcepcionTransaccion)throwable);
		}
		// Anything that is not a host transaction exception becomes serviceUnavailable, and this
		// includes Errors and runtime exceptions.
		return this.createBusinessServiceException("serviceUnavailable", throwable);
	}

	/**
	 * Mappea la excepción host pasada a una instancia de
	 * <code>BusinessServiceException</code> si así procede.
	 * 
	 * @param excepcionTransaccionHost Excepción relativa al host.
	 * @return Excepción de negocio a lanzar.
	 */
	private BusinessServiceException mapHostException(final ExcepcionTransaccion excepcionTransaccionHost) {

		BusinessServiceException result = null;

		// The warning and authorization cases are tested before the generic ExcepcionRespuestaHost
		// branch. If they are subtypes of it, moving that branch up would drop their warnings and
		// reasons.
		if (excepcionTransaccionHost instanceof ExcepcionRespuestaHostAvisos) {

			// >>> Tratamiento de avisos

			// Recuperacion de la excepcion de tratamiento de avisos
			ExcepcionRespuestaHostAvisos respHostAvisosEx = 
				(ExcepcionRespuestaHostAvisos)excepcionTransaccionHost;

			// Warnings map to conflict and then carry the host's own error code and description.
			result = this.createBusinessServiceException("conflict", excepcionTransaccionHost);

			String errorCode = respHostAvisosEx.getCodigoError();
			String errorMessage = respHostAvisosEx.getDescripcionError();

			// Carga del codigo y descripcion de error y carga de avisos en el information
			// metainfo.
			result.setErrorCode(errorCode);
			result.setErrorMessage(errorMessage);

			List<? extends Aviso> warnings = respHostAvisosEx.getAvisos();
			// A null list leaves the metainfo without properties. Each warning adds one property
			// named by its code, in host order, so repeated codes give repeated entries.
			if (warnings != null) {
				ErrorMetainfo errorMetainfo = result.getErrorMetainfo();
				for (Aviso warning : warnings) {
					ErrorMetainfoProperty property = new ErrorMetainfoProperty();
					String warningCode = warning.getCodigo();
					String warningDescription = warning.getDescripcion();
					property.setName(warningCode);
					property.setValue(warningDescription);
					errorMetainfo.getProperty().add(property);
				}
			}

			// <<< Fin del tratamiento de avisos

		} else if (excepcionTransaccionHost instanceof ExcepcionRespuestaHostRequiereAutorizacion) {

			// >>> Tratamiento de motivos

			// Recuperacion de la excepcion de tratamiento de motivos
			ExcepcionRespuestaHostRequiereAutorizacion respHostAuthEx = 
				(ExcepcionRespuestaHostRequiereAutorizacion)excepcionTransaccionHost;

			// Authorization-required responses map to unauthorized, with the host code and
			// description copied as above.
			result = this.createBusinessServiceException("unauthorized", excepcionTransaccionHost);

			String errorCode = respHostAuthEx.getCodigoError();
			String errorMessage = respHostAuthEx.getDescripcionError();

			// Carga del codigo y descripcion de error y carga de motivos en el information
			// metainfo.
			result.setErrorCode(errorCode);
			result.setErrorMessage(errorMessage);

			List<? extends Motivo> reasons = respHostAuthEx.getMotivos();
			if (reasons != null) {
				ErrorMetainfo errorMetainfo = result.getErrorMetainfo();
				for (Motivo reason : reasons) {
					ErrorMetainfoProperty property = new ErrorMetainfoProperty();
					property.setName(reason.getCodigoMotivo());
					// The value is the reason's toString, so its format is whatever Motivo's
					// toString produces.
					property.setValue(reason.toString());
					errorMetainfo.getProperty().add(property);
				}
			}

			// <<< Fin de tratamiento de motivos

		} else if (excepcionTransaccionHost instanceof ExcepcionRespuestaHost) {

			// Tratamiento sin avisos ni motivos

			ExcepcionRespuestaHost hostException = (ExcepcionRespuestaHost)excepcionTransaccionHost;
			result = this.createBusinessServiceExceptionFromHostException(hostException);

		} else if (excepcionTransaccionHost instanceof ExcepcionConfiguracion) {
			result = this.createBusinessServiceException("serviceUnavailable", excepcionTransaccionHost);
		} else if (excepcionTransaccionHost instanceof ExcepcionTimeout) {
			// Timeouts become gatewayTimeOut. Any other host exception type falls through to
			// technicalError.
			result = this.createBusinessServiceException("gatewayTimeOut", excepcionTransaccionHost);
		} else {
			result = this.createBusinessServiceException("technicalError", excepcionTransaccionHost);
		}

		return result;
	}

	/**
	 * Crea una instancia de <code>BusinessServiceException</code> deshabilitando el gestor de auditoria para evitar que
	 * registre automaticamente la excepcion.
	 * 
	 * @param baseName Descripcion del tipo de la excepcion.
	 * @param throwable Excepcion o error que se desea mappear.
	 * @return Excepcion de negocio a lanzar.
	 */
	private BusinessServiceException createBusinessServiceException(final String baseName, 
		final Throwable throwable) {
		try {
			// Auditing is switched off only for the current thread while the exception is built,
			// so its creation is not recorded. The finally block switches it back on even if
			// construction throws. Because it always ends switched on, a thread that had it off
			// before this call leaves with it on.
			this.auditingManager.desactivarRegistroEventosParaHebraActual();
			return new BusinessServiceException(baseName, throwable);
		} finally {
			this.auditingManager.activarRegistroEventosParaHebraActual();
		}
	}

	/**
	 * Mappea la excepción host pasada a una instancia de
	 * {@link BusinessServiceException} según su código de retorno.
	 * <ul>
	 * <li>Si <code>code</code> es <code>12</code> o <code>F</code> devolvemos
	 * <code>technicalError</code>.</li>
	 * <li>En cualquier otro caso devolvemos <code>conflict</code>.</li>
	 * </ul>
	 * 
	 * @param hostException
	 *            la excepción host a mappear
	 * 
	 * @return excepción a lanzar
	 * 
	 * @see #mapHostException(ExcepcionTransaccion)
	 */
	private BusinessServiceException createBusinessServiceExceptionFromHostException(final ExcepcionRespuestaHost hostException) {

		final String code = hostException.getCodigoRetorno();

		BusinessServiceException result = null;
		// Return codes "12" and "F" in either case become technicalError. A null or any other code
		// becomes conflict, since equalsIgnoreCase(null) is false.
		if ("12".equalsIgnoreCase(code) || "F".equalsIgnoreCase(code)) {
			result = this.createBusinessServiceException("technicalError", hostException);
		} else {
			result = this.createBusinessServiceException("conflict", hostException);
		}

		String errorCode = hostException.getCodigoError();
		String errorMessage = hostException.getDescripcionError();

		// Carga del codigo y descripcion de error
		result.setErrorCode(errorCode);
		result.setErrorMessage(errorMessage);

		return result;
	}
}
