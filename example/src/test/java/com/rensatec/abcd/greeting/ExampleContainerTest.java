package com.rensatec.abcd.greeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Scanner;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.After;
import org.junit.Test;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;
import org.springframework.remoting.httpinvoker.SimpleHttpInvokerRequestExecutor;

import com.rensatec.abcd.greeting.facade.GreetingRequest;
import com.rensatec.abcd.greeting.facade.ISrvGreeting01;
import com.rensatec.jee.arq.spring.core.constantes.ConstantesContexto;
import com.rensatec.jee.arq.spring.core.servicing.startup.BusinessServiceModuleApplicationContext;

/**
 * Boots the example web application in Jetty, from a copy of its configuration root whose registry
 * the test chooses, and calls the greeting facade.
 */
public class ExampleContainerTest {

	private static final String TSEC = "amRvZToxMDAwMDAwMQ=="; // mock ticket of jdoe:10000001

	private Server server;
	private WebAppContext webApp;
	private String base;

	private void start(String registry) throws Exception {
		Path root = Files.createTempDirectory("example-config");
		Path source = Paths.get("config");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = root.resolve(source.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else {
					Files.copy(file, target);
				}
			}
		}
		Files.write(root.resolve("abcd/online/cfg/abcd_registry.properties"), registry.getBytes(StandardCharsets.ISO_8859_1));
		String rootContext = new String(Files.readAllBytes(Paths.get("target/classes/META-INF/example/root-context.xml")),
				StandardCharsets.UTF_8).replace(new File("config").getAbsolutePath(), root.toString());
		Path rootContextFile = root.resolve("root-context.xml");
		Files.write(rootContextFile, rootContext.getBytes(StandardCharsets.UTF_8));
		Path overrideDescriptor = root.resolve("override-web.xml");
		Files.write(overrideDescriptor, ("<web-app xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\" version=\"3.1\"><context-param>"
				+ "<param-name>contextConfigLocation</param-name><param-value>" + rootContextFile.toUri()
				+ "</param-value></context-param></web-app>").getBytes(StandardCharsets.UTF_8));

		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		webApp = new WebAppContext("src/main/webapp", "/example");
		webApp.setParentLoaderPriority(true);
		webApp.addOverrideDescriptor(overrideDescriptor.toString());
		server.setHandler(webApp);
		server.start();
		base = "http://127.0.0.1:" + connector.getLocalPort() + "/example/services";
	}

	@After
	public void stop() throws Exception {
		if (server != null) {
			server.stop();
		}
	}

	private static String call(String url, String contentType, String body, int expectedStatus) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", contentType);
		connection.setRequestProperty("tsec", TSEC);
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(expectedStatus, connection.getResponseCode());
		if (expectedStatus != 200) {
			return null;
		}
		try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			return scanner.useDelimiter("\\A").next();
		}
	}

	private String login() throws IOException {
		return call(base + "/rest/greeting/01/login", "application/json",
				"{\"securitydata\":{\"idUser\":\"jdoe\",\"aap\":\"10000001\",\"idCA\":\"02\"}}", 200);
	}

	@Test
	public void facadeAnswersOverRestSoapAndHttpInvoker() throws Exception {
		start("sn.greeting.start=true\n");
		assertEquals("{\"result\":\"OK\"}", login());

		assertEquals("{\"message\":\"Hello, REST!\"}",
				call(base + "/rest/greeting/01/greet", "application/json", "{\"name\":\"REST\"}", 200));

		String soap = call(base + "/soap/greeting/01", "text/xml",
				"<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:g=\"http://facade.greeting.abcd.rensatec.com/\">"
						+ "<s:Body><g:greet><arg0><name>SOAP</name></arg0></g:greet></s:Body></s:Envelope>", 200);
		assertTrue(soap, soap.contains("<message>Hello, SOAP!</message>"));

		HttpInvokerProxyFactoryBean proxy = new HttpInvokerProxyFactoryBean();
		proxy.setServiceUrl(base + "/httpinvoker/greeting/01");
		proxy.setServiceInterface(ISrvGreeting01.class);
		proxy.setHttpInvokerRequestExecutor(new SimpleHttpInvokerRequestExecutor() {
			@Override
			protected void prepareConnection(HttpURLConnection connection, int contentLength) throws IOException {
				super.prepareConnection(connection, contentLength);
				connection.setRequestProperty("tsec", TSEC);
			}
		});
		proxy.afterPropertiesSet();
		GreetingRequest request = new GreetingRequest();
		request.setName("HttpInvoker");
		assertEquals("Hello, HttpInvoker!", ((ISrvGreeting01) proxy.getObject()).greet(request).getMessage());
	}

	@Test
	public void lazyModuleStartsOnItsFirstRequest() throws Exception {
		start("sn.greeting.lazy=true\n");
		BusinessServiceModuleApplicationContext module = modules().get(0);
		assertFalse(module.isActive());
		login();
		assertTrue(module.isActive());
	}

	@Test
	public void moduleWithStartFalseIsLeftOut() throws Exception {
		start("sn.greeting.start=false\n");
		assertTrue(modules().isEmpty());
		call(base + "/rest/greeting/01/greet", "application/json", "{\"name\":\"REST\"}", 404);
	}

	@Test
	public void shutdownClosesTheModuleContexts() throws Exception {
		start("sn.greeting.start=true\n");
		BusinessServiceModuleApplicationContext module = modules().get(0);
		assertTrue(module.isActive());
		server.stop();
		server = null;
		assertFalse(module.isActive());
	}

	@SuppressWarnings("unchecked")
	private List<BusinessServiceModuleApplicationContext> modules() {
		return (List<BusinessServiceModuleApplicationContext>) webApp.getServletContext()
				.getAttribute(ConstantesContexto.BUSINESS_SERVICE_APPLICATION_CONTEXT_LIST_ATTRIBUTE);
	}
}
