/*
 * Starts the example web application in Jetty through ExampleServer, using a registry line chosen
 * by each test, and checks how the container handles the greeting module. One test logs in and
 * greets over REST, SOAP and an HttpInvoker proxy, reusing the ticket that login returns. The
 * other tests cover a lazy module, a module that is switched off and contexts closed at shutdown.
 */
package com.rensatec.abcd.greeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.junit.After;
import org.junit.Test;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;
import org.springframework.remoting.httpinvoker.SimpleHttpInvokerRequestExecutor;

import com.rensatec.abcd.greeting.facade.GreetingRequest;
import com.rensatec.abcd.greeting.facade.ISrvGreeting01;
import com.rensatec.jee.arq.spring.core.servicing.startup.BusinessServiceModuleApplicationContext;

/**
 * The container boots the example module and publishes its facade; lazy, left-out and stopped
 * modules.
 */
public class ExampleContainerTest {

	private ExampleServer server;

	/**
	 * Runs after every test and stops the server that the test left running; the null check covers
	 * a test that failed before it started a server.
	 */
	@After
	public void stop() throws Exception {
		if (server != null) {
			server.stop();
		}
	}

	/** HttpInvoker proxy of the greeting facade that sends the ticket. */
	static ISrvGreeting01 httpInvokerClient(ExampleServer server, final String tsec) {
		HttpInvokerProxyFactoryBean proxy = new HttpInvokerProxyFactoryBean();
		proxy.setServiceUrl(server.url("/httpinvoker/greeting/01"));
		proxy.setServiceInterface(ISrvGreeting01.class);
		// Adds the ticket as a tsec request header on every call the proxy makes, after the
		// superclass has prepared the connection so that its standard settings stay in place.
		proxy.setHttpInvokerRequestExecutor(new SimpleHttpInvokerRequestExecutor() {
			@Override
			protected void prepareConnection(HttpURLConnection connection, int contentLength) throws IOException {
				super.prepareConnection(connection, contentLength);
				connection.setRequestProperty("tsec", tsec);
			}
		});
		// Called by hand because no Spring container manages this factory bean; this call builds
		// the proxy that getObject returns.
		proxy.afterPropertiesSet();
		return (ISrvGreeting01) proxy.getObject();
	}

	@Test
	public void facadeAnswersOverRestSoapAndHttpInvoker() throws Exception {
		server = new ExampleServer("sn.greeting.start=true\n", "");
		String tsec = server.login();

		assertEquals("{\"message\":\"Hello, REST!\"}",
				server.call("/rest/greeting/01/greet", "application/json", tsec, "{\"name\":\"REST\"}", 200));
		// The format turns REST into Hello, REST!, and REST is not the logged-in user jdoe, so no
		// warning header comes back; the next call greets jdoe and gets GRT0001.
		assertEquals(null, server.lastConnection.getHeaderField("ResponseWarningCode"));
		server.call("/rest/greeting/01/greet", "application/json", tsec, "{\"name\":\"jdoe\"}", 200);
		assertEquals("GRT0001", server.lastConnection.getHeaderField("ResponseWarningCode"));

		String soap = server.call("/soap/greeting/01", "text/xml", tsec,
				"<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:g=\"http://facade.greeting.abcd.rensatec.com/\">"
						+ "<s:Body><g:greet><arg0><name>SOAP</name></arg0></g:greet></s:Body></s:Envelope>", 200);
		assertTrue(soap, soap.contains("<message>Hello, SOAP!</message>"));

		GreetingRequest request = new GreetingRequest();
		request.setName("HttpInvoker");
		assertEquals("Hello, HttpInvoker!", httpInvokerClient(server, tsec).greet(request).getMessage());
	}

	@Test
	public void lazyModuleStartsOnItsFirstRequest() throws Exception {
		// A lazy registration leaves the module context inactive until a request reaches it, and
		// the login below is that first request.
		server = new ExampleServer("sn.greeting.lazy=true\n", "");
		BusinessServiceModuleApplicationContext module = server.modules().get(0);
		assertFalse(module.isActive());
		server.login();
		assertTrue(module.isActive());
	}

	@Test
	public void moduleWithStartFalseIsLeftOut() throws Exception {
		server = new ExampleServer("sn.greeting.start=false\n", "");
		assertTrue(server.modules().isEmpty());
		// With no module registered, the REST path is unknown and answers 404, even though the
		// call sends no ticket.
		server.call("/rest/greeting/01/greet", "application/json", null, "{\"name\":\"REST\"}", 404);
	}

	@Test
	public void shutdownClosesTheModuleContexts() throws Exception {
		server = new ExampleServer("sn.greeting.start=true\n", "");
		BusinessServiceModuleApplicationContext module = server.modules().get(0);
		assertTrue(module.isActive());
		server.stop();
		// Set to null so that the @After hook does not stop this server a second time.
		server = null;
		assertFalse(module.isActive());
	}
}
