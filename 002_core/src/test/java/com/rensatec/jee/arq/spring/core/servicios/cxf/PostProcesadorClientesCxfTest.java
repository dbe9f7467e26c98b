/*
 * Starts an embedded Jetty server on a free local port with a SOAP echo endpoint and a REST echo
 * endpoint. It then loads clients.xml into a Spring context wired to a TestConfigurationManager
 * and a fixed invocation context, and checks the client beans that context builds. Each client
 * must carry the receive timeout and retry count from its configuration keys, and the SOAP client
 * must send a control header built from the invocation context. Context, server and server bus are
 * shut down in finally, even when an assertion fails.
 */
package com.rensatec.jee.arq.spring.core.servicios.cxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.jws.WebService;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.xml.namespace.QName;

import org.apache.cxf.Bus;
import org.apache.cxf.BusFactory;
import org.apache.cxf.binding.soap.SoapMessage;
import org.apache.cxf.binding.soap.interceptor.AbstractSoapInterceptor;
import org.apache.cxf.clustering.FailoverTargetSelector;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.endpoint.ConduitSelector;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.headers.Header;
import org.apache.cxf.jaxrs.JAXRSServerFactoryBean;
import org.apache.cxf.jaxrs.client.ClientConfiguration;
import org.apache.cxf.jaxrs.client.JAXRSClientFactoryBean;
import org.apache.cxf.jaxrs.client.WebClient;
import org.apache.cxf.jaxws.JaxWsServerFactoryBean;
import org.apache.cxf.phase.Phase;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.cxf.transport.servlet.CXFNonSpringServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.w3c.dom.Element;

import com.rensatec.jee.arq.spring.core.servicing.configuration.TestConfigurationManager;
import com.rensatec.jee.arq.spring.core.servicing.context.ContextProvider;
import com.rensatec.jee.arq.spring.core.servicing.context.InvocationContext;

public class PostProcesadorClientesCxfTest {

	@WebService
	public interface Echo {
		String echo(String text);
	}

	/**
	 * JAX-RS contract. The restClient bean is a proxy of it, and the server serves RestEcho under
	 * /rest/echo.
	 */
	@Path("/echo")
	public interface EchoResource {
		@GET
		@Produces("text/plain")
		String echo();
	}

	public static class RestEcho implements EchoResource {
		public String echo() {
			return "rest";
		}
	}

