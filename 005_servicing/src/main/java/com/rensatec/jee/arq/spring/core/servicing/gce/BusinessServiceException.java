package com.rensatec.jee.arq.spring.core.servicing.gce;

import com.rensatec.jee.arq.spring.core.auditoria.AdministradorEventos;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoError;
import com.rensatec.jee.arq.spring.core.servicing.context.ContextProvider;
import com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorInstance;
import com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorMetainfo;
import com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorSeverity;

import javax.xml.ws.WebFault;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.context.ApplicationContext;

/**
 * Clase de excepciones de negocio para las operaciones de servicio (operation) de las interfaces de servicio (service), para resolver el error
 * de acuerdo al catálago de errores de servicio (GCE) para la respuesta del servicio.
 * 
 */
@WebFault(name = "servicing-fault", targetNamespace = "http://rensatec.com/arq-spring-servicing/gce-extension")
@Configurable(preConstruction = true)
public class BusinessServiceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private static final String ALIAS_NOT_FOUND = "aliasnotfound";
	
	@Autowired
	private transient ContextProvider contextProvider;
	
	/**
	 * This field is also transient and may be null, so every audit registration below checks it
	 * first.
	 */
	@Autowired
	private transient AdministradorEventos auditingManager;

	private ErrorInstance errorInstance;

	/**
	 * Constructor para la clase de excepción de negocio {@code BusinessServiceException} sin causa, sólo con el alias del error.
	 * <p>
	 * Este constructor es utilizado cuando desde la lógica de negocio detectamos una condición de error conocida por la operación de
	 * servicio (GCE) y debemos emitir la respuesta de error en base al error indicado en el alias.
	 * 
	 * @param alias
	 *            el alias del error con el que se resolverá la instancia de error de servicio (GCE).
	 */
	public BusinessServiceException(final String alias) {
		// The cast picks the Throwable constructor, because a bare null would be ambiguous with
		// the String one. Both the cause and the message end up null.
		super((Throwable) null);
		// With no application context, nothing is resolved or audited, and errorInstance stays
		// null.
		final ApplicationContext currentApplicationContext = this.contextProvider.getInvocationContext().getApplicationContext();
		if (currentApplicationContext != null) {
			try {
				// This throws BeansException when there is no single ErrorManager bean. That case
				// is handled by the outer catch.
				final ErrorManager errorManager = currentApplicationContext.getBean(ErrorManager.class);
				try {
					// The cast passes a null array instead of an array holding one null element.
					this.errorInstance = errorManager.getErrorInstance(alias, this.getCause(), (String[]) null);
					if (this.auditingManager != null) {
						this.auditingManager.registrar(new EventoError(this));
					}
				} catch (final IllegalArgumentException e) {
					// An unknown alias is retried as ALIAS_NOT_FOUND, with the original alias as
					// the only message parameter. For example, alias "x" is resolved as
					// ("aliasnotfound", cause, "x").
					try {
						this.errorInstance = errorManager.getErrorInstance(BusinessServiceException.ALIAS_NOT_FOUND, this.getCause(), alias);
						if (this.auditingManager != null) {
							this.auditingManager.registrar(new EventoError(this));
						}
					} catch (final IllegalArgumentException e1) {
						if (this.auditingManager != null) {
							this.auditingManager.registrar(new EventoError(e1));
						}
					}
				}
			} catch (final BeansException e) {
				if (this.auditingManager != null) {
					this.auditingManager.registrar(new EventoError(e));
				}
			}
		}
	}

	/**
	 * Constructor para la clase de excepción de negocio {@code BusinessServiceException} sin causa, sólo con el alias del error y los parámetros
	 * del mensaje de error de servicio (GCE).
	 * <p>
	 * Este constructor es utilizado cuando desde la lógica de negocio detectamos una condición de error conocida por la operación de servicio
	 * (GCE) y debemos emitir la respuesta de error en base al error indicado en el alias con los parámetros del mensaje de error de servicio
	 * (GCE) provistos.
	 * 
	 * @param alias
	 *            el alias del error con el que se resolverá la instancia de error de servicio (GCE).
	 * @param messageParameters
	 *            los parámetros del mensaje de error de servicio (GCE), de acuerdo a los posicionales del mensaje en el glosario de errores
	 *            del servicio (GCE).
	 */
	public BusinessServiceException(final String alias, final String... messageParameters) {
		// The messageParameters are passed only for the requested alias. The fallback alias
		// receives only the alias itself.
		super((Throwable) null);
		final ApplicationContext currentApplicationContext = this.contextProvider.getInvocationContext().getApplicationContext();
		if (currentApplicationContext != null) {
			try {
				final ErrorManager errorManager = currentApplicationContext.getBean(ErrorManager.class);
				try {
					this.errorInstance = errorManager.getErrorInstance(alias, this.getCause(), messageParameters);
					if (this.auditingManager != null) {
						this.auditingManager.registrar(new EventoError(this));
					}
				} catch (final IllegalArgumentException e) {
					try {
						this.errorInstance = errorManager.getErrorInstance(BusinessServiceException.ALIAS_NOT_FOUND, this.getCause(), alias);
						if (this.auditingManager != null) {
							this.auditingManager.registrar(new EventoError(this));
						}
					} catch (final IllegalArgumentException e1) {
						if (this.auditingManager != null) {
							this.auditingManager.registrar(new EventoError(e1));
						}
					}
				}
			} catch (final BeansException e) {
				if (this.auditingManager != null) {
					this.auditingManager.registrar(new EventoError(e));
				}
			}
		}
	}

	/**
	 * Constructor para la clase de excepción de negocio {@code BusinessServiceException} con causa y con el alias del error.
	 * <p>
	 * Este constructor es utilizado cuando desde la lógica de negocio detectamos una condición de error conocida por la operación de servicio
	 * (GCE) y debemos emitir la respuesta de error en base al error indicado en el alias.
	 * 
	 * @param alias
	 *            el alias del error con el que se resolverá la instancia de error de servicio (GCE).
	 * @param cause
	 *            la causa de la excepción.
	 */
	public BusinessServiceException(final String alias, final Throwable cause) {
		// Here getCause() returns the given cause, so the ErrorManager receives it on both the
		// normal path and the fallback path.
		super(cause);
		final ApplicationContext currentApplicationContext = this.contextProvider.getInvocationContext().getApplicationContext();
		if (currentApplicationContext != null) {
			try {
				final ErrorManager errorManager = currentApplicationContext.getBean(ErrorManager.class);
				try {
					this.errorInstance = errorManager.getErrorInstance(alias, this.getCause(), (String[]) null);
					if (this.auditingManager != null) {
						this.auditingManager.registrar(new EventoError(this));
					}
				} catch (final IllegalArgumentException e1) {
					try {
						this.errorInstance = errorManager.getErrorInstance(BusinessServiceException.ALIAS_NOT_FOUND, this.getCause(), alias);
						if (this.auditingManager != null) {
							this.auditingManager.registrar(new EventoError(this));
						}
					} catch (final IllegalArgumentException e) {
						if (this.auditingManager != null) {
							this.auditingManager.registrar(new EventoError(e));
						}
					}
				}
			} catch (final BeansException e1) {
				if (this.auditingManager != null) {
					this.auditingManager.registrar(new EventoError(e1));
				}
			}
		}
	}

	/**
	 * Constructor para la clase de excepción de negocio {@code BusinessServiceException} con causa y con el alias del error y los parámetros del
	 * mensaje de error de servicio (GCE).
	 * <p>
	 * Este constructor es utilizado cuando desde la lógica de negocio detectamos una condición de error conocida por la operación de servicio
	 * (GCE) y debemos emitir la respuesta de error en base al error indicado en el alias con los parámetros del mensaje de error de servicio
	 * (GCE) provistos.
	 * 
	 * @param alias
	 *            el alias del error con el que se resolverá la instancia de error de servicio (GCE).
	 * @param cause
	 *            la causa de la excepción.
	 * @param messageParameters
	 *            los parámetros del mensaje de error de servicio (GCE), de acuerdo a los posicionales del mensaje en el glosario de errores
	 *            del servicio (GCE).
	 */
	public BusinessServiceException(final String alias, final Throwable cause, final String... messageParameters) {
		super(cause);
		final ApplicationContext currentApplicationContext = this.contextProvider.getInvocationContext().getApplicationContext();
		if (currentApplicationContext != null) {
			try {
				final ErrorManager errorManager = currentApplicationContext.getBean(ErrorManager.class);
				try {
					this.errorInstance = errorManager.getErrorInstance(alias, this.getCause(), messageParameters);
					if (this.auditingManager != null) {
						this.auditingManager.registrar(new EventoError(this));
					}
				} catch (final IllegalArgumentException e1) {
					try {
						this.errorInstance = errorManager.getErrorInstance(BusinessServiceException.ALIAS_NOT_FOUND, this.getCause(), alias);
						if (this.auditingManager != null) {
							this.auditingManager.registrar(new EventoError(this));
						}
					} catch (final IllegalArgumentException e) {
						if (this.auditingManager != null) {
							this.auditingManager.registrar(new EventoError(e));
						}
					}
				}
			} catch (final BeansException e1) {
				if (this.auditingManager != null) {
					this.auditingManager.registrar(new EventoError(e1));
				}
			}
		}
	}

	/**
	 * Obtiene el código de estado HTTP de la respuesta de error del servicio.
	 * 
	 * @return el código de estado HTTP para la respuesta. Si no hay instancia de error de servicio (GCE) el valor será
	 *         {@code 500}.
	 */
	public int getHttpStatus() {
		// 500 is returned whenever no error instance was resolved, whether the context was
		// missing, the bean failed, or both aliases were unknown.
		if (this.errorInstance != null) {
			return this.errorInstance.getHttpStatus();
		} else {
			return 500;
		}
	}

	/**
	 * Obtiene el código de error de servicio (GCE) al cual se resolvió la respuesta de error del servicio.
	 * 
	 * @return el código de error de servicio (GCE) al cual se resolvió la respuesta de error del servicio.
	 */
	public String getErrorCode() {
		if (this.errorInstance != null) {
			return this.errorInstance.getErrorCode();
		}
		return null;
	}

	/**
	 * Establece el código de error de servicio a la instancia de error.
	 * 
	 * @param errorCode
	 *            el código de error a establecer.
	 */
	public void setErrorCode(final String errorCode) {
		// When no error instance exists, this is a no-op and the value is dropped.
		if (this.errorInstance != null) {
			this.errorInstance.setErrorCode(errorCode);
		}
	}

	/**
	 * Obtiene el mensaje de error de servicio (GCE) de la respuesta de error del servicio.
	 * 
	 * @return el mensaje de error de servicio (GCE) al cual se resolvió la respuesta de error del servicio.
	 */
	public String getErrorMessage() {
		if (this.errorInstance != null) {
			return this.errorInstance.getErrorMessage();
		}
		return null;
	}

	/**
	 * Establece el mensaje de error de servicio (GCE) de la respuesta de error del servicio para la instancia de error.
	 * 
	 * @param errorMessage
	 *            el mensaje de error a establecer.
	 */
	public void setErrorMessage(final String errorMessage) {
		// When no error instance exists, this is a no-op and the message is dropped.
		if (this.errorInstance != null) {
			this.errorInstance.setErrorMessage(errorMessage);
		}
	}

	/**
	 * Obtiene la severidad de error de servicio (GCE) del error de servicio.
	 * 
	 * @return {@link ErrorSeverity}.
	 */
	public ErrorSeverity getSeverity() {
		if (this.errorInstance != null) {
			return this.errorInstance.getSeverity();
		}
		return null;
	}

	/**
	 * Establece la severidad de error de servicio (GCE) del error de servicio de la instancia de error.
	 * 
	 * @param severity
	 *            la severidad de error a establecer.
	 */
	public void setSeverity(final ErrorSeverity severity) {
		// When no error instance exists, this is a no-op and the severity is dropped.
		if (this.errorInstance != null) {
			this.errorInstance.setSeverity(severity);
		}
	}

	/**
	 * Obtiene el identificador de la petición de consumo.
	 * 
	 * @return el identificador de la petición de consumo.
	 */
	public String getConsumerRequestId() {
		if (this.errorInstance != null) {
			return this.errorInstance.getConsumerRequestId();
		}
		return null;

	}

	/**
	 * Obtiene el código de error del sistema al cual se resolvió la respuesta de error del servicio.
	 * 
	 * @return el código de error del sistema al cual se resolvió la respuesta de error del servicio.
	 */
	public String getSystemErrorCode() {
		if (this.errorInstance != null) {
			return this.errorInstance.getSystemErrorCode();
		}
		return null;
	}

	/**
	 * Obtiene la descripción de error del sistema al cual se resolvió la respuesta de error del servicio.
	 * 
	 * @return la descripción de error del sistema al cual se resolvió la respuesta de error del servicio.
	 */
	public String getSystemErrorDescription() {
		if (this.errorInstance != null) {
			return this.errorInstance.getSystemErrorDescription();
		}
		return null;
	}

	/**
	 * Obtiene la causa de error del sistema al cual se resolvió la respuesta de error del servicio.
	 * 
	 * @return la causa de error del sistema al cual se resolvió la respuesta de error del servicio.
	 */
	public String getSystemErrorCause() {
		if (this.errorInstance != null) {
			return this.errorInstance.getSystemErrorCause();
		}
		return null;
	}

	/**
	 * Obtiene la metainformación del error presentado.
	 * 
	 * @return {@link ErrorMetainfo}
	 */
	public ErrorMetainfo getErrorMetainfo() {
		// The metainfo is created lazily and stored on the instance, so any changes the caller
		// makes appear in the fault. It is null only when no error instance exists.
		ErrorMetainfo errorMetainfo = null;
		if (this.errorInstance != null) {
			errorMetainfo = this.errorInstance.getErrorMetainfo();
			if (errorMetainfo == null) {
				errorMetainfo = new ErrorMetainfo();
				this.errorInstance.setErrorMetainfo(errorMetainfo);
			}
		}
		return errorMetainfo;
	}

	/**
	 * Obtiene la instancia del error de servicio (GCE) proporcionado por el glosario de errores de servicio (GCE) para la respuesta de error del
	 * servicio.
	 * 
	 * @return la instancia del error de servicio (GCE) de la respuesta del servicio.
	 */
	public ErrorInstance getFaultInfo() {
		// JAX-WS reads the fault bean for an exception marked @WebFault through this method. It
		// may be null when resolution failed.
		return this.errorInstance;
	}
}
