package com.rensatec.abcd.greeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.rensatec.infrastructure.mainframe.MainframeStandIn;

/**
 * Host transactions (PS9 over IMS Connect) against the mainframe stand-in: the AstaMx session of a
 * ps9-mx login (J2A1, J2A3, J2A2) and the profile of a pg-es login (QPIPT400).
 */
public class HostTest {

	/**
	 * Created before each test; the timeout test replaces it with one that answers late.
	 */
	private MainframeStandIn mainframe;
	private ExampleServer server;

	@Before
	public void startMainframe() throws Exception {
		// Port argument 0; host() reads the real port through getPort, so the properties can only
		// be built after this runs.
		mainframe = new MainframeStandIn(0);
	}

	@After
	public void stop() throws Exception {
		// The server is null if a test failed before creating it, or if the test already stopped
		// it and cleared the field, so it is never stopped twice.
		if (server != null) {
			server.stop();
		}
		mainframe.stop();
	}

	/** The transport pointed at the stand-in, both transaction configurations on it, and the host user. */
	private String host() {
		// Newline-separated key=value lines; default_ps9_mx and config_create_context_QPIPT400
		// both use IMSConnect with descriptor imsa, so both reach the same port. The timeout test
		// edits the text "requestTimeout=5000", which appears only once here.
		return "servicioTransacciones.configuracion.transporte.imsconnect.host=127.0.0.1\n"
				+ "servicioTransacciones.configuracion.transporte.imsconnect.port=" + mainframe.getPort() + "\n"
				+ "servicioTransacciones.configuracion.transporte.imsconnect.read.timeout=5000\n"
				+ "servicioTransacciones.configuracion.transporte.imsconnect.pool.maxActive=4\n"
				+ "servicioTransacciones.configuracion.transporte.imsconnect.pool.maxIdle=4\n"
				+ "servicioTransacciones.configuracion.transporte.imsa.datastore=IMSA\n"
				+ "servicioTransacciones.configuracion.transporte.imsa.ims.requestTimeout=5000\n"
				+ "servicioTransacciones.configuracion.transporte.imsa.ims.ackTimeout=1000\n"
				+ "servicioTransacciones.configuracion.default_ps9_mx.tipoTransporte=IMSConnect\n"
				+ "servicioTransacciones.configuracion.default_ps9_mx.descriptor=imsa\n"
				+ "servicioTransacciones.configuracion.config_create_context_QPIPT400.tipoTransporte=IMSConnect\n"
				+ "servicioTransacciones.configuracion.config_create_context_QPIPT400.descriptor=imsa\n"
				+ "servicing.aap.configuration.default.transactionalUser=QSRVUSR\n";
	}

	/**
	 * A null backendSession leaves the key out, so the login opens a new host session; a session
	 * id makes the host validate that session instead, e.g. ("10000002", "1234", session).
	 */
	private static String ps9MxLogin(String aap, String accessCode, String backendSession) {
		return "{\"securityRequest\":{\"user\":\"jdoe\",\"aap\":\"" + aap + "\",\"authType\":\"02\"},\"accessCode\":\"" + accessCode
				+ "\",\"addressIp\":\"10.0.0.1\",\"dialogId\":\"1\"" + (backendSession == null ? "" : ",\"backendSession\":\"" + backendSession + "\"") + "}";
	}

	private String login(String login, int status) throws Exception {
		String body = server.call("/rest/greeting/01/login", "application/json", null, login, status);
		// On 200 the result is the tsec header of the last connection; on any other status it is
		// the error body, for assertConflict to parse.
		return status == 200 ? server.lastConnection.getHeaderField("tsec") : body;
	}

	private static void assertConflict(String error, String hostErrorCode) throws Exception {
		JsonNode json = new ObjectMapper().readTree(error);
		// The whole body is the assertion message, so a failure shows what the server answered.
		assertEquals(error, "conflict", json.get("systemErrorCode").getTextValue());
		assertEquals(error, hostErrorCode, json.get("errorCode").getTextValue());
	}