	@Test
	public void clientsGetConfiguredTimeoutRetriesAndControlHeader() throws Exception {
		// Filled on the server side with every SOAP header of each request, so the test can
		// inspect what the client sent.
		final List<Header> received = new ArrayList<Header>();
		Bus serverBus = BusFactory.newInstance().createBus();
		CXFNonSpringServlet servlet = new CXFNonSpringServlet();
		servlet.setBus(serverBus);
		// Port 0 lets Jetty choose a free port. The real port is read back from the first
		// connector after start to build test.address.
		Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler handler = new ServletContextHandler();
		handler.addServlet(new ServletHolder(servlet), "/*");
		server.setHandler(handler);
		server.start();
		GenericXmlApplicationContext context = new GenericXmlApplicationContext();
		try {
			JaxWsServerFactoryBean soapServer = new JaxWsServerFactoryBean();
			soapServer.setBus(serverBus);
			soapServer.setAddress("/soap");
			soapServer.setServiceClass(Echo.class);
			soapServer.setServiceBean(new Echo() {
				public String echo(String text) {
					return text;
				}
			});
			// Runs on the server before the echo implementation is invoked and records the
			// request's SOAP headers.
			soapServer.getInInterceptors().add(new AbstractSoapInterceptor(Phase.PRE_INVOKE) {
				public void handleMessage(SoapMessage message) {
					received.addAll(message.getHeaders());
				}
			});
			soapServer.create();
			JAXRSServerFactoryBean restServer = new JAXRSServerFactoryBean();
			restServer.setBus(serverBus);
			restServer.setAddress("/rest");
			restServer.setServiceBean(new RestEcho());
			restServer.create();

			Properties properties = new Properties();
			properties.setProperty("test.address", "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort());
			// The SOAP client has no timeout key of its own, so it is expected to fall back to
			// this default of 7000. The REST client and the factory get 8000 and 9000 from their
			// own keys.
			properties.setProperty("servicing.default.client.timeout", "7000");
			properties.setProperty("com.rensatec.jee.arq.spring.core.cxfclient.maxretransmit.soapClient", "3");
			properties.setProperty("com.rensatec.jee.arq.spring.core.cxfclient.timeout.restClient", "8000");
			properties.setProperty("com.rensatec.jee.arq.spring.core.cxfclient.maxretransmit.restClient", "2");
			properties.setProperty("com.rensatec.jee.arq.spring.core.cxfclient.timeout.restFactory", "9000");
			final InvocationContext invocationContext = new InvocationContext();
			// The expected header text 10000001-greetingreq-1jdoe joins these values: aap, a dash,
			// the SMC logical id, the request id and the user.
			invocationContext.getBackendContext().setProperty("aap", "10000001");
			invocationContext.getBackendContext().setProperty("user", "jdoe");
			invocationContext.setSmcLogicalId("greeting");
			invocationContext.setInternalRequestId("req-1");
			// Both singletons are registered before refresh, so they exist when the context
			// creates the client beans.
			context.getBeanFactory().registerSingleton("configurationManager", new TestConfigurationManager(properties));
			context.getBeanFactory().registerSingleton("contextProvider", new ContextProvider() {
				public InvocationContext getInvocationContext() {
					return invocationContext;
				}
			});
			context.load("classpath:com/rensatec/jee/arq/spring/core/servicios/cxf/clients.xml");
			context.refresh();

			Echo soap = context.getBean("soapClient", Echo.class);
			Client soapClient = ClientProxy.getClient(soap);
			assertEquals(7000, ((HTTPConduit) soapClient.getConduit()).getClient().getReceiveTimeout());
			assertRetries(3, soapClient.getConduitSelector());
			assertEquals("hola", soap.echo("hola"));
			// Exactly one header reaches the server: the control header checked by name and text
			// below.
			assertEquals(1, received.size());
			assertEquals(new QName("pub.qowm.doc", "control"), received.get(0).getName());
			assertEquals("10000001-greetingreq-1jdoe", ((Element) received.get(0).getObject()).getTextContent());

			EchoResource rest = context.getBean("restClient", EchoResource.class);
			ClientConfiguration restConfiguration = WebClient.getConfig(rest);
			assertEquals(8000, restConfiguration.getHttpConduit().getClient().getReceiveTimeout());
			assertRetries(2, restConfiguration.getConduitSelector());
			assertEquals("rest", rest.echo());

			// a client that a client factory bean creates
			WebClient fromFactory = context.getBean("restFactory", JAXRSClientFactoryBean.class).createWebClient();
			// The timeout is set on the factory bean, so a WebClient it creates later still gets
			// 9000.
			assertEquals(9000, WebClient.getConfig(fromFactory).getHttpConduit().getClient().getReceiveTimeout());
			assertEquals("rest", fromFactory.path("echo").get(String.class));
		} finally {
			context.close();
			server.stop();
			serverBus.shutdown(true);
		}
	}

	/**
	 * Retries are read through the conduit selector. It must be a FailoverTargetSelector whose
	 * strategy is a RetryStrategy with the given maximum. The selector's text is used as the
	 * failure message.
	 */
	private static void assertRetries(int retries, ConduitSelector selector) {
		assertTrue(String.valueOf(selector), selector instanceof FailoverTargetSelector);
		assertEquals(retries, ((org.apache.cxf.clustering.RetryStrategy) ((FailoverTargetSelector) selector).getStrategy())
				.getMaxNumberOfRetries());
	}
}
