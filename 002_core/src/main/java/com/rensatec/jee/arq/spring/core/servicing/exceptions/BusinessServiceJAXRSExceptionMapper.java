package com.rensatec.jee.arq.spring.core.servicing.exceptions;

import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

/**
 * Mapper de excepción genérica para que en BusinessServiceFactoryBeans
 * especializados se traduzcan los errores. En este caso traduce las
 * excepciones invocando <code>mapException</code> dentro de la invocación para
 * transformarlas mediante la instancia superior y las propaga al cliente
 * generando una respuesta JAX-RS.
 * 
 * 
 * @see BusinessServiceExceptionMapper
 */
public class BusinessServiceJAXRSExceptionMapper extends BusinessServiceExceptionMapper implements ExceptionMapper<Throwable> {

	/**
	 * Construye una respuesta para que cualquier solicitud a la plataforma expongan condiciones de
	 * error verbosas y legibles por humano que puedan propagarse al mecanismo de log de la transacción.
	 * 
	 * @param thrown Excepción levantada durante el tratamiento de la petición.
	 * 
	 * @return Instancia de respuesta JAX-RS con toda la información que queremos propagar al cliente así
	 * como el estado de error.
	 */
	@Override
	public Response toResponse(final Throwable thrown) {
		// Every Throwable reaches this method, so JAX-RS's own exceptions are remapped too. For
		// example, a WebApplicationException is not a host exception and becomes
		// serviceUnavailable.
		final BusinessServiceException exception = this.mapException(thrown);
		// The HTTP status comes from the mapped exception. The body is its fault info, always sent
		// as JSON whatever the client accepts.
		return Response.status(exception.getHttpStatus()).type(MediaType.APPLICATION_JSON).entity(exception.getFaultInfo()).build();
	}

}
