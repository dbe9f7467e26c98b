/*
 * Runs login, greet and logoff under three property sets. With the default properties security is
 * mocked; with mock=false and logical-security integration off it is bypassed; with mock=false
 * alone logical security signs the ticket. The static helpers loginGreetLogoff, greet and
 * assertNoContext, and LOGIN_WITH_BANK_DATA, are also used by the host, IMC and persistence tests.
 */
package com.rensatec.abcd.greeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Test;

/**
 * Login, business call and logoff in each security mode: mock, bypass and logical security (the
 * stand-in security library), with the ticket that the login answers.
 */
public class SecurityModesTest {

	/** pg-es login of jdoe on AAP 10000001 with complete bank data: its context is kept for the user. */
	static final String LOGIN_WITH_BANK_DATA = "{\"securitydata\":{\"idUser\":\"jdoe\",\"aap\":\"10000001\",\"idCA\":\"02\"},"
			+ "\"bankdata\":{\"country\":\"MX\",\"language\":\"en\",\"currency\":\"MXN\",\"bank\":74}}";

	private static final String NOT_MOCK = "servicing.security.mock=false\n";

	private ExampleServer server;

	@After
	public void stop() throws Exception {
		if (server != null) {
			server.stop();
		}
	}

	/** Logs in, greets with the answered ticket and logs off; the ticket then finds no context. */
	static String loginGreetLogoff(ExampleServer server, String login) throws IOException {
		server.call("/rest/greeting/01/login", "application/json", null, login, 200);
		// Read right after the login, before greet replaces lastConnection.
		String tsec = server.lastConnection.getHeaderField("tsec");
		greet(server, tsec);
		server.call("/rest/greeting/01/logoff", "application/json", tsec, "", 200);
		assertNoContext(server, tsec);
		return tsec;
	}

	static void greet(ExampleServer server, String tsec) throws IOException {
		assertEquals("{\"message\":\"Hello, World!\"}", server.call("/rest/greeting/01/greet", "application/json", tsec, "{\"name\":\"World\"}", 200));
	}

	/**
	 * A 401 naming serializedBackendContextNotFound shows that the ticket outlived its context.
	 */
	static void assertNoContext(ExampleServer server, String tsec) throws IOException {
		String error = server.call("/rest/greeting/01/greet", "application/json", tsec, "{\"name\":\"World\"}", 401);
		assertTrue(error, error.contains("serializedBackendContextNotFound"));
	}

	@Test
	public void mockKeepsTheContextInMemory() throws Exception {
		server = new ExampleServer("sn.greeting.start=true\n", "");
		String tsec = loginGreetLogoff(server, "{\"securitydata\":{\"idUser\":\"jdoe\",\"aap\":\"10000001\",\"idCA\":\"02\"}}");
		// In mock mode the ticket is the Base64 of "user:aap", here "jdoe:10000001".
		assertEquals("jdoe:10000001", new String(Base64.getDecoder().decode(tsec), StandardCharsets.UTF_8));

		// the ticket header is found whatever the case of its name
		tsec = server.login();
		// A plain connection sends the ticket under the upper-case name TSEC, with no body, to
		// show that the header name is matched in any case.
		HttpURLConnection logoff = (HttpURLConnection) new URL(server.url("/rest/greeting/01/logoff")).openConnection();
		logoff.setRequestMethod("POST");
		logoff.setRequestProperty("Content-Type", "application/json");
		logoff.setRequestProperty("TSEC", tsec);
		assertEquals(200, logoff.getResponseCode());
		assertNoContext(server, tsec);
	}

	@Test
	public void bypassKeepsTheContextInTheDatabase() throws Exception {
		// Clears stored contexts for the AAP, so this login starts with no row.
		ExampleServer.qsrvDatabase().update("DELETE FROM qsrv.tqsrvctx WHERE cod_aap = ?", "10000001");
		server = new ExampleServer("sn.greeting.start=true\n", NOT_MOCK + "servicing.security.logicalsecurity.integration=false\n");
		String tsec = loginGreetLogoff(server, LOGIN_WITH_BANK_DATA);
		assertEquals("jdoe:10000001", new String(Base64.getDecoder().decode(tsec), StandardCharsets.UTF_8));
	}

	@Test
	public void logicalSecurityRefusesAnAlteredTicket() throws Exception {
		ExampleServer.qsrvDatabase().update("DELETE FROM qsrv.tqsrvctx WHERE cod_aap = ?", "10000001");
		// Without the integration=false line this run goes through logical security, whose ticket
		// has more after "jdoe:10000001:".
		server = new ExampleServer("sn.greeting.start=true\n", NOT_MOCK);
		loginGreetLogoff(server, LOGIN_WITH_BANK_DATA);

		server.call("/rest/greeting/01/login", "application/json", null, LOGIN_WITH_BANK_DATA, 200);
		String tsec = server.lastConnection.getHeaderField("tsec");
		String ticket = new String(Base64.getDecoder().decode(tsec), StandardCharsets.UTF_8);
		assertTrue(ticket, ticket.startsWith("jdoe:10000001:"));
		// Only the user part changes, jdoe to jroe, and the ticket is re-encoded, so the rest no
		// longer matches and the call is refused with 403 forbidden.
		String altered = Base64.getEncoder().encodeToString(ticket.replace("jdoe:", "jroe:").getBytes(StandardCharsets.UTF_8));
		JsonNode error = new ObjectMapper().readTree(
				server.call("/rest/greeting/01/greet", "application/json", altered, "{\"name\":\"World\"}", 403));
		assertEquals("forbidden", error.get("systemErrorCode").getTextValue());
		// The refused ticket does not spoil the real one, which still greets.
		greet(server, tsec);
	}
}
