/*
 * Starts the server with DISTRIBUTED_BYPASS and logs in. login() reads the stored context back
 * from QSRV.TQSRVCTX and checks that the Hazelcast map holds it. greetAndLogoff then greets and
 * checks that logoff removes the context from both places and that the ticket no longer finds it.
 * The @Before method removes contexts left for AAP 10000001, so each login finds exactly one row.
 */
package com.rensatec.abcd.greeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IMap;

/**
 * Outside mock mode the backend context that the login builds (pg-es or ps9-mx, from the login and
 * the AAP configuration) is kept in the Hazelcast map "context" and in QSRV.TQSRVCTX until logoff.
 */
public class PersistenceTest {

	/**
	 * Bypass security and the distributed cache: the JVM's Hazelcast node, of group "example", started
	 * on the loopback setup since its configuration file is missing.
	 */
	static final String DISTRIBUTED_BYPASS = "servicing.security.mock=false\nservicing.security.logicalsecurity.integration=false\n"
			+ "arqspring.distributed.cache.active=true\narqspringdistributed.cache.cluster.name=example\n"
			+ "arqspringdistributed.cache.cfg.file=missing-hazelcast.xml\n";

	private final JdbcTemplate database = ExampleServer.qsrvDatabase();
	private ExampleServer server;

	@Before
	public void forgetContexts() {
		database.update("DELETE FROM qsrv.tqsrvctx WHERE cod_aap = ?", "10000001");
	}

	@After
	public void stop() throws Exception {
		if (server != null) {
			server.stop();
		}
	}

	/** Logs in and returns the context stored for jdoe on AAP 10000001, checking its version. */
	private JsonNode login(String login, int version) throws Exception {
		server.call("/rest/greeting/01/login", "application/json", null, login, 200);
		// One row is expected per login and AAP; the caller passes the version it expects, 1 for
		// pg-es and 2 for ps9-mx.
		List<Map<String, Object>> rows = database.queryForList(
				"SELECT cod_vrsn, des_ctx FROM qsrv.tqsrvctx WHERE cod_idlogin = ? AND cod_aap = ?", "jdoe", "10000001");
		assertEquals(1, rows.size());
		assertEquals(version, ((Number) rows.get(0).get("cod_vrsn")).intValue());
		// The map key is the login followed by the AAP, "jdoe" + "10000001".
		assertTrue(contexts().containsKey("jdoe10000001"));
		// des_ctx holds the context as UTF-8 JSON bytes.
		return new ObjectMapper().readTree(new String((byte[]) rows.get(0).get("des_ctx"), StandardCharsets.UTF_8));
	}

	private void greetAndLogoff() throws Exception {
		// Read from the login's response, so this must run before any other call replaces
		// lastConnection.
		String tsec = server.lastConnection.getHeaderField("tsec");
		SecurityModesTest.greet(server, tsec);
		server.call("/rest/greeting/01/logoff", "application/json", tsec, "", 200);
		assertEquals(0, database.queryForObject("SELECT count(*) FROM qsrv.tqsrvctx WHERE cod_aap = ?", Integer.class, "10000001").intValue());
		assertFalse(contexts().containsKey("jdoe10000001"));
		SecurityModesTest.assertNoContext(server, tsec);
	}

	/**
	 * Takes the first Hazelcast instance in the JVM and checks that its group is example and its
	 * only TCP member is 127.0.0.1.
	 */
	private static IMap<Object, Object> contexts() {
		HazelcastInstance node = Hazelcast.getAllHazelcastInstances().iterator().next();
		assertEquals("example", node.getConfig().getGroupConfig().getName());
		assertEquals(Arrays.asList("127.0.0.1"), node.getConfig().getNetworkConfig().getJoin().getTcpIpConfig().getMembers());
		return node.getMap("context");
	}

	@Test
	public void pgEsContextFromTheLoginAndTheAapConfiguration() throws Exception {
		server = new ExampleServer("sn.greeting.start=true\n", DISTRIBUTED_BYPASS);
		JsonNode context = login(SecurityModesTest.LOGIN_WITH_BANK_DATA, 1);
		// country MX and bank 74 come from the login's bank data; physicalBank 0001 comes from the
		// AAP configuration.
		assertEquals("MX", context.get("country").getTextValue());
		assertEquals("74", context.get("operationalBank").getTextValue());
		assertEquals("02", context.get("callingChannel").getTextValue());
		assertEquals("0001", context.get("physicalBank").getTextValue());
		greetAndLogoff();
	}

	@Test
	public void ps9MxContextFromTheLoginAndTheAapConfiguration() throws Exception {
		server = new ExampleServer("sn.greeting.start=true\n", DISTRIBUTED_BYPASS + "servicing.context.id=ps9-mx\n");
		JsonNode context = login("{\"securityRequest\":{\"user\":\"jdoe\",\"aap\":\"10000001\",\"authType\":\"02\"},"
				+ "\"language\":\"en\",\"client\":\"C0001\"}", 2);
		// Language and client come from the login body; callingChannel 02 matches authType 02, and
		// logicalTerminal 0001 is not in the login at all.
		assertEquals("en", context.get("language").getTextValue());
		assertEquals("C0001", context.get("clientId").getTextValue());
		assertEquals("02", context.get("callingChannel").getTextValue());
		assertEquals("0001", context.get("logicalTerminal").getTextValue());
		greetAndLogoff();
	}
}
