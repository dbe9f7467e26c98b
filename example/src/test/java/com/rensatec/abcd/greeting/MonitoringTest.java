package com.rensatec.abcd.greeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import com.rensatec.abcd.greeting.facade.GreetingRequest;
import com.rensatec.abcd.greeting.facade.ISrvGreeting01;
import com.rensatec.jee.arq.spring.core.auditoria.AdministradorEventos;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoPeticionServicioTransacciones;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoRespuestaServicioTransacciones;
import com.rensatec.jee.arq.spring.core.servicing.context.ContextProvider;
import com.rensatec.jee.arq.spring.core.servicing.invocation.ResponseContextHolder;
import com.rensatec.jee.arq.spring.core.servicing.monitoring.MonitoringFilter;

/**
 * Monitoring records of the example sent to an embedded ActiveMQ broker, the stand-in for the MQ
 * queue manager: outside the local environment (ENTORNO set; the example configuration serves as
 * the corporative root) the connection factory is looked up in JNDI, here ActiveMQ's own.
 */
public class MonitoringTest {

	private BrokerService broker;
	private ExampleServer server;
	private Connection connection;
	private MessageConsumer consumer;

	@Before
	public void start() throws Exception {
		broker = new BrokerService();
		broker.setBrokerName("monitoring");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.start();
		// the corporative root is "/" + ENTORNO
		System.setProperty("ENTORNO", new File("config").getAbsolutePath().substring(1));
		System.setProperty("java.naming.factory.initial", "org.apache.activemq.jndi.ActiveMQInitialContextFactory");
		System.setProperty("java.naming.provider.url", "vm://monitoring?create=false");
		server = new ExampleServer("", "");
		connection = new ActiveMQConnectionFactory("vm://monitoring?create=false").createConnection();
		connection.start();
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		consumer = session.createConsumer(session.createQueue("QSRV.MONITORING"));
	}

	@After
	public void stop() throws Exception {
		System.clearProperty("ENTORNO");
		System.clearProperty("java.naming.factory.initial");
		System.clearProperty("java.naming.provider.url");
		connection.close();
		server.stop();
		broker.stop();
	}

	/** The next record of the queue, sent with the time to live of the configuration (600000 ms). */
	private String receive() throws Exception {
		TextMessage message = (TextMessage) consumer.receive(5000);
		assertEquals(600000, message.getJMSExpiration() - message.getJMSTimestamp());
		return message.getText();
	}

	@Test
	public void eachRequestSendsItsRecord() throws Exception {
		String tsec = server.login();
		server.call("/rest/greeting/01/greet", "application/json", tsec, "{\"name\":\"nobody\"}", 422);
		server.call("/rest/greeting/01/greet", "application/json", tsec, "{\"name\":\"World\"}", 200);
		server.call("/rest/greeting/01/logoff", "application/json", tsec, "", 200);

		// record id, date (13), duration (13), result (3), providing application, service id (12, cut), requesting
		// application, channel, access medium, product service (8 each)
		String common = "QSRV1V1\\d{26}000abcd    SMC000000000" + "10000001" + "02      " + "        " + "        ";
		List<String> records = Arrays.asList(receive(), receive(), receive(), receive());
		assertNull(consumer.receive(500));
		// login and logoff; greet registers the name as application data 1: the extended block, five properties (20
		// each) and no transactions
		assertEquals(2, records.stream().filter(record -> record.matches(common)).count());
		assertTrue(records.toString(), records.stream().anyMatch(record -> record.matches(common + "nobody {14} {80}000")));
		assertTrue(records.toString(), records.stream().anyMatch(record -> record.matches(common + "World {15} {80}000")));
	}

	@Test
	public void hostTransactionsGoInTheExtendedBlock() throws Exception {
		ApplicationContext module = server.modules().get(0);
		String tsec = server.login();
		assertTrue(receive().startsWith("QSRV1V1"));

		// a greeting with a host transaction, as the transaction engine would register it, through the monitoring filter
		MonitoringFilter filter = new MonitoringFilter();
		filter.init(new MockFilterConfig(((WebApplicationContext) module.getParent()).getServletContext()));
		final MockHttpServletRequest request = new MockHttpServletRequest("POST", "/example/services/rest/greeting/01/greet");
		request.addHeader("tsec", tsec);
		request.setAttribute("delegateConfigurationManager", module.getBean("configurationManager"));
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		ResponseContextHolder.setHttpServletResponse(new MockHttpServletResponse());
		final AdministradorEventos eventos = module.getBean("administradorEventosImpl", AdministradorEventos.class);
		module.getBean("contextProvider", ContextProvider.class).getInvocationContext().setApplicationContext(module);
		final GreetingRequest greeting = new GreetingRequest();
		greeting.setName("Host");
		try {
			filter.doFilter(request, ResponseContextHolder.getHttpServletResponse(), (req, res) -> {
				eventos.registrar(new EventoPeticionServicioTransacciones("QPIPT400", 1, 0, 1, "PS9", "request"));
				eventos.registrar(new EventoRespuestaServicioTransacciones("QPIPT400", 1, 0, 1, "PS9", null, null, "response"));
				module.getBean("srvGreeting01", ISrvGreeting01.class).greet(greeting);
			});
		} finally {
			ResponseContextHolder.resetHttpServletResponse();
			RequestContextHolder.resetRequestAttributes();
		}

		// property 1, four empty ones, one transaction: name, date (13), duration (13)
		assertTrue(receive().matches("QSRV1V1.{81}Host {16} {80}001QPIPT400\\d{26}"));
	}
}
