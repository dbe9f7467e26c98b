package com.rensatec.abcd.greeting;

import static org.junit.Assert.assertEquals;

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
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SimpleDriverDataSource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

import com.rensatec.jee.arq.spring.core.constantes.ConstantesContexto;
import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;
import com.rensatec.jee.arq.spring.core.servicing.startup.BusinessServiceModuleApplicationContext;

/**
 * The example web application in Jetty on 127.0.0.1, started from a copy of its configuration root
 * in which a test sets the application registry and adds container properties.
 */
public class ExampleServer {

	private final Server server = new Server();
	private final WebAppContext webApp;
	private final String base;

	/** Last response of {@link #call}: status, headers and body. */
	public HttpURLConnection lastConnection;

	public ExampleServer(String registry, String extraProperties) throws Exception {
		Path root = Files.createTempDirectory("example-config");
		Path source = Paths.get("config");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				// what an earlier run wrote (logs, the configuration cache) is left behind
				if (source.relativize(file).toString().replace('\\', '/').matches("[^/]+/online/(log|tmp)(/.*)?")) {
					continue;
				}
				Path target = root.resolve(source.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else {
					Files.copy(file, target);
				}
			}
		}
		Files.write(root.resolve("abcd/online/cfg/abcd_registry.properties"), registry.getBytes(StandardCharsets.ISO_8859_1));
		Files.write(root.resolve("qsrv/online/cfg/default.properties"), ("\n" + extraProperties).getBytes(StandardCharsets.ISO_8859_1),
				StandardOpenOption.APPEND);
		String rootContext = new String(Files.readAllBytes(Paths.get(getClass().getResource("/META-INF/example/root-context.xml").toURI())),
				StandardCharsets.UTF_8).replace(new File("config").getAbsolutePath(), root.toString());
		Path rootContextFile = root.resolve("root-context.xml");
		Files.write(rootContextFile, rootContext.getBytes(StandardCharsets.UTF_8));
		Path overrideDescriptor = root.resolve("override-web.xml");
		Files.write(overrideDescriptor, ("<web-app xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\" version=\"3.1\"><context-param>"
				+ "<param-name>contextConfigLocation</param-name><param-value>" + rootContextFile.toUri()
				+ "</param-value></context-param></web-app>").getBytes(StandardCharsets.UTF_8));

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

	public String url(String path) {
		return base + path;
	}

	public void stop() throws Exception {
		server.stop();
	}

	@SuppressWarnings("unchecked")
	public List<BusinessServiceModuleApplicationContext> modules() {
		return (List<BusinessServiceModuleApplicationContext>) webApp.getServletContext()
				.getAttribute(ConstantesContexto.BUSINESS_SERVICE_APPLICATION_CONTEXT_LIST_ATTRIBUTE);
	}

	/**
	 * POSTs the body to the path with the ticket (if any) and returns the response body, the error
	 * body when the status is not 2xx.
	 */
	public String call(String path, String contentType, String tsec, String body, int expectedStatus) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url(path)).openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", contentType);
		if (tsec != null) {
			connection.setRequestProperty("tsec", tsec);
		}
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		return responseBody(connection, expectedStatus);
	}

	/** GETs the path and returns the response body, the error body when the status is not 2xx. */
	public String get(String path, int expectedStatus) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url(path)).openConnection();
		return responseBody(connection, expectedStatus);
	}

	private String responseBody(HttpURLConnection connection, int expectedStatus) throws IOException {
		lastConnection = connection;
		assertEquals(expectedStatus, connection.getResponseCode());
		try (InputStream in = expectedStatus < 300 ? connection.getInputStream() : connection.getErrorStream()) {
			if (in == null) {
				return null;
			}
			try (Scanner scanner = new Scanner(in, "UTF-8")) {
				return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
			}
		}
	}

	/**
	 * Lines of the journal that start with the given text, once there are as many as expected (up to
	 * 5 s: the end of a request is journaled after its response is sent).
	 */
	public List<String> journal(String start, int expected) throws Exception {
		List<String> lines = journal(start);
		for (int i = 0; i < 50 && lines.size() < expected; i++) {
			Thread.sleep(100);
			lines = journal(start);
		}
		return lines;
	}

	public List<String> journal(String start) throws Exception {
		String root = modules().get(0).getBean("configurationManager", ConfigurationManager.class).getLocalConfigurationFilesystemRoot();
		List<String> lines = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get(root, "qsrv/online/log/journal.log"), StandardCharsets.UTF_8)) {
			if (line.startsWith(start)) {
				lines.add(line);
			}
		}
		return lines;
	}

	/** The example's database (PostgreSQL on 127.0.0.1), with the schema QSRV of 002_core created. */
	public static JdbcTemplate qsrvDatabase() {
		SimpleDriverDataSource dataSource = new SimpleDriverDataSource(new org.postgresql.Driver(),
				"jdbc:postgresql://127.0.0.1:5432/test", "postgres", "");
		DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("META-INF/arq-spring-servicing/sql/qsrv.sql")),
				dataSource);
		return new JdbcTemplate(dataSource);
	}

	/** REST login of jdoe on AAP 10000001; returns the ticket the login answers. */
	public String login() throws IOException {
		call("/rest/greeting/01/login", "application/json", null,
				"{\"securitydata\":{\"idUser\":\"jdoe\",\"aap\":\"10000001\",\"idCA\":\"02\"}}", 200);
		return lastConnection.getHeaderField("tsec");
	}
}
