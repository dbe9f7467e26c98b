package com.rensatec.abcd.greeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Test;

import com.rensatec.abcd.greeting.facade.GreetingRequest;
import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;

/**
 * Errors of the catalogues answered over REST, SOAP and HttpInvoker.
 */
public class ErrorsTest {

	private ExampleServer server;

	@After
	public void stop() throws Exception {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void errorsAnswerTheirCatalogueEntry() throws Exception {
		server = new ExampleServer("sn.greeting.start=true\n", "");
		String tsec = server.login();

		// module alias over REST: its http status and the ErrorInstance as JSON
		JsonNode error = new ObjectMapper().readTree(
				server.call("/rest/greeting/01/greet", "application/json", tsec, "{\"name\":\"nobody\"}", 422));
		assertEquals("nameNotGreeted", error.get("errorCode").getTextValue());
		assertEquals("nobody is not greeted", error.get("errorMessage").getTextValue());

		// validation failure over SOAP: a fault carrying the ErrorInstance
		String soap = server.call("/soap/greeting/01", "text/xml", tsec,
				"<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:g=\"http://facade.greeting.abcd.rensatec.com/\">"
						+ "<s:Body><g:greet><arg0><name></name></arg0></g:greet></s:Body></s:Envelope>", 500);
		assertTrue(soap, soap.contains("<soap:Fault>") && soap.contains(":servicing-fault xmlns:"));
		assertTrue(soap, soap.contains(":errorCode>errorValidationInput</") && soap.contains(":errorMessage>Invalid request: name "));

		// validation failure over HttpInvoker: the client rethrows the BusinessServiceException
		try {
			ExampleContainerTest.httpInvokerClient(server, tsec).greet(new GreetingRequest());
			fail();
		} catch (BusinessServiceException e) {
			assertEquals("errorValidationInput", e.getErrorCode());
			assertTrue(e.getErrorMessage(), e.getErrorMessage().startsWith("Invalid request: name "));
		}
	}
}
