/*
 * Declares the facade's three operations, each a JSON POST on its own path under the service root,
 * and names the SOAP endpoint. A client calls login first, then greet with the session it opened,
 * and logoff to close it.
 */
package com.rensatec.abcd.greeting.facade;

import javax.jws.WebService;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

/**
 * Greeting service, version 01: login, greeting and logoff.
 */
@Api(value = "/greeting", description = "Greeting service, version 01")
@WebService(name = "SrvGreeting01")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface ISrvGreeting01 {

	@POST
	@Path("/login")
	@ApiOperation("Opens a session")
	LoginResult login(LoginRequest request);

	@POST
	@Path("/greet")
	@ApiOperation("Greets a name")
	GreetingResponse greet(GreetingRequest request);

	/**
	 * Takes no argument, so a logoff call carries no request body.
	 */
	@POST
	@Path("/logoff")
	@ApiOperation("Closes the session")
	LoginResult logoff();
}
