package com.rensatec.abcd.greeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.rensatec.abcd.greeting.facade.GreetingRequest;
import com.rensatec.abcd.greeting.facade.ISrvGreeting01;
import com.rensatec.jee.arq.spring.core.servicing.annotations.interfaces.IUser;
import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;

/**
 * IMC validation of a business call: a user id carried by the request must belong to the login,
 * whose users are recorded in QSRV.TQSRVUSU (read through the distributed cache).
 */
public class ImcTest {

	/** A greeting on behalf of another user: its user id is what IMC checks. */
	public static class OnBehalfGreetingRequest extends GreetingRequest implements IUser {

		private static final long serialVersionUID = 1L;

		private final String onBehalfOf;

		OnBehalfGreetingRequest(String onBehalfOf) {
			this.onBehalfOf = onBehalfOf;
			setName("World");
		}

		@Override
		public Map<String, String> getIdUsers() {
			return Collections.singletonMap("onBehalfOf", onBehalfOf);
		}
	}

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
		database.update("DELETE FROM qsrv.tqsrvctx WHERE cod_aap = ?", "10000001");
		database.update("DELETE FROM qsrv.tqsrvusu WHERE cod_aap = ?", "10000001");
		ByteArrayOutputStream users = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(users)) {
			out.writeObject(Arrays.asList("ann"));
		}
		database.update("INSERT INTO qsrv.tqsrvusu (cod_idlogin, cod_aap, cod_vrsn, aud_umod, des_ctxusu) VALUES (?, ?, 1, ?, ?)",
				"jdoe", "10000001", new Timestamp(System.currentTimeMillis()), users.toByteArray());

		server = new ExampleServer("sn.greeting.start=true\n", PersistenceTest.DISTRIBUTED_BYPASS + "servicing.imc.enabled=true\n");
		server.call("/rest/greeting/01/login", "application/json", null, SecurityModesTest.LOGIN_WITH_BANK_DATA, 200);
		ISrvGreeting01 client = ExampleContainerTest.httpInvokerClient(server, server.lastConnection.getHeaderField("tsec"));

		assertEquals("Hello, World!", client.greet(new OnBehalfGreetingRequest("ann")).getMessage());
		try {
			client.greet(new OnBehalfGreetingRequest("bob"));
			fail();
		} catch (BusinessServiceException e) {
			// refused by the IMC validation
		}
	}
}