	@Test
	public void astaMxOpensValidatesAndClosesTheHostSession() throws Exception {
		// Context id ps9-mx with session manager astamx is what makes login and logoff run the
		// host session transactions.
		server = new ExampleServer("sn.greeting.start=true\n", host() + "servicing.context.id=ps9-mx\nservicing.context.sessionManager=astamx\n");
		// Taken once and read after each step, so the checks rely on it showing later changes.
		Map<String, String> sessions = mainframe.getTransactions().getSessions();

		// the login opens the session (J2A1)
		String tsec = login(ps9MxLogin("10000001", "1234", null), 200);
		String session = sessions.get("jdoe");
		assertNotNull(session);
		SecurityModesTest.greet(server, tsec);

		// a login that brings the session validates it (J2A3); its logoff leaves the session open
		String other = login(ps9MxLogin("10000002", "1234", session), 200);
		server.call("/rest/greeting/01/logoff", "application/json", other, "", 200);
		assertEquals(session, sessions.get("jdoe"));

		// the logoff of the login that opened it closes it (J2A2)
		server.call("/rest/greeting/01/logoff", "application/json", tsec, "", 200);
		assertFalse(sessions.containsKey("jdoe"));

		// the transaction journals show them: start (entryType 0) and end (1) of each
		List<String> journal = server.journal("{\"journalType\":\"T\",\"journalVersion\":1,", 6);
		for (String transaction : new String[] { "J2A1", "J2A3", "J2A2" }) {
			AuditTest.line(journal, "\"entryType\":0,", "\"transactionName\":\"" + transaction + "\",");
			AuditTest.line(journal, "\"entryType\":1,", "\"transactionName\":\"" + transaction + "\",");
		}

		// the host refuses a closed session and a wrong access code: the catalogue's conflict
		assertConflict(login(ps9MxLogin("10000002", "1234", session), 409), "J2E0002");
		assertConflict(login(ps9MxLogin("10000001", "9999", null), 409), "J2E0001");

		// the transport's connection pool closes with the container
		assertNotEquals(0, mainframe.getConnections());
		server.stop();
		// Cleared so the @After method does not stop it again.
		server = null;
		for (int i = 0; i < 50 && mainframe.getConnections() > 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(0, mainframe.getConnections());
	}

	@Test
	public void pgEsLoginProfilesTheUser() throws Exception {
		JdbcTemplate database = ExampleServer.qsrvDatabase();
		// Removes earlier contexts for the AAP, so the queryForObject below finds this login's
		// single row; JdbcTemplate throws if it finds none or several.
		database.update("DELETE FROM qsrv.tqsrvctx WHERE cod_aap = ?", "10000001");
		// Security mock off, logical-security integration off, and AAP 10000001 profilable, so
		// this pg-es login asks the host for the profile.
		server = new ExampleServer("sn.greeting.start=true\n", host() + "servicing.security.mock=false\n"
				+ "servicing.security.logicalsecurity.integration=false\nservicing.aap.configuration.10000001.profilable=true\n");

		String tsec = login("{\"securitydata\":{\"idUser\":\"jdoe\",\"aap\":\"10000001\",\"idCA\":\"02\"}}", 200);
		JsonNode context = new ObjectMapper().readTree(new String(database.queryForObject(
				"SELECT des_ctx FROM qsrv.tqsrvctx WHERE cod_aap = ?", byte[].class, "10000001"), StandardCharsets.UTF_8));
		// the profile (QPIPT400) wins over the AAP configuration (physicalBank 0001)
		assertEquals("0182", context.get("physicalBank").getTextValue());
		assertEquals("0182", context.get("operationalBank").getTextValue());
		assertEquals("0001", context.get("operationalBranch").getTextValue());
		assertEquals("1", context.get("physicalOrigin").getTextValue());
		SecurityModesTest.greet(server, tsec);
		server.call("/rest/greeting/01/logoff", "application/json", tsec, "", 200);

		// A user the host does not know is refused with QPE0001.
		assertConflict(login("{\"securitydata\":{\"idUser\":\"nobody\",\"aap\":\"10000001\",\"idCA\":\"02\"}}", 409), "QPE0001");
	}

	@Test
	public void aHostTimeoutIsTheCataloguesGatewayTimeOut() throws Exception {
		// the host answers after 2 s, the request's IRM timer is 0.5 s
		mainframe.stop();
		mainframe = new MainframeStandIn(0, 2000);
		server = new ExampleServer("sn.greeting.start=true\n", host().replace("requestTimeout=5000", "requestTimeout=500")
				+ "servicing.context.id=ps9-mx\nservicing.context.sessionManager=astamx\n");

		String error = login(ps9MxLogin("10000001", "1234", null), 504);
		assertEquals(error, "gatewayTimeOut", new ObjectMapper().readTree(error).get("systemErrorCode").getTextValue());
	}
}
