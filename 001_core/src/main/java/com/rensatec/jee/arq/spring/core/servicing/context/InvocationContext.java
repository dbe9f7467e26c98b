/*
 * Holds the mutable state of one service call in a single object. That state covers the servlet
 * request, response and header map, request identifiers and credential strings, and the method to
 * call with its arguments and its result or thrown error. It also keeps two pairs of warning
 * fields, an HTTP status and seven nested sub-context objects. Setters store values as given, with
 * no checks and no copies. The phase field records which step of the pre, invoke and post sequence
 * the holder is in, but nothing here enforces the order of phases. toString renders every field
 * for logging.
 */
package com.rensatec.jee.arq.spring.core.servicing.context;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;

public class InvocationContext {

	/**
	 * Null until setInvocationPhase is first called.
	 */
	private InvocationPhase invocationPhase;

	private ApplicationContext applicationContext;
	private HttpServletRequest httpServletRequest;
	private HttpServletResponse httpServletResponse;
	/**
	 * Stored by reference, so later changes to the caller's map show through. String[] values let
	 * one header name carry several values.
	 */
	private Map<String, String[]> httpServletRequestHeaders;
	private String consumerRequestId;
	private String tsec;
	private String oauth;
	private String internalRequestId;
	private String smcRegistryId;
	private String smcLogicalId;
	private Object payload;

	/**
	 * The target method and the three fields after it describe one invocation. Result and error
	 * are independent, and setting one never clears the other, so a reader must decide which one
	 * applies.
	 */
	private Method smcMethod;
	private Object[] smcInvocationArgs;
	private Object smcInvocationResult;
	private Throwable smcInvocationError;

	/**
	 * Kept apart from the applicationWarning pair below. Writing one pair never touches the other.
	 */
	private String warningCode;
	private String warningDescription;

	private String applicationWarningCode;

	/**
	 * These accessors come before the field they use, which Java allows because fields are visible
	 * to every method of the class.
	 */
	public String getApplicationWarningCode() {
		return applicationWarningCode;
	}

	public void setApplicationWarningCode(String applicationWarningCode) {
		this.applicationWarningCode = applicationWarningCode;
	}

	public String getApplicationWarningDescription() {
		return applicationWarningDescription;
	}

	public void setApplicationWarningDescription(
			String applicationWarningDescription) {
		this.applicationWarningDescription = applicationWarningDescription;
	}

	private String applicationWarningDescription;
	/**
	 * A boxed Integer, so null means no status has been set. Unboxing it to int while it is null
	 * throws NullPointerException.
	 */
	private Integer httpStatus;
	private String facadeRegistryId;

	/**
	 * Each sub-context is created with this object and has no setter, so its getter never returns
	 * null. Callers change the returned instance in place, and it lasts as long as this holder.
	 */
	private BackendContext backendContext 				= new BackendContext();
	private SecurityContext securityContext 			= new SecurityContext();
	private BackendSessionContext backendSessionContext = new BackendSessionContext();
	private ConnectorContext connectorContext 			= new ConnectorContext();
	private AuditingContext auditingContext 			= new AuditingContext();
	private MonitoringContext monitoringContext 		= new MonitoringContext();
	private ImcContext imcContext						= new ImcContext();

	private String livelinkRepository;

	public InvocationPhase getInvocationPhase() {
		return invocationPhase;
	}

	public void setInvocationPhase(InvocationPhase invocationPhase) {
		this.invocationPhase = invocationPhase;
	}

	public String getFacadeRegistryId() {
		return facadeRegistryId;
	}

