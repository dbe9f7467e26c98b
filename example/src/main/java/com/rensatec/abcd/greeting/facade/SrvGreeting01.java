package com.rensatec.abcd.greeting.facade;

import java.text.MessageFormat;

import javax.jws.WebService;
import javax.ws.rs.Path;

import com.rensatec.jee.arq.spring.core.auditoria.DatoAuditable;
import com.rensatec.jee.arq.spring.core.auditoria.ServicioAuditoria;
import com.rensatec.jee.arq.spring.core.servicing.annotations.HttpService;
import com.rensatec.jee.arq.spring.core.servicing.annotations.Login;
import com.rensatec.jee.arq.spring.core.servicing.annotations.Logoff;
import com.rensatec.jee.arq.spring.core.servicing.annotations.SMC;
import com.rensatec.jee.arq.spring.core.servicing.annotations.SN;
import com.rensatec.jee.arq.spring.core.servicing.annotations.VN;
import com.rensatec.jee.arq.spring.core.servicing.context.ServiceInvocationContext;
import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;

/**
 * Facade of the greeting service, published over HttpInvoker, SOAP and REST.
 */
@SN(registryID = "SN0000000001", logicalID = "greeting")
@VN(vnn = "01")
@HttpService
@WebService(endpointInterface = "com.rensatec.abcd.greeting.facade.ISrvGreeting01", serviceName = "SrvGreeting01")
@Path("/")
public class SrvGreeting01 implements ISrvGreeting01 {

	/** A name that is never greeted: the call fails with the module's error nameNotGreeted. */
	private static final String NOBODY = "nobody";

	/** Text of the greeting, from the routine greetingFormat. */
	private String greetingFormat;

	public void setGreetingFormat(String greetingFormat) {
		this.greetingFormat = greetingFormat;
	}

	/** Warning of a greeting to the caller's own user (ResponseWarningCode header). */
	private static final String SELF_GREETING_WARNING = "GRT0001";

	/** The caller's invocation context: its user, and the warning answered with the result. */
	private ServiceInvocationContext serviceInvocationContext;

	public void setServiceInvocationContext(ServiceInvocationContext serviceInvocationContext) {
		this.serviceInvocationContext = serviceInvocationContext;
	}

	/** Audit service of the container: the greeted name goes into the monitoring record. */
	private ServicioAuditoria servicioAuditoria;

	public void setServicioAuditoria(ServicioAuditoria servicioAuditoria) {
		this.servicioAuditoria = servicioAuditoria;
	}

	@Override
	@Login(registryID = "SMC0000000001", logicalID = "login")
	public LoginResult login(@DatoAuditable(omitir = true) LoginRequest request) {
		return new LoginResult("OK");
	}

	@Override
	@SMC(registryID = "SMC0000000002", logicalID = "greet")
	public GreetingResponse greet(GreetingRequest request) {
		servicioAuditoria.registerApplicationMonitoringData(1, request.getName());
		if (NOBODY.equalsIgnoreCase(request.getName())) {
			throw new BusinessServiceException("nameNotGreeted", request.getName());
		}
		if (request.getName().equalsIgnoreCase(serviceInvocationContext.getUser())) {
			serviceInvocationContext.setWarning(SELF_GREETING_WARNING, "You greet yourself");
		}
		return new GreetingResponse(MessageFormat.format(greetingFormat, request.getName()));
	}

	@Override
	@Logoff(registryID = "SMC0000000003", logicalID = "logoff")
	public LoginResult logoff() {
		return new LoginResult("OK");
	}
}
