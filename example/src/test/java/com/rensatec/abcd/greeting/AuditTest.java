package com.rensatec.abcd.greeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import com.rensatec.jee.arq.spring.core.auditoria.AdministradorEventos;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoPeticionServicioTransacciones;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoRespuestaServicioTransacciones;

/**
 * Audit journals of the example (one JSON line each in the journal file of log4j.properties): login
 * (L), service start and end (M), error (X) and host transaction start and end (T); an argument
 * left out and one transformed; the switches.
 */
public class AuditTest {

	private ExampleServer server;

	@After
	public void stop() throws Exception {
		if (server != null) {
			server.stop();
		}
	}

	/** Login, a call that fails, a call that succeeds and logoff. */
	private void loginFailSucceedLogoff() throws Exception {
		String tsec = server.login();
		server.call("/rest/greeting/01/greet", "application/json", tsec, "{\"name\":\"nobody\",\"user\":\"jdoe\"}", 422);
		server.call("/rest/greeting/01/greet", "application/json", tsec, "{\"name\":\"World\"}", 200);
		server.call("/rest/greeting/01/logoff", "application/json", tsec, "", 200);
	}

	/** The line that holds all the parts (fails when there is none). */
	static String line(List<String> lines, String... parts) {
		for (String line : lines) {
			if (Arrays.stream(parts).allMatch(line::contains)) {
				return line;
			}
		}
		throw new AssertionError(Arrays.toString(parts) + " not in " + lines);
	}

	@Test
	public void journalsOfLoginCallsAndLogoff() throws Exception {
		server = new ExampleServer("sn.greeting.start=true\n", "");
		loginFailSucceedLogoff();

		// the ticket (a credential) stands in the journal as its SHA-256 digest alone
		String digest = "2d02531e2fbd95b39f7ba7d6d3c3aa762011457c60fceedc222a234f77c195b8";
		List<String> login = server.journal("{\"journalType\":\"L\",\"journalVersion\":1,\"entryType\":1,", 1);
		assertEquals(1, login.size());
		line(login, "\"user\":\"jdoe\"", "\"authenticationResponseType\":\"OK\"", "\"securityToken\":\"" + digest + "\"", ",\"httpStatus\":200}");

		// login, two greetings and logoff; the login request is left out (@DatoAuditable), the name masked (NameMask)
		List<String> started = server.journal("{\"journalType\":\"M\",\"journalVersion\":1,\"entryType\":0,", 4);
		assertEquals(4, started.size());
		line(started, "\"serviceLogicalId\":\"login\",", "\"arguments\":[null],");
		line(started, "\"serviceLogicalId\":\"greet\",", "\"name\":\"n***\",\"user\":\"jdoe\"}],");
		line(started, "\"serviceLogicalId\":\"greet\",", "\"name\":\"W***\",\"user\":null}],\"url\":\"http:");
		line(started, "\"serviceLogicalId\":\"logoff\",", "\"arguments\":[],");

		List<String> finished = server.journal("{\"journalType\":\"M\",\"journalVersion\":1,\"entryType\":1,", 4);
		assertEquals(4, finished.size());
		line(finished, "\"responseType\":\"ERROR\",\"errorType\":\"com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException\",\"errorCode\":\"nameNotGreeted\"",
				",\"httpStatus\":422}");
		line(finished, "\"responseType\":\"OK\",\"result\":{\"message\":\"Hello, World!\"},\"httpStatus\":200}");

		// the exception registers its error when it is built, and the audit advice when it is thrown
		line(server.journal("{\"journalType\":\"X\",\"journalVersion\":1,\"entryType\":1,", 1), "\"serviceLogicalId\":\"greet\",", "\"errorCode\":\"nameNotGreeted\",",
				"\"errorDescription\":\"nobody is not greeted\",", ",\"httpStatus\":422}");

		// a call after logoff journals its failed context load, with the ticket header
		server.call("/rest/greeting/01/greet", "application/json", "amRvZToxMDAwMDAwMQ==", "{\"name\":\"World\"}", 401);
		line(server.journal("{\"journalType\":\"L\"", 2), "{\"name\":\"tsec\",\"value\":[\"" + digest + "\"]}", "\"securityToken\":\"" + digest + "\"",
				",\"httpStatus\":401}");
		assertTrue(server.journal("").stream().noneMatch(entry -> entry.contains("amRvZToxMDAwMDAwMQ==")));
	}

	@Test
	public void journalsOfAHostTransaction() throws Exception {
		server = new ExampleServer("sn.greeting.start=true\n", "");
		// as the transaction engine does, on a request thread
		AdministradorEventos eventos = server.modules().get(0).getBean("administradorEventosImpl", AdministradorEventos.class);
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
		try {
			eventos.registrar(new EventoPeticionServicioTransacciones("QPIPT400", 1, 2, 3, "PS9", "request"));
			eventos.registrar(new EventoRespuestaServicioTransacciones("QPIPT400", 1, 2, 3, "PS9", "W1", "warning", "response"));
		} finally {
			RequestContextHolder.resetRequestAttributes();
		}

		List<String> transaction = server.journal("{\"journalType\":\"T\",\"journalVersion\":1,", 2);
		assertEquals(2, transaction.size());
		line(transaction, "\"entryType\":0,", "\"transactionName\":\"QPIPT400\",\"transactionType\":1,\"transactionSubtype\":2,\"transactionVersion\":3,");
		line(transaction, "\"entryType\":1,", "\"transactionName\":\"QPIPT400\",", "\"warningCode\":\"W1\"");
	}

	@Test
	public void switchesAndMaximumLength() throws Exception {
		server = new ExampleServer("sn.greeting.start=true\n", "com.rensatec.jee.arq.spring.core.servicing.auditing.diary.error.active=false\n"
				+ "com.rensatec.jee.arq.spring.core.servicing.auditing.diary.grantingtickets.active=false\n"
				+ "com.rensatec.jee.arq.spring.core.servicing.auditing.diary.service.auditableData.maxLength=27\n");
		loginFailSucceedLogoff();
		// {"message":"Hello, World!"} has 27 characters, the greeting request more
		List<String> service = server.journal("{\"journalType\":\"M\"", 8);
		assertTrue(server.journal("{\"journalType\":\"X\"").isEmpty());
		assertTrue(server.journal("{\"journalType\":\"L\"").isEmpty());
		line(service, "\"serviceLogicalId\":\"greet\",", "\"arguments\":[null],");
		line(service, "\"responseType\":\"OK\",\"result\":{\"message\":\"Hello, World!\"},");

		server.stop();
		server = new ExampleServer("sn.greeting.start=true\n", "com.rensatec.jee.arq.spring.core.auditoria.activada=false\n");
		loginFailSucceedLogoff();
		Thread.sleep(500);
		assertTrue(server.journal("").isEmpty());
	}
}
