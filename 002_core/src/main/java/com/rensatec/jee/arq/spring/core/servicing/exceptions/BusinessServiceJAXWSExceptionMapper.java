package com.rensatec.jee.arq.spring.core.servicing.exceptions;

import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.jaxws.interceptors.WebFaultOutInterceptor;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.Phase;
import org.apache.cxf.phase.PhaseInterceptor;

/**
 * Mapper de excepción genérica para que en BusinessServiceFactoryBeans
 * especializados se traduzcan los errores. En este caso traduce las
 * excepciones interceptando las excepciones del mensaje, que contiene toda la información
 * de estado, y las transforma mediante la instancia superior y las propaga desde el
 * interceptor fijado en la fase <code>pre-protocol</code>.
 * 
 * @see BusinessServiceExceptionMapper
 */
public class BusinessServiceJAXWSExceptionMapper extends
		BusinessServiceExceptionMapper implements PhaseInterceptor<Message> {

	/**
	 * Obtiene toda la información necesaria del mensaje para generar un fallo
	 * de negocio automáticamente mappeando la excepción original.
	 * 
	 * @param message
	 *            Mensaje en curso.
	 * @throws Fault
	 *             Fallo que concreta la excepción mappeada si así procede.
	 */
	@Override
	public void handleMessage(final Message message) throws Fault {
		// Recuperación de la excepción en curso
		final Fault fault = (Fault) message.getContent(Exception.class);
		// No exception content means there is no fault to map, so the message passes unchanged.
		if (fault == null) {
			return;
		}
		// Información real de la excepción original
		final Throwable cause = fault.getCause();
		// A fault without a cause is left as it is, because there is no original exception to
		// translate.
		if (cause == null) {
			return;
		}

		// Construcción del nuevo mensaje de fallo destinado a retornar
		// una excepción de tipo BusinessServiceException
		final BusinessServiceException bse = this.mapException(cause);
		// Wrapping the business exception lets WebFaultOutInterceptor, which runs later, write it
		// as the declared business fault instead of a generic one.
		final Fault mappedFault = new Fault(bse);

		// Inyección del fallo mappeado en el contenido del mensaje
		message.setContent(Exception.class, mappedFault);
	}

	/**
	 * Nada que hacer en la fase de fallo.
	 * 
	 * @param message
	 *            Mensaje en curso.
	 */
	@Override
	public void handleFault(final Message message) {
		// Nothing to do
	}

	/**
	 * Interceptores tras los cuales debe ejecutarse este interceptor.
	 * 
	 * @return Conjunto de nombres de interceptores requeridos.
	 */
	@Override
	public Set<String> getAfter() {
		// There is no interceptor this one has to follow.
		return Collections.emptySet();
	}

	/**
	 * Interceptores antes de los cuales debe ejecutarse este interceptor.
	 * 
	 * @return Conjunto de nombres de interceptores requeridos.
	 */
	@Override
	public Set<String> getBefore() {
		// This must run before WebFaultOutInterceptor; after it, the original fault would already
		// be serialized and the replacement would have no effect.
		final Set<String> before = new HashSet<String>();
		before.add(WebFaultOutInterceptor.class.getName());
		return before;
	}

	/**
	 * Resuelve el ID del interceptor. En este caso el nombre de la clase del
	 * interceptor.
	 * 
	 * @return ID del interceptor.
	 */
	@Override
	public String getId() {
		// The ID is the runtime class name, so every instance of the same class shares one ID.
		return this.getClass().getName();
	}

	/**
	 * La fase de ejecución en la que conviene fijar este interceptor. En este
	 * caso en la etapa <code>pre-protocol</code>.
	 * 
	 * @return Fase de ejecución donde se posiciona.
	 */
	@Override
	public String getPhase() {
		return Phase.PRE_PROTOCOL;
	}

	/**
	 * No se importan interceptores adicionales.
	 * 
	 * @return null.
	 */
	@Override
	public Collection<PhaseInterceptor<? extends Message>> getAdditionalInterceptors() {
		return null;
	}

}
