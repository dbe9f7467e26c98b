package com.rensatec.jee.arq.spring.core.servicing.exceptions;

import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;

import java.lang.reflect.Method;

import org.apache.cxf.jaxws.support.JaxWsServiceFactoryBean;
import org.apache.cxf.service.model.InterfaceInfo;
import org.apache.cxf.service.model.OperationInfo;

/**
 * Este mecánismo se asegura de que cualquier fallo de negocio está controlado
 * siempre en el momento en que el WSDL se genera para que cualquiera que
 * consuma estos clientes JAX-WS a través del WSDL pre-generado sepan que
 * pueden controlar un fallo generado del modo ortodoxo. Es decir:
 * 
 * <pre>
 * \@WebMethod
 * \@WebResult(name = "EnviarMensajeResponse", targetNamespace = "...", partName = "response")
 * public ObtenerReferenciasMensajeriaEnviarMensajeResponse enviarMensajeREST(
 * 
 *      \@WebParam(partName = "obj", name = "ObtenerReferenciasMensajeriaEnviarMensajeREST", targetNamespace = "...")
 *      ObtenerReferenciasMensajeriaEnviarMensajeREST objeto) throws BusinessServiceException;
 * </pre>
 * 
 */
public class BusinessServiceJAXWSServiceFactoryBean extends JaxWsServiceFactoryBean {

    /**
     * Ajusta un poco los fallos definidos para un método. En este caso si la signatura de excepciones
     * no dice que el método es susceptible de mappear <code>BusinessServiceException</code> se la ponemos
     * de modo interno en el modelo del mismo para que se propague fielmente, en vez de propagarse a través
     * de un fallo inespecífico <code>Fault</code>, y quede reflejado así en el WSDL.
     * 
     * @param service Información de contrato.
     * @param operation Información de fallos para la operación.
     * @param method Método donde se resuelven los fallos.
     */
	@Override
	protected void initializeFaults(InterfaceInfo service,
			OperationInfo operation, Method method) {
		// The defaults are registered first, so faults declared in the signature are already in
		// the model before the business fault is considered.
		super.initializeFaults(service, operation, method);

		// A priori no está incluida la excepción en la signatura del método
		boolean exceptionFound = false;
		for (final Class<?> faultClass : method.getExceptionTypes()) {
			// Si el método observado lista la excepción en su signatura
			// la damos por encontrada
			exceptionFound |= BusinessServiceException.class.equals(faultClass);
		}
		// The fault is added to the service model and WSDL only; the Java method signature stays
		// as it is, so every operation advertises BusinessServiceException.
		if (!exceptionFound) {
			// Si la excepción de negocio NO está en la signatura del método
			// la añadimos al modelo para que se refleje en el WSDL
			this.addFault(service, operation, BusinessServiceException.class);
		}
	}

    
}
