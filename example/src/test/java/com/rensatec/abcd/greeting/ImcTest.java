/*
 * Seeds QSRV.TQSRVUSU with the extra users of the jdoe login, starts the server with the
 * distributed-cache bypass and IMC on, and checks which greet calls go through. Calls for users on
 * the login pass; a user or contract id not on it is refused with 503.
 */
package com.rensatec.abcd.greeting;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;
import java.util.Arrays;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * IMC validation of a business call: the user and contract ids that the greeting request carries
 * (generated from its @User and @Contract fields) must belong to the login, whose users are
 * recorded in QSRV.TQSRVUSU (read through the distributed cache).
 */
public class ImcTest {

	private ExampleServer server;

	@After
	public void stop() throws Exception {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void callOnBehalfOfAUserOfTheLoginOnly() throws Exception {
		JdbcTemplate database = ExampleServer.qsrvDatabase();
		// All three tables are cleared for AAP 10000001, so only the row seeded below is found and
		// no contract is recorded.
		database.update("DELETE FROM qsrv.tqsrvctx WHERE cod_aap = ?", "10000001");
		database.update("DELETE FROM qsrv.tqsrvusu WHERE cod_aap = ?", "10000001");
		database.update("DELETE FROM qsrv.tqsrvcon WHERE cod_aap = ?", "10000001");
		ByteArrayOutputStream users = new ByteArrayOutputStream();
		// des_ctxusu holds a Java-serialized list, here ["ann"]; try-with-resources closes the
		// stream before toByteArray reads the bytes.
		try (ObjectOutputStream out = new ObjectOutputStream(users)) {
			out.writeObject(Arrays.asList("ann"));
		}
		database.update("INSERT INTO qsrv.tqsrvusu (cod_idlogin, cod_aap, cod_vrsn, aud_umod, des_ctxusu) VALUES (?, ?, 1, ?, ?)",
				"jdoe", "10000001", new Timestamp(System.currentTimeMillis()), users.toByteArray());

		server = new ExampleServer("sn.greeting.start=true\n", PersistenceTest.DISTRIBUTED_BYPASS + "servicing.imc.enabled=true\n");
		server.call("/rest/greeting/01/login", "application/json", null, SecurityModesTest.LOGIN_WITH_BANK_DATA, 200);
		String tsec = server.lastConnection.getHeaderField("tsec");

		// jdoe is the login's own user and ann comes from the seeded row, so both get the
		// greeting.
		for (String user : new String[] {"jdoe", "ann"}) {
			assertEquals("{\"message\":\"Hello, World!\"}",
					server.call("/rest/greeting/01/greet", "application/json", tsec, "{\"name\":\"World\",\"user\":\"" + user + "\"}", 200));
		}
		// bob is not in the list, and account ES0001 has no row since tqsrvcon was cleared; both
		// give serviceUnavailable.
		for (String refused : new String[] {"\"user\":\"bob\"", "\"account\":\"ES0001\""}) {
			JsonNode error = new ObjectMapper().readTree(
					server.call("/rest/greeting/01/greet", "application/json", tsec, "{\"name\":\"World\"," + refused + "}", 503));
			assertEquals("serviceUnavailable", error.get("systemErrorCode").getTextValue());
		}
	}
}
