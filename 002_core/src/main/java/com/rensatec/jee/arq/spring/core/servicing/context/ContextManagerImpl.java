/*
 * Wraps login, business and logoff service calls, given as AspectJ join points, so each runs
 * inside a backend context. populateInvocationContext must run first: it fills the invocation
 * context from contextProvider, which every later step reads and writes, using the method's
 * annotations and the HTTP request. A login builds, authenticates, persists and audits a new
 * context; a business call restores the stored one, or builds a fresh one when aap is unknown or
 * mock; a logoff restores it, then closes its session and deletes it if found. Each flow then
 * validates the service result and copies the request id, tsec, oauth and warnings to response
 * headers.
 */
package com.rensatec.jee.arq.spring.core.servicing.context;

import com.rensatec.jee.arq.spring.core.auditoria.AdministradorEventos;
import com.rensatec.jee.arq.spring.core.auditoria.evento.LoginEvent;
import com.rensatec.jee.arq.spring.core.servicing.annotations.Login;
import com.rensatec.jee.arq.spring.core.servicing.annotations.Logoff;
import com.rensatec.jee.arq.spring.core.servicing.annotations.SMC;
import com.rensatec.jee.arq.spring.core.servicing.annotations.SN;
import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;
import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;
import com.rensatec.jee.arq.spring.core.servicing.invocation.ResponseContextHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.MDC;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class ContextManagerImpl implements ContextManager, TestContextManager {

	/**
	 * The context id key names both the backend context builder and the ImcManager; the aap prefix
	 * and suffix wrap an aap value to name its own session manager, and the last key gives the
	 * fallback session manager.
	 */
	private static final String CONFIGURATION_PROPERTY_CONTEXT_ID = "servicing.context.id";
	private static final String CONFIGURATION_PROPERTY_AAP_PREFIX = "servicing.aap.configuration.";
	private static final String CONFIGURATION_PROPERTY_AAP_SESSION_MANAGER_SUFFIX = ".sessionManager";
	private static final String CONFIGURATION_PROPERTY_SESSION_MANAGER = "servicing.context.sessionManager";

	/**
	 * Request header names are lowercase because getRequestHeaders stores every header under its
	 * lowercase name; the same names are written back on the response.
	 */
	private final static String HTTP_HEADER_CONSUMER_REQUEST_ID = "consumerrequestid";
	private final static String HTTP_HEADER_TSEC = "tsec";
	private final static String HTTP_HEADER_OAUTH = "oauth";
	private final static String HTTP_HEADER_RESPONSE_WARNING_CODE = "ResponseWarningCode";
	private final static String HTTP_HEADER_RESPONSE_WARNING_DESCRIPTION = "ResponseWarningDescription";

	private ContextProvider contextProvider;
	private ConfigurationManager configurationManager;
	private AdministradorEventos auditingManager;
	/**
	 * Builders are keyed by the name configured under servicing.context.id; imcManagers is looked
	 * up with that same name.
	 */
	private Map<String, BackendContextBuilder> backendContextBuilders;
	private ValidationManager validationManager;
	private SecurityManager securityManager;
	private BackendContextPersister backendContextPersister;
	/**
	 * Session managers are keyed by name, chosen per aap or through the global fallback key.
	 */
	private Map<String, BackendSessionManager> backendSessionManagers;
	private Map<String, ImcManager> imcManagers;

	public void setImcManagers(Map<String, ImcManager> imcManagers) {
		this.imcManagers = imcManagers;
	}

	public void setContextProvider(ContextProvider contextProvider) {
		this.contextProvider = contextProvider;
	}

	public void setConfigurationManager(ConfigurationManager configurationManager) {
		this.configurationManager = configurationManager;
	}

	public void setAuditingManager(AdministradorEventos auditingManager) {
		this.auditingManager = auditingManager;
	}

	public void setBackendContextBuilders(Map<String, BackendContextBuilder> backendContextBuilders) {
		this.backendContextBuilders = backendContextBuilders;
	}

	public void setValidationManager(ValidationManager validationManager) {
		this.validationManager = validationManager;
	}

	public void setSecurityManager(SecurityManager securityManager) {
		this.securityManager = securityManager;
	}

	public void setBackendContextPersister(BackendContextPersister backendContextPersister) {
		this.backendContextPersister = backendContextPersister;
	}

	public void setBackendSessionManagers(Map<String, BackendSessionManager> backendSessionManagers) {
		this.backendSessionManagers = backendSessionManagers;
	}

	/**
	 * Returns null when the join point's signature is not a MethodSignature; otherwise it returns
	 * the signature's method, or the target class's match when one exists.
	 */
	private Method getMethod(ProceedingJoinPoint joinPoint) {
		Method method = null;

		Signature signature = joinPoint.getStaticPart().getSignature();

		if (signature instanceof MethodSignature) {
			MethodSignature methodSignature = (MethodSignature) signature;
			method = methodSignature.getMethod();
		}

		// Obtencion del metodo correspondiente a la interfaz de la clase de
		// implementacion del servicio (y no el de la interfaz de dicho servicio)
		// para obtener las versiones de las clases de los contratos coincidan
		// con la de la clase de implementacion y no con la de la interfaz del
		// servicio (ya que
		// ahi residen las anotaciones de versionado propias de la interfaz)
		// Si la clase de impl implementase varias interfaces, se elige el primer
		// metodo que se encuentre
		if (method != null) {
			// Obtiene el objeto target (la clase de implementacion de la API)
			final Object target = joinPoint.getTarget();
			// A null target leaves the signature's method in place.
			if (target != null) {
				final Class<?> targetClass = target.getClass();
				try {
					// Class.getMethod searches only public methods, inherited ones included.
					method = targetClass.getMethod(method.getName(), method.getParameterTypes());
				} catch (NoSuchMethodException nsme) {
					// no se encontro metodo asociado a los parametros
					// invocados
					// continua con el metodo antes de ser procesado por
					// targetClass
				}
			}
		}

		return method;
	}

	/**
	 * Copies every header with all its values, under its lowercase name (header names ignore case).
	 */
	private Map<String, String[]> getRequestHeaders(HttpServletRequest request) {
		// For a request with "ConsumerRequestId: r1" the map holds "consumerrequestid" -> ["r1"],
		// the key that populateInvocationContext looks up.
		Map<String, String[]> headers = new HashMap<String, String[]>();

		Enumeration headersEnumeration = request.getHeaderNames();

		while (headersEnumeration.hasMoreElements()) {
			String headerName = (String) headersEnumeration.nextElement();
			List<String> headerValues = new ArrayList<String>();

			Enumeration valuesEnumeration = request.getHeaders(headerName);
			while (valuesEnumeration.hasMoreElements()) {
				String headerValue = (String) valuesEnumeration.nextElement();
				headerValues.add(headerValue);
			}
			// Locale.ROOT keeps lowercasing independent of the default locale, where Turkish
			// rules, for instance, would turn "I" into a dotless i and break the lookups.
			headers.put(headerName.toLowerCase(Locale.ROOT), headerValues.toArray(new String[0]));
		}

		return headers;
	}

	/**
	 * Shared first step of all three flows: it sets the PRE_SERVICE_INVOCATION phase, the method,
	 * the registry and logical ids, the arguments, the request, response and headers, a fresh
	 * internal id, the consumer request id and the tsec, and mirrors the ids into the log4j MDC.
	 */
	private void populateInvocationContext(ProceedingJoinPoint joinPoint) {
		contextProvider.getInvocationContext().setInvocationPhase(InvocationPhase.PRE_SERVICE_INVOCATION);
		Method method = getMethod(joinPoint);
		contextProvider.getInvocationContext().setSmcMethod(method);

		// SN is read from the declaring class of the method getMethod resolved, which is the
		// implementation class when a match was found there.
		SN sn = method.getDeclaringClass().getAnnotation(SN.class);
		if (sn != null) {
			String facadeRegistryId = sn.registryID();
			contextProvider.getInvocationContext().setFacadeRegistryId(facadeRegistryId);
		}

		contextProvider.getInvocationContext().setSmcInvocationArgs(joinPoint.getArgs());

		Login login = method.getAnnotation(Login.class);
		SMC smc = method.getAnnotation(SMC.class);
		Logoff logoff = method.getAnnotation(Logoff.class);

		String smcRegistryId = null;
		String smcLogicalId = null;

		// Login takes precedence over Logoff, which takes precedence over SMC, when a method
		// carries more than one; with none, both ids stay null.
		if (login != null) {
			smcRegistryId = login.registryID();
			smcLogicalId = login.logicalID();
		} else if (logoff != null) {
			smcRegistryId = logoff.registryID();
			smcLogicalId = logoff.logicalID();
		} else if (smc != null) {
			smcRegistryId = smc.registryID();
			smcLogicalId = smc.logicalID();
		}

		contextProvider.getInvocationContext().setSmcRegistryId(smcRegistryId);
		contextProvider.getInvocationContext().setSmcLogicalId(smcLogicalId);

		// Missing ids are logged as empty strings.
		MDC.put("serviceRegistryId", (smcRegistryId == null) ? "" : smcRegistryId);
		MDC.put("serviceLogicalId", (smcLogicalId == null) ? "" : smcLogicalId);

		Map<String, String[]> requestHeaders = new HashMap<String, String[]>();

		HttpServletRequest request = contextProvider.getInvocationContext().getHttpServletRequest();
		HttpServletResponse response = contextProvider.getInvocationContext().getHttpServletResponse();

		// When either one is missing, both are replaced by those bound to the current thread;
		// Spring's currentRequestAttributes throws IllegalStateException if no request is bound.
		if (request == null || response == null) {
			ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
			request = attributes.getRequest();
			response = ResponseContextHolder.currentHttpServletResponse();
			contextProvider.getInvocationContext().setHttpServletRequest(request);
			contextProvider.getInvocationContext().setHttpServletResponse(response);
		}

		// Without a request the headers stay an empty local map, and the context's header map is
		// not set by this call.
		if (request != null) {
			requestHeaders = getRequestHeaders(request);

			contextProvider.getInvocationContext().setHttpServletRequestHeaders(requestHeaders);
		}

		// A fresh random UUID for each invocation, used below as the consumer request id when the
		// caller sends none.
		String internalRequestId = UUID.randomUUID().toString();
		contextProvider.getInvocationContext().setInternalRequestId(internalRequestId);

		// REQUEST-ID
		String consumerRequestId = null;
		// Only the first value of a repeated header is used; an empty array counts as absent.
		String[] consumerRequestIdMultivaluedHeader = requestHeaders.get(HTTP_HEADER_CONSUMER_REQUEST_ID);
		if (consumerRequestIdMultivaluedHeader != null && consumerRequestIdMultivaluedHeader.length > 0) {
			consumerRequestId = consumerRequestIdMultivaluedHeader[0];
		}
		if (consumerRequestId == null) {
			consumerRequestId = internalRequestId;
			// The generated id is also put into the header map, which is the same object stored in
			// the context when a request exists, so audit events see it too; with no
			// consumerrequestid header, the consumer id equals internalRequestId.
			requestHeaders.put(HTTP_HEADER_CONSUMER_REQUEST_ID, new String[]{consumerRequestId});
		}
		contextProvider.getInvocationContext().setConsumerRequestId(consumerRequestId);

		// TSEC
		String tsec = null;
		// tsec stays null when the header is missing or has no values.
		String[] tsecMultivaluedHeader = requestHeaders.get(HTTP_HEADER_TSEC);
		if (tsecMultivaluedHeader != null && tsecMultivaluedHeader.length > 0) {
			tsec = tsecMultivaluedHeader[0];
		}
		contextProvider.getInvocationContext().setTsec(tsec);
		
		MDC.put("requestId", consumerRequestId);
	}

	private void populateOutputHeaders(InvocationContext invocationContext) {

		HttpServletResponse response = invocationContext.getHttpServletResponse();

		// REQUEST-ID
		String consumerRequestId = invocationContext.getConsumerRequestId();

		// TSEC
		String tsec = invocationContext.getTsec();

		// OAUTH
		String oauth = invocationContext.getOauth();

		if (consumerRequestId != null) {
			response.setHeader(HTTP_HEADER_CONSUMER_REQUEST_ID, consumerRequestId);
		}
		if (tsec != null) {
			response.setHeader(HTTP_HEADER_TSEC, tsec);
		}
		if (oauth != null) {
			response.setHeader(HTTP_HEADER_OAUTH, oauth);
		}
		
		String warningCode = invocationContext.getWarningCode();
		String warningDescription = invocationContext.getWarningDescription();
		String applicationWarningCode = invocationContext.getApplicationWarningCode();
		String applicationWarningDescription = invocationContext.getApplicationWarningDescription();
		
		if (warningCode != null) {
			response.setHeader(HTTP_HEADER_RESPONSE_WARNING_CODE, warningCode);
		}
		if (warningDescription != null) {
			response.setHeader(HTTP_HEADER_RESPONSE_WARNING_DESCRIPTION, warningDescription);
		}
		
		// Application warnings are written after the backend ones, and setHeader replaces an
		// existing value, so with warningCode W1 and applicationWarningCode A1 the response
		// carries A1.
		if (applicationWarningCode != null) {
			response.setHeader(HTTP_HEADER_RESPONSE_WARNING_CODE, applicationWarningCode);
		}
		if (applicationWarningDescription != null) {
			response.setHeader(HTTP_HEADER_RESPONSE_WARNING_DESCRIPTION, applicationWarningDescription);
		}		
	}

	/**
	 * The three audit helpers build a LoginEvent from the request headers, the security context's
	 * authentication type and the backend context's profilable flag (false when unset); this one
	 * fills only the context-creation error slot.
	 */
	private void auditContextCreationError(InvocationContext invocationContext, Throwable contextCreationError) {

		Map<String, String[]> requestHeaders = invocationContext.getHttpServletRequestHeaders();
		boolean profilable = invocationContext.getBackendContext().getBooleanProperty("profilable", false);

		LoginEvent event = new LoginEvent(
			requestHeaders,
			invocationContext.getSecurityContext().getAuthenticationType(),
			profilable,
			null,
			contextCreationError,
			null,
			null
		);

		auditingManager.registrar(event);
	}

	/**
	 * Fills only the authentication error slot; createContext uses it when decrypting or
	 * authenticating fails.
	 */
	private void auditAuthenticationError(InvocationContext invocationContext, Throwable authenticationError) {

		Map<String, String[]> requestHeaders = invocationContext.getHttpServletRequestHeaders();
		boolean profilable = invocationContext.getBackendContext().getBooleanProperty("profilable", false);

		// No hacen falta la serie de autenticacion ni los contextos de backend serializados
		LoginEvent event = new LoginEvent(
			requestHeaders,
			invocationContext.getSecurityContext().getAuthenticationType(),
			profilable,
			authenticationError,
			null,
			null,
			null
		);

		auditingManager.registrar(event);
	}

	/**
	 * Success event: it carries no error, but holds the serialized context that was persisted and
	 * the security context's authentication state.
	 */
	private void auditContextCreation(InvocationContext invocationContext, SerializedBackendContext serializedBackendContext) {

		Map<String, String[]> requestHeaders = invocationContext.getHttpServletRequestHeaders();
		boolean profilable = invocationContext.getBackendContext().getBooleanProperty("profilable", false);

		LoginEvent event = new LoginEvent(
			requestHeaders,
			invocationContext.getSecurityContext().getAuthenticationType(),
			profilable,
			null,
			null,
			serializedBackendContext.getSerializedContext(),
			invocationContext.getSecurityContext().getAuthenticationState()
		);

		auditingManager.registrar(event);
	}

	/**
	 * The same configuration key selects the builder here and the ImcManager in getImcManager.
	 */
	private String getBackendContextBuilderName() {
		return configurationManager.getProperty(CONFIGURATION_PROPERTY_CONTEXT_ID);
	}

	/**
	 * Reads the aap-specific key, e.g. aap A1 gives servicing.aap.configuration.A1.sessionManager,
	 * and falls back to servicing.context.sessionManager when that is unset; aap must already be
	 * in the backend context, and a null aap is concatenated as the text null.
	 */
	private String getBackendSessionManagerName(InvocationContext invocationContext) {
		String aap = invocationContext.getBackendContext().getProperty("aap");
		String backendSessionManagerName =
		    configurationManager.getProperty(CONFIGURATION_PROPERTY_AAP_PREFIX + aap + CONFIGURATION_PROPERTY_AAP_SESSION_MANAGER_SUFFIX);
		if (backendSessionManagerName == null) {
			backendSessionManagerName = configurationManager.getProperty(CONFIGURATION_PROPERTY_SESSION_MANAGER);
		}
		return backendSessionManagerName;
	}

	/**
	 * Returns null when no builder name is configured; a name with no entry in the map also yields
	 * null.
	 */
	private BackendContextBuilder getBackendContextBuilder() {

		String backendContextBuilderName = getBackendContextBuilderName();
		if (backendContextBuilderName != null) {
			return backendContextBuilders.get(backendContextBuilderName);
		} else {
			return null;
		}
	}

	/**
	 * Null when neither key is configured or the name has no entry; callers then skip opening or
	 * closing a session.
	 */
	private BackendSessionManager getBackendSessionManager(InvocationContext invocationContext) {

		String backendSessionManagerName = getBackendSessionManagerName(invocationContext);
		if (backendSessionManagerName != null) {
			return backendSessionManagers.get(backendSessionManagerName);
		} else {
			return null;
		}
	}

	/**
	 * Chosen by servicing.context.id, the same name as the backend context builder; when null,
	 * loadContext skips preprocessing.
	 */
	private ImcManager getImcManager(InvocationContext invocationContext) {

		String imcManagerName = configurationManager.getProperty(CONFIGURATION_PROPERTY_CONTEXT_ID);
		if (imcManagerName != null) {
			return imcManagers.get(imcManagerName);
		} else {
			return null;
		}
	}

	/**
	 * Login flow: failures in decryptRequest and authenticate are audited as authentication
	 * errors; failures in validation, building, session opening, the service call, response
	 * validation, serialization or persistence are audited as context creation errors; each is
	 * rethrown unchanged.
	 */
	@Override
	public Object createContext(ProceedingJoinPoint loginServiceJoinPoint) throws Throwable {
		BackendContextBuilder backendContextBuilder = getBackendContextBuilder();

		populateInvocationContext(loginServiceJoinPoint);
		try {
			// Decryption runs first, and its failure ends the login before any context is built.
			securityManager.decryptRequest(contextProvider.getInvocationContext());
		} catch (Throwable t) {
			auditAuthenticationError(contextProvider.getInvocationContext(), t);
			throw t;
		}

		try {
			Method method = contextProvider.getInvocationContext().getSmcMethod();
			Object[] loginServiceInvocationArgs = contextProvider.getInvocationContext().getSmcInvocationArgs();
			validationManager.validateRequest(method, loginServiceInvocationArgs);

			// The context is built before authentication, so the aap it holds is available when
			// the session manager is chosen below.
			backendContextBuilder.buildContext(contextProvider.getInvocationContext(), true);
		} catch (Throwable t) {
			auditContextCreationError(contextProvider.getInvocationContext(), t);
			throw t;
		}

		try {
			// A failure here leaves no session to close, since none has been opened yet.
			securityManager.authenticate(contextProvider.getInvocationContext());
		} catch (Throwable t) {
			auditAuthenticationError(contextProvider.getInvocationContext(), t);
			throw t;
		}

		Object loginServiceResult;
		BackendSessionManager backendSessionManager = null;
		boolean sessionOpened = false;

		try {
			backendSessionManager = getBackendSessionManager(contextProvider.getInvocationContext());
			if (backendSessionManager != null) {
				// false makes the login session unshared; sessionOpened records success so the
				// catch below closes only a session this call opened.
				backendSessionManager.openSession(contextProvider.getInvocationContext(), false);
				sessionOpened = true;
			}

			try {
				// The phase is SERVICE_INVOCATION only while the service runs; the finally sets
				// POST_SERVICE_INVOCATION even when the service throws.
				contextProvider.getInvocationContext().setInvocationPhase(InvocationPhase.SERVICE_INVOCATION);
				loginServiceResult = loginServiceJoinPoint.proceed(loginServiceJoinPoint.getArgs());
			} finally {
				contextProvider.getInvocationContext().setInvocationPhase(InvocationPhase.POST_SERVICE_INVOCATION);
			}

			contextProvider.getInvocationContext().setSmcInvocationResult(loginServiceResult);
			Method method = contextProvider.getInvocationContext().getSmcMethod();
			validationManager.validateResponse(method, loginServiceResult);

			// Serialization happens only after the service and response validation succeed, so a
			// failed login persists nothing.
			SerializedBackendContext serializedBackendContext = backendContextBuilder.serialize(contextProvider.getInvocationContext().getBackendContext());
			backendContextPersister.persist(serializedBackendContext);

			auditContextCreation(contextProvider.getInvocationContext(), serializedBackendContext);
		} catch (Throwable t) {
			auditContextCreationError(contextProvider.getInvocationContext(), t);
			// The failure is audited before the session is closed, and only a session this call
			// opened is closed.
			if (sessionOpened) {
				try {
					backendSessionManager.closeSession(contextProvider.getInvocationContext());
				} catch (Throwable closeError) {
					// The original login failure is rethrown below.
				}
			}
			throw t;
		}

		// Headers are written only on success; a failed login leaves the response headers
		// untouched by this method.
		populateOutputHeaders(contextProvider.getInvocationContext());

		return loginServiceResult;
	}

	/**
	 * Uses the backend context's language property as a language-only locale, e.g. es gives new
	 * Locale("es"), bound to the current thread through LocaleContextHolder; without the property
	 * the current locale is kept.
	 */
	private void setLocale() {
		String language = contextProvider.getInvocationContext().getBackendContext().getProperty("language");
		if (language != null) {
			Locale locale = new Locale(language);
			LocaleContextHolder.setLocale(locale);
		}
	}

	/**
	 * Business-call flow: unlike createContext, decryption errors are not audited, and request
	 * validation runs only after the backend context is in place; only building or loading the
	 * context is audited on failure.
	 */
	@Override
	public Object loadContext(ProceedingJoinPoint smcJoinPoint) throws Throwable {
		BackendContextBuilder backendContextBuilder = getBackendContextBuilder();

		populateInvocationContext(smcJoinPoint);

		securityManager.decryptRequest(contextProvider.getInvocationContext());

		// user and aap are read from the backend context after decryptRequest and before any
		// stored context is loaded.
		String user = contextProvider.getInvocationContext().getBackendContext().getProperty("user");
		String aap = contextProvider.getInvocationContext().getBackendContext().getProperty("aap");

		try {
			// For aap unknown or mock, no stored context is read: a fresh one is built without the
			// call's arguments and a shared session is opened, and neither is persisted here.
			if ("unknown".equals(aap) || "mock".equals(aap)) {
				backendContextBuilder.buildContext(contextProvider.getInvocationContext(), false);

				BackendSessionManager backendSessionManager = getBackendSessionManager(contextProvider.getInvocationContext());
				if (backendSessionManager != null) {
					backendSessionManager.openSession(contextProvider.getInvocationContext(), true);
				}
			} else {
				// Any other aap needs a stored context from an earlier login; deserialize fills
				// the invocation's backend context in place.
				SerializedBackendContext serializedBackendContext = loadStoredContext(backendContextBuilder, user, aap);
				if (serializedBackendContext != null) {
					backendContextBuilder.deserialize(serializedBackendContext, contextProvider.getInvocationContext().getBackendContext());
				} else {
					// Without a stored context the call fails with this exception, which the catch
					// below audits, before the service runs.
					throw new BusinessServiceException(
						"serializedBackendContextNotFound"
					);
				}
			}
		} catch (Throwable t) {
			auditContextCreationError(contextProvider.getInvocationContext(), t);
			throw t;
		}

		// The contact id from the restored or built context goes to the MDC, as an empty string
		// when missing.
		MDC.put("contactId", (contextProvider.getInvocationContext().getBackendContext().getProperty("contactId") == null) ? ""
		        : contextProvider.getInvocationContext().getBackendContext().getProperty("contactId"));
		
		// Si hay configuracion de idioma, se aplica
    	setLocale();        

		Method method = contextProvider.getInvocationContext().getSmcMethod();
		Object[] smcInvocationArgs = contextProvider.getInvocationContext().getSmcInvocationArgs();
		// Request validation runs with the restored context and the locale already in place.
		validationManager.validateRequest(method, smcInvocationArgs);
	
		// Si hay un ImcManager, ejecutar preProcessRequest
		ImcManager imcManager = getImcManager(contextProvider.getInvocationContext());
		if(imcManager != null) {
			// Preprocessing runs after request validation and before the service call.
			imcManager.preProcessRequest(contextProvider.getInvocationContext());
		}

		Object serviceResult;

		try {
			contextProvider.getInvocationContext().setInvocationPhase(InvocationPhase.SERVICE_INVOCATION);
			serviceResult = smcJoinPoint.proceed(smcJoinPoint.getArgs());
		} finally {
			contextProvider.getInvocationContext().setInvocationPhase(InvocationPhase.POST_SERVICE_INVOCATION);
		}

		contextProvider.getInvocationContext().setSmcInvocationResult(serviceResult);
		validationManager.validateResponse(method, serviceResult);
		
		// The response is encrypted after response validation and before headers are copied.
		securityManager.encryptResponse(contextProvider.getInvocationContext());

		populateOutputHeaders(contextProvider.getInvocationContext());

		return serviceResult;
	}

	/**
	 * The stored context of the user and AAP: the AAP's shared one, else the one the login kept
	 * for its user (e.g. a pg-es login with complete bank data).
	 */
	private SerializedBackendContext loadStoredContext(BackendContextBuilder backendContextBuilder, String user, String aap) {
		// When isShared is false, the first load already asks for the user's own record, so no
		// second lookup follows; e.g. with isShared true and no shared record, load(user, aap,
		// true) returns null and load(user, aap, false) is tried, and null means nothing is stored
		// either way.
		boolean shared = backendContextBuilder.isShared(aap);
		SerializedBackendContext serializedBackendContext = backendContextPersister.load(user, aap, shared);
		if (serializedBackendContext == null && shared) {
			serializedBackendContext = backendContextPersister.load(user, aap, false);
		}
		return serializedBackendContext;
	}

	@Override
	public Object deleteContext(ProceedingJoinPoint logoffServiceJoinPoint) throws Throwable {
		// Logoff flow: decrypt, validate the request, restore the stored context, run the service,
		// validate and encrypt the response, then close the session and delete the stored record.
		BackendContextBuilder backendContextBuilder = getBackendContextBuilder();

		populateInvocationContext(logoffServiceJoinPoint);

		securityManager.decryptRequest(contextProvider.getInvocationContext());

		Method method = contextProvider.getInvocationContext().getSmcMethod();
		Object[] logoffServiceInvocationArgs = contextProvider.getInvocationContext().getSmcInvocationArgs();
		validationManager.validateRequest(method, logoffServiceInvocationArgs);

		String user = contextProvider.getInvocationContext().getBackendContext().getProperty("user");
		String aap = contextProvider.getInvocationContext().getBackendContext().getProperty("aap");
	
		// The record is looked up as in loadContext, so the one deleted below is the one restored
		// here.
		SerializedBackendContext serializedBackendContext = loadStoredContext(backendContextBuilder, user, aap);
		backendContextBuilder.deserialize(serializedBackendContext, contextProvider.getInvocationContext().getBackendContext());

		Object serviceResult;

		try {
			contextProvider.getInvocationContext().setInvocationPhase(InvocationPhase.SERVICE_INVOCATION);
			serviceResult = logoffServiceJoinPoint.proceed(logoffServiceJoinPoint.getArgs());
		} finally {
			contextProvider.getInvocationContext().setInvocationPhase(InvocationPhase.POST_SERVICE_INVOCATION);
		}

		contextProvider.getInvocationContext().setSmcInvocationResult(serviceResult);
		validationManager.validateResponse(method, serviceResult);
		
		securityManager.encryptResponse(contextProvider.getInvocationContext());

		// The session is closed and the record deleted only when a stored context was found and
		// every earlier step succeeded; an earlier failure leaves both in place.
		if (serializedBackendContext != null) {
			BackendSessionManager backendSessionManager = getBackendSessionManager(contextProvider.getInvocationContext());
			if (backendSessionManager != null) {
				backendSessionManager.closeSession(contextProvider.getInvocationContext());
			}

			// Deletes with the record's own shared flag, so a per-user record found through the
			// fallback is deleted as per-user, not as shared.
			backendContextPersister.delete(user, aap, serializedBackendContext.isShared());
		}
		// tsec is cleared so populateOutputHeaders writes no tsec header on the logoff response.
		contextProvider.getInvocationContext().setTsec(null);

		populateOutputHeaders(contextProvider.getInvocationContext());

		return serviceResult;
	}

	/**
	 * Builds a test context through the configured builder and opens an unshared session for it;
	 * this method persists nothing.
	 */
	@Override
	public void createTestContext() {
		BackendContextBuilder backendContextBuilder = getBackendContextBuilder();
		backendContextBuilder.buildTestContext(contextProvider.getInvocationContext());
		BackendSessionManager backendSessionManager = getBackendSessionManager(contextProvider.getInvocationContext());
		if (backendSessionManager != null) {
			backendSessionManager.openSession(contextProvider.getInvocationContext(), false);
		}
	}

	/**
	 * Only closes the session chosen by the current backend context's aap; the context itself is
	 * left in the invocation.
	 */
	@Override
	public void deleteTestContext() {
		BackendSessionManager backendSessionManager = getBackendSessionManager(contextProvider.getInvocationContext());
		if (backendSessionManager != null) {
			backendSessionManager.closeSession(contextProvider.getInvocationContext());
		}
	}

}
