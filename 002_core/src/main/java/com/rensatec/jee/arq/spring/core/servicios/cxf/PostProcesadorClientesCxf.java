package com.rensatec.jee.arq.spring.core.servicios.cxf;

import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.apache.cxf.Bus;
import org.apache.cxf.clustering.FailoverFeature;
import org.apache.cxf.clustering.RetryStrategy;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.feature.AbstractFeature;
import org.apache.cxf.feature.Feature;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.interceptor.InterceptorProvider;
import org.apache.cxf.jaxrs.client.AbstractClient;
import org.apache.cxf.jaxrs.client.ClientConfiguration;
import org.apache.cxf.jaxrs.client.JAXRSClientFactoryBean;
import org.apache.cxf.jaxrs.client.WebClient;
import org.apache.cxf.jaxws.spring.JaxWsProxyFactoryBeanDefinitionParser;
import org.apache.cxf.transport.Conduit;
import org.apache.cxf.transport.http.HTTPConduit;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.core.Ordered;
import org.springframework.stereotype.Component;

/**
 * Esta clase permite cambiar los timeout de los cliente CXF solicitados al contexto de Spring para WS REST y SOAP.
 * 
 * NOTA: Cuando se desee cambiar el timeout de un webservice específico, declarar una propiedad con el formato
 * com.rensatec.jee.arq.spring.core.cxfclient.timeout.id - donde id es el nombre del servicio específico.
 */
@Component
public class PostProcesadorClientesCxf implements BeanPostProcessor, Ordered {

	/**
	 * Gestor de parámetros de configuración.
	 */
	@Autowired
	ConfigurationManager configurationManager;

	/**
	 * Valor por defecto del timeout utilizado. 
	 */
	private static final int DEFAULT_TIMEOUT = 60000;

	/**
	 * Número de reintentos (retransmisiones) por defecto.
	 */
	private static final int REINTENTOS_POR_DEFECTO=0;

	/**
	 * 
	 * {@inheritDoc}
	 */
	public int getOrder() {
		// Lowest precedence, so this post-processor runs after every other ordered post-processor
		// and sees the clients as they leave them.
		return Ordered.LOWEST_PRECEDENCE;
	}

