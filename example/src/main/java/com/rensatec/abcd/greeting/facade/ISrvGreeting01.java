package com.rensatec.abcd.greeting.facade;

import javax.jws.WebService;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Greeting service, version 01: login, greeting and logoff.
 */
@WebService(name = "SrvGreeting01")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface ISrvGreeting01 {

	@POST
	@Path("/login")
	LoginResult login(LoginRequest request);

	@POST
	@Path("/greet")
	GreetingResponse greet(GreetingRequest request);

	@POST
	@Path("/logoff")
	LoginResult logoff();
}