	public void setFacadeRegistryId(String facadeRegistryId) {
		this.facadeRegistryId = facadeRegistryId;
	}

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}

	public HttpServletRequest getHttpServletRequest() {
		return httpServletRequest;
	}

	public void setHttpServletRequest(HttpServletRequest httpServletRequest) {
		this.httpServletRequest = httpServletRequest;
	}

	public HttpServletResponse getHttpServletResponse() {
		return httpServletResponse;
	}

	public void setHttpServletResponse(HttpServletResponse httpServletResponse) {
		this.httpServletResponse = httpServletResponse;
	}

	public Map<String, String[]> getHttpServletRequestHeaders() {
		return httpServletRequestHeaders;
	}

	public void setHttpServletRequestHeaders(Map<String, String[]> httpServletRequestHeaders) {
		this.httpServletRequestHeaders = httpServletRequestHeaders;
	}

	public String getConsumerRequestId() {
		return consumerRequestId;
	}

	public void setConsumerRequestId(String consumerRequestId) {
		this.consumerRequestId = consumerRequestId;
	}

	public String getTsec() {
		return tsec;
	}

	public void setTsec(String tSec) {
		this.tsec = tSec;
	}
	
	public String getOauth() {
		return this.oauth;
	}
	
	public void setOauth(String oauth) {
		this.oauth = oauth;
	}

	public String getInternalRequestId() {
		return internalRequestId;
	}

	public void setInternalRequestId(String internalRequestId) {
		this.internalRequestId = internalRequestId;
	}

	public String getSmcRegistryId() {
		return smcRegistryId;
	}

	public void setSmcRegistryId(String smcRegistryId) {
		this.smcRegistryId = smcRegistryId;
	}

	public String getSmcLogicalId() {
		return smcLogicalId;
	}

	public void setSmcLogicalId(String smcLogicalId) {
		this.smcLogicalId = smcLogicalId;
	}

	public Object getPayload() {
		return payload;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	public Method getSmcMethod() {
		return smcMethod;
	}

	public void setSmcMethod(Method smcMethod) {
		this.smcMethod = smcMethod;
	}

	/**
	 * Returns the stored array itself, so element changes made by the caller are seen by every
	 * later reader.
	 */
	public Object[] getSmcInvocationArgs() {
		return smcInvocationArgs;
	}

	public void setSmcInvocationArgs(Object[] smcInvocationArgs) {
		this.smcInvocationArgs = smcInvocationArgs;
	}

	public Object getSmcInvocationResult() {
		return smcInvocationResult;
	}

	public void setSmcInvocationResult(Object smcInvocationResult) {
		this.smcInvocationResult = smcInvocationResult;
	}

	public void setSmcInvocationError(Throwable smcInvocationError) {
		this.smcInvocationError = smcInvocationError;
	}

	public Throwable getSmcInvocationError() {
		return smcInvocationError;
	}

	public String getWarningCode() {
		return warningCode;
	}

	public void setWarningCode(String warningCode) {
		this.warningCode = warningCode;
	}

	public String getWarningDescription() {
		return warningDescription;
	}

	public void setWarningDescription(String warningDescription) {
		this.warningDescription = warningDescription;
	}

	public Integer getHttpStatus() {
		return httpStatus;
	}

	public void setHttpStatus(Integer httpStatus) {
		this.httpStatus = httpStatus;
	}

	public BackendContext getBackendContext() {
		return backendContext;
	}

	public SecurityContext getSecurityContext() {
		return securityContext;
	}

	public BackendSessionContext getBackendSessionContext() {
		return backendSessionContext;
	}

	public ConnectorContext getConnectorContext() {
		return connectorContext;
	}

	public AuditingContext getAuditingContext() {
		return auditingContext;
	}

	public MonitoringContext getMonitoringContext() {
		return monitoringContext;
	}
	
	public ImcContext getImcContext() {
		return imcContext;
	}

	public String getLivelinkRepository() {
		return livelinkRepository;
	}

	public void setLivelinkRepository(String livelinkRepository) {
		this.livelinkRepository = livelinkRepository;
	}

	/**
	 * Builds one bracketed line of name=value pairs in a fixed order. Null fields print as "null"
	 * because StringBuilder appends the text "null" for a null Object.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("InvocationContext [");
		builder.append("invocationPhase=");
		builder.append(invocationPhase);
		builder.append(", applicationContext=");
		builder.append(applicationContext);
		builder.append(", httpServletRequest=");
		builder.append(httpServletRequest);
		builder.append(", httpServletResponse=");
		builder.append(httpServletResponse);
		builder.append(", httpServletRequestHeaders=");
		builder.append(httpServletRequestHeaders);
		builder.append(", consumerRequestId=");
		builder.append(consumerRequestId);
		builder.append(", tsec=");
		builder.append(tsec);
		builder.append(", oauth=");
		builder.append(oauth);
		builder.append(", internalRequestId=");
		builder.append(internalRequestId);
		builder.append(", smcRegistryId=");
		builder.append(smcRegistryId);
		builder.append(", smcLogicalId=");
		builder.append(smcLogicalId);		
		builder.append(", payload=");
		builder.append(payload);
		builder.append(", smcMethod=");
		builder.append(smcMethod);
		builder.append(", smcInvocationArgs=");
		// Arrays.toString prints the elements instead of the array's identity string. For example,
		// {"a", 1} prints as "[a, 1]", and a null array prints as "null".
		builder.append(Arrays.toString(smcInvocationArgs));
		builder.append(", smcInvocationResult=");
		builder.append(smcInvocationResult);
		builder.append(", smcInvocationError=");
		builder.append(smcInvocationError);
		builder.append(", warningCode=");
		builder.append(warningCode);
		builder.append(", warningDescription=");
		builder.append(warningDescription);
		builder.append(", applicationWarningCode=");
		builder.append(applicationWarningCode);
		builder.append(", applicationWarningDescription=");
		builder.append(applicationWarningDescription);
		builder.append(", httpStatus=");
		builder.append(httpStatus);
		builder.append(", facadeRegistryId=");
		builder.append(facadeRegistryId);
		// Nested contexts print through their own toString, so SecurityContext, for example, adds
		// its two maps inline.
		builder.append(", backendContext=");
		builder.append(backendContext);
		builder.append(", securityContext=");
		builder.append(securityContext);
		builder.append(", backendSessionContext=");
		builder.append(backendSessionContext);
		builder.append(", connectorContext=");
		builder.append(connectorContext);
		builder.append(", auditingContext=");
		builder.append(auditingContext);
		builder.append(", monitoringContext=");
		builder.append(monitoringContext);
		builder.append(", imcContext=");
		builder.append(imcContext);
		builder.append(", livelinkRepository=");
		builder.append(livelinkRepository);
		builder.append("]");

		return builder.toString();
	}

}