	/**
	 * Obtiene el timeout por defecto para la aplicación, está disponible
	 * en las propiedades a través de la clave 'servicing.default.client.timeout'
	 * 
	 * @return Valor numérico
	 */
	private int getDefaultTimeOut(){      
		// Falls back to 60000 ms (60 s) when the application key is not defined.
		return this.configurationManager.getIntegerProperty("servicing.default.client.timeout", new Integer(DEFAULT_TIMEOUT));
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {

		return bean;
	}

	/**
	 * Obtiene el valor del timeout para un bean determinado, en caso de que
	 * se requiera un valor distinto al establecido por defecto.
	 * 
	 * @param nombreBean El nombre/id del servicio del bean.
	 * @return Valor numérico
	 */
	private int getTimeout(final String nombreBean){

		// The key is the prefix plus the bean name: bean "cuentas" reads
		// "com.rensatec.jee.arq.spring.core.cxfclient.timeout.cuentas". Null when that key is not
		// defined.
		Integer timeout = 
				this.configurationManager.getIntegerProperty(
						new StringBuilder("com.rensatec.jee.arq.spring.core.cxfclient.timeout.").
						append(nombreBean).toString());

		if (timeout != null){
			return timeout.intValue();
		}else{
			// A per-bean value always wins over the application default.
			return getDefaultTimeOut();
		}
	}

	/**
	 * Cambia el timeout de un objeto HTTP determinado.
	 * 
	 * @param transporteHttp El objeto con el cliente HTTP.
	 * @param nombreBean El identificador o el id del servicio.
	 */
	private void modificarTimeout(final HTTPConduit transporteHttp, final String nombreBean) {
		// A null conduit leaves the client untouched.
		if(transporteHttp != null){ 
			transporteHttp.getClient().setReceiveTimeout(getTimeout(nombreBean));
		}
	}

	/**
	 * Obtiene el número máximo de reenvíos o reintentos para un servicio. 
	 * El parámetro requerido debe definirse mediante la clave
	 * com.rensatec.jee.arq.spring.core.cxfclient.maxretransmit.nombreDelServicio 
	 * 
	 * @param nombreBean El id o nombre del servicio.
	 * @return Valor numérico de los reintentos.
	 */
	private int getMaxRetransmit(final String nombreBean){

		// Same key scheme as the timeout. An undefined key means 0 retries.
		Integer maxRetransmit = 
				this.configurationManager.getIntegerProperty(
						new StringBuilder("com.rensatec.jee.arq.spring.core.cxfclient.maxretransmit.").
						append(nombreBean).
						toString());

		if (maxRetransmit != null){
			return maxRetransmit.intValue();
		}else{
			return REINTENTOS_POR_DEFECTO;
		}
	}

	/**
	 * Cambia el número de reintentos y el timeout de un cliente 
	 * 
	 * @param cliente Un cliente SOAP
	 * @param nombreBean El identificador o el id del servicio
	 */
	private void modificarTimeoutReintentos(final Client cliente, final String nombreBean) {

		int reintentos = getMaxRetransmit(nombreBean);

		// With 0 retries no failover feature is installed, and the client keeps its own behaviour.
		if (reintentos != REINTENTOS_POR_DEFECTO) {
			FailoverFeature failoverFeature = new FailoverFeature();
			RetryStrategy failoverStrategy = new RetryStrategy();
			failoverStrategy.setMaxNumberOfRetries(reintentos);
			failoverFeature.setStrategy(failoverStrategy);
			// The client is already built, so the feature is attached directly to it and its bus.
			failoverFeature.initialize(cliente, cliente.getBus());
		}

		// The cast relies on the caller having checked for an HTTP conduit.
		modificarTimeout((HTTPConduit) cliente.getConduit(), nombreBean);
	}   

	/**
	 * Cambia el número de reintentos y el timeout de un cliente RS
	 * 
	 * @param cliente Un cliente REST
	 * @param nombreBean El identificador o el id del servicio
	 * @param configuration Configuración de Cliente REST
	 */
	private void aplicarEstrategiaReintentosRS(final JAXRSClientFactoryBean cliente
			, final String nombreBean, final ClientConfiguration configuration){

		int reintentos = getMaxRetransmit(nombreBean);
		if (reintentos != REINTENTOS_POR_DEFECTO){
			FailoverFeature failoverFeature = new FailoverFeature();
			RetryStrategy failoverStrategy = new RetryStrategy();
			List<String> adresses = new ArrayList<String>();
			// The only alternate address is the client's own, so every retry goes back to the same
			// endpoint.
			adresses.add(cliente.getAddress());
			failoverStrategy.setAlternateAddresses(adresses);
			failoverStrategy.setMaxNumberOfRetries(getMaxRetransmit(nombreBean));
			failoverFeature.setStrategy(failoverStrategy);       
			List<AbstractFeature> features = new ArrayList<AbstractFeature >();
			features.add(failoverFeature);
			cliente.setFeatures(features);
		}
	}

	/**
	 * Añade a la factoría una feature que cambia el timeout de cada cliente REST que cree.
	 * 
	 * @param cliente La factoría de clientes REST
	 * @param nombreBean El identificador o el id del servicio
	 */
	private void aplicarTimeoutRS(final JAXRSClientFactoryBean cliente, final String nombreBean) {
		List<Feature> features = new ArrayList<Feature>();
		if (cliente.getFeatures() != null) {
			features.addAll(cliente.getFeatures());
		}
		features.add(new AbstractFeature() {
			@Override
			protected void initializeProvider(InterceptorProvider provider, Bus bus) {
				if (provider instanceof ClientConfiguration) {
					modificarTimeout(((ClientConfiguration) provider).getHttpConduit(), nombreBean);
				}
			}
		});
		cliente.setFeatures(features);
	}

	/**
	 * 
	 * {@inheritDoc} 
	 */
	public Object postProcessAfterInitialization(
			final Object bean, final String nombreBean) throws BeansException {

		// Proxy clients are either SOAP (ClientProxy handler) or REST (AbstractClient handler).
		// Any other proxy passes through unchanged.
		if(Proxy.isProxyClass(bean.getClass())){

			InvocationHandler handler = Proxy.getInvocationHandler(bean);

			if (handler instanceof ClientProxy){

				Client cliente = ((ClientProxy) handler).getClient();
				Conduit transporte =  cliente.getConduit();

				if (transporte instanceof HTTPConduit){
					// Only HTTP transports carry a receive timeout.
					modificarTimeoutReintentos(cliente,nombreBean);
				}

			} else if (handler instanceof AbstractClient) {

				// An IllegalArgumentException from getConfig is ignored, and the bean is left as
				// it was.
				try {

					ClientConfiguration configuracion = WebClient.getConfig(bean);
					HTTPConduit transporte = configuracion.getHttpConduit();
					modificarTimeout(transporte, nombreBean);

				} catch (IllegalArgumentException e) {

				}
			}

		} else if (bean instanceof JaxWsProxyFactoryBeanDefinitionParser.JAXWSSpringClientProxyFactoryBean){

			try {

				Client cliente = 
						ClientProxy.getClient(((JaxWsProxyFactoryBeanDefinitionParser.JAXWSSpringClientProxyFactoryBean) bean).getObject());
				Conduit transporte =  cliente.getConduit();

				if (transporte instanceof HTTPConduit){
				}

			} catch (Exception e) {

			}

		} else if (bean instanceof JAXRSClientFactoryBean){

			try {

				// Only the part before the first dot is used as the service id: "cuentas.cliente"
				// gives "cuentas". A name made only of dots gives an empty array, and no settings
				// are applied.
				String[] nombreBeanPartido = nombreBean.split("\\.");
				ClientConfiguration configuracion = 
						WebClient.getConfig(((JAXRSClientFactoryBean) bean).createWebClient());

				if(nombreBeanPartido != null && nombreBeanPartido.length > 0 ) {
					aplicarEstrategiaReintentosRS((JAXRSClientFactoryBean) bean,nombreBeanPartido[0],configuracion);
					aplicarTimeoutRS((JAXRSClientFactoryBean) bean, nombreBeanPartido[0]);
				}

			} catch (IllegalArgumentException e) {

			}
		}

		// Every path returns the same bean instance. Only its configuration may have changed.
		return bean;
	}

}
