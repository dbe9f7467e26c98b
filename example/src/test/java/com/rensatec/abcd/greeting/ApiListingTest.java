package com.rensatec.abcd.greeting;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * The REST facade's Swagger 1.2 listing and its API declaration, with the architecture's errors
 * among the response messages.
 */
public class ApiListingTest {

	private ExampleServer server;

	@After
	public void stop() throws Exception {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void listingAndDeclarationAreServed() throws Exception {
		server = new ExampleServer("sn.greeting.start=true\n", "");

		String listing = server.get("/rest/greeting/01/api-docs", 200);
		assertTrue(listing, listing.contains("\"apis\":[{\"path\":\"/greeting\""));

		String declaration = server.get("/rest/greeting/01/api-docs/greeting", 200);
		assertTrue(declaration, declaration.contains("\"path\":\"/greet\""));
		assertTrue(declaration, declaration.contains("{\"code\":503,"));
	}
}
