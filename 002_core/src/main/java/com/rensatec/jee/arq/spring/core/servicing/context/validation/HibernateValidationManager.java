/*
 * Checks service call arguments and results with a Bean Validation validator taken from the
 * injected ValidatorFactory, and stops at the first constraint violation. setValidator must run
 * before any call that has data to check, since both methods then read the factory. A violation
 * becomes a BusinessServiceException keyed "errorValidationInput" or "errorValidationOutput". Its
 * single parameter is the property path followed by the constraint message.
 */
package com.rensatec.jee.arq.spring.core.servicing.context.validation;

import com.rensatec.jee.arq.spring.core.servicing.context.ValidationManager;
import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;

import java.lang.reflect.Method;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Validador con Hibernate.
 */
public class HibernateValidationManager implements ValidationManager {

	/**
	 * Log de la clase
	 */
	private static final Log LOG = LogFactory.getLog(HibernateValidationManager.class);

	/**
	 * Validador
	 */
	private ValidatorFactory validator;

	/**
	 * Sets the validator.
	 * 
	 * @param validator
	 *            the new validator
	 */
	public void setValidator(ValidatorFactory validator) {
		// The factory is kept, and each validation call asks it for a Validator.
		this.validator = validator;
	}

	/**
	 * Validate request.
	 * 
	 * @param method
	 *            the method
	 * @param invocationArgs
	 *            the invocation args
	 * @throws BusinessServiceException
	 *             the business service exception
	 */
	@Override
	public void validateRequest(Method method, Object[] invocationArgs) throws BusinessServiceException {
		LOG.debug("Validating input service data");
		// A null or empty argument array returns before the factory is read, so no validation
		// happens.
		if (invocationArgs == null || invocationArgs.length <= 0) {
			LOG.debug("No input data to validate");
			return;
		}
		Validator validadorEntrada = this.validator.getValidator();
		for (Object entrada : invocationArgs) {
			// Null arguments are skipped and are not reported as violations.
			if (entrada != null) {
				Set<ConstraintViolation<Object>> violacionesEntrada = validadorEntrada.validate(entrada);
				if (violacionesEntrada != null && !violacionesEntrada.isEmpty()) {
					// Only one violation is reported. The iteration order of the returned set
					// decides which one.
					ConstraintViolation<Object> primeraViolacion = violacionesEntrada.iterator().next();
					if (primeraViolacion != null) {
						String propertyViolated = primeraViolacion.getPropertyPath().toString();
						// For example, path "nombre" with message "may not be null" gives "nombre
						// may not be null".
						String message = propertyViolated + " " + primeraViolacion.getMessage();
						LOG.error("Error validating input service data:" + entrada.toString() + "  " + propertyViolated + " -> " + message);
						// Throwing here ends the loop, so later arguments are not validated.
						throw new BusinessServiceException("errorValidationInput", new String[] { message });
					}
				}
			}
		}
		LOG.debug("End validation input service data");
	}

	/**
	 * Validate response.
	 * 
	 * @param method
	 *            the method
	 * @param response
	 *            the response
	 * @throws BusinessServiceException
	 *             the business service exception
	 */
	@Override
	public void validateResponse(Method method, Object response) throws BusinessServiceException {
		LOG.debug("Validating output service data");
		// A null response returns before the factory is read.
		if (response == null) {
			LOG.debug("No output data to validate");
			return;
		}
		Validator validadorSalida = this.validator.getValidator();
		if (response != null) {
			Set<ConstraintViolation<Object>> violacionesSalida = validadorSalida.validate(response);
			if (violacionesSalida != null && !violacionesSalida.isEmpty()) {
				ConstraintViolation<Object> primeraViolacion = violacionesSalida.iterator().next();
				if (primeraViolacion != null) {
					String propertyViolated = primeraViolacion.getPropertyPath().toString();
					String message = propertyViolated + " " + primeraViolacion.getMessage();
					LOG.error("Error validating output service data:" + response.toString() + "  " + propertyViolated + " -> " + message);
					// This mirrors the input case, but uses the output message key.
					throw new BusinessServiceException("errorValidationOutput", new String[] { message });
				}
			}
		}
		LOG.debug("End validation output service data");
	}

}
