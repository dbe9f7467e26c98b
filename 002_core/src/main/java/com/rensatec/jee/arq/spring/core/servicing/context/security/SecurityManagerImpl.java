/*
 * Applies request security to a service invocation in one of three modes chosen from
 * configuration: mock, logical security, or bypass. decryptRequest fills the backend context's
 * "user" and "aap" properties and the logging MDC. authenticate reads those same properties to set
 * the tsec, the OAuth value and the authentication state on the InvocationContext. encryptResponse
 * may replace the tsec after the call. In logical security mode each step delegates to an external
 * pre-processing, authentication or post-processing call, and turns that call's failure into a
 * BusinessServiceException with the message "forbidden".
 */
package com.rensatec.jee.arq.spring.core.servicing.context.security;

import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;
import com.rensatec.jee.arq.spring.core.servicing.context.InvocationContext;
import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;
import com.grupobbva.sl.soa.auth.Autenticacion;
import com.grupobbva.sl.soa.auth.Authentication;
import com.grupobbva.sl.soa.auth.exception.ExecuteAutenticacionException;
import com.grupobbva.sl.soa.post.ExecutePostProcesoException;
import com.grupobbva.sl.soa.post.PostEjecucion;
import com.grupobbva.sl.soa.post.ctx.PostOutDto;
import com.grupobbva.sl.soa.pre.PreEjecucion;
import com.grupobbva.sl.soa.pre.components.ExecutePreProcesoException;
import com.grupobbva.sl.soa.pre.components.PreOutDto;
import com.grupobbva.sl.soa.security.ctx.ArchResponseDTO;
import com.grupobbva.sl.soa.security.ctx.AuthResponseDTO;
import com.grupobbva.sl.soa.security.ctx.AuthenticationState;
import com.grupobbva.sl.soa.security.model.StateCode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.MDC;

/**
 * Every public method checks the modes in the same order: mock first, then logical security, then
 * bypass as the fallback. The mock setting therefore wins even when logical security is also
 * enabled.
 */
public class SecurityManagerImpl implements
		com.rensatec.jee.arq.spring.core.servicing.context.SecurityManager {

	/**
	 * Commons Logging logger; every debug and error message is guarded by its level check, so the
	 * messages are not built when that level is off.
	 */
	private static final Log LOG = LogFactory
			.getLog(SecurityManagerImpl.class);

	/**
	 * Configuration properties "keys"
	 */
	private static final String CONFIGURATION_PROPERTY_MOCK = "servicing.security.mock";
	/**
	 * Defaults to true, so logical security is used unless it is switched off or mock mode is on.
	 */
	private static final String CONFIGURATION_PROPERTY_LOGICAL_SECURITY = "servicing.security.logicalsecurity.integration";
	/**
	 * Only consulted by encryptResponse; with logical security on but this set to false, responses
	 * go through the bypass branch.
	 */
	private static final String CONFIGURATION_PROPERTY_POSTPROCESSING_ENABLED = "servicing.security.logicalsecurity.postprocessor.enabled";

	/**
	 * Must be injected before any security method runs, because each mode check dereferences it.
	 */
	private ConfigurationManager configurationManager;

	/**
	 * Configuration management
	 * 
	 * @param configurationManager
	 */
	public void setConfigurationManager(
			ConfigurationManager configurationManager) {
		// Setter injection; the mode flags are looked up through this manager each time a security
		// method runs, not cached here.
		this.configurationManager = configurationManager;
	}

	/**
	 * Default false: without the property the code never takes the mock branches.
	 */
	private boolean isMock() {
		return this.configurationManager.getBooleanProperty(
				CONFIGURATION_PROPERTY_MOCK, Boolean.valueOf(false));
	}

	/**
	 * Default true: only an explicit false value leads to bypass mode.
	 */
	private boolean isLogicalSecurity() {
		return this.configurationManager.getBooleanProperty(
				CONFIGURATION_PROPERTY_LOGICAL_SECURITY, Boolean.valueOf(true));
	}

	/**
	 * Default true, like the logical security flag.
	 */
	private boolean isPostProcessingEnabled() {
		return this.configurationManager
				.getBooleanProperty(
						CONFIGURATION_PROPERTY_POSTPROCESSING_ENABLED,
						Boolean.valueOf(true));
	}

	/**
	 * Expects the backend context to already carry "user" and "aap", which decryptRequest stores.
	 * In logical mode, a failure of the external authentication call ends in a
	 * BusinessServiceException.
	 */
	@Override
	public void authenticate(final InvocationContext invocationContext)
			throws BusinessServiceException {

		// Autenticar peticion
		if (isMock()) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Authenticating request (mock mode)");
			}
			// Mock mode builds the tsec locally as Base64 of "user:aap", with a null part replaced
			// by an empty string. Example: user "ab", aap "cd" gives "ab:cd", encoded as
			// "YWI6Y2Q=". OAuth is set to "----" and the state is set to "OK" without any external
			// check.
			String user = invocationContext.getBackendContext()
					.getProperty("user");
			String aap = invocationContext.getBackendContext()
					.getProperty("aap");
			String tsec = new StringBuilder((user == null ? "" : user))
					.append(":").append((aap == null ? "" : aap)).toString();
			String encodedTsec = new String(Base64.encodeBase64(tsec.getBytes()));
			invocationContext.setTsec(encodedTsec);
			invocationContext.setOauth("----");
			invocationContext.getSecurityContext().setAuthenticationState(
					"OK");
			if (LOG.isDebugEnabled()) {
				LOG.debug("Request authenticated");
			}
		} else if (isLogicalSecurity()) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Authenticating request");
			}
			// Extraer datos de contexto SL
			String user = invocationContext.getBackendContext()
					.getProperty("user");
			String aap = invocationContext.getBackendContext()
					.getProperty("aap");
			String authenticationType = invocationContext.getSecurityContext()
					.getAuthenticationType();
			Map<String, String[]> authenticationInfo = invocationContext.getSecurityContext()
					.getInputAuthenticationData();
			Map<String, String[]> httpHeaders = invocationContext
					.getHttpServletRequestHeaders();
			String internalRequestId = invocationContext.getInternalRequestId();
			String smcRegistryId = invocationContext.getSmcRegistryId();
			String snRegistryId = invocationContext.getFacadeRegistryId();
			// Autenticar la peticion
			Authentication authentication = new Authentication();
			authentication.setConsumerID(aap);
			// Copied into a Hashtable only when present; a null key or value in the source map
			// would make putAll throw NullPointerException.
			if (authenticationInfo != null) {
				Hashtable<String, String[]> _authenticationInfo = new Hashtable<String, String[]>();
				_authenticationInfo.putAll(authenticationInfo);
				authentication.setAuthenticationData(_authenticationInfo);
			}
			authentication.setAuthenticationType(authenticationType);
			authentication.setUserID(user);
			// The headers are copied into a fresh HashMap for the call; putAll needs a non-null
			// header map.
			HashMap<String, String[]> _httpHeaders = new HashMap<String, String[]>();
			_httpHeaders.putAll(httpHeaders);
			long initSLAuth = System.currentTimeMillis();
			try {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Delegating to logical security authentication");
				}
				// Identifies the call by the internal request id, the facade registry id and the
				// SMC registry id; the two registry ids are passed in that order.
				AuthResponseDTO authResponse = Autenticacion.autentica(
						authentication, _httpHeaders, internalRequestId,
						snRegistryId, smcRegistryId);
				long endSLAuth = System.currentTimeMillis();
				if (LOG.isDebugEnabled()) {
					LOG.debug(new StringBuilder(
							"Logical security authentication finished, time elapsed: ")
							.append((endSLAuth - initSLAuth)).append(" ms")
							.toString());
				}

				// Extraer datos de arquitectura
				ArchResponseDTO architectureData = authResponse.getArqData();
				// With architecture data present, the tsec is overwritten even when the returned
				// value is null. A null OAuth value is stored as an empty string, and the
				// transactional user is only stored when non-null.
				if (architectureData != null) {
					String transactionalUser = architectureData
							.getUsuarioTransaccional();
					if (transactionalUser != null) {
						invocationContext.getBackendContext().setProperty(
								"transactionalUser", transactionalUser);
					}
					String tsec = architectureData.getTsecInst();
					String oauth = architectureData.getOauthHeaders();
					if (oauth == null) {
						oauth = "";
					}

					invocationContext.setTsec(tsec);
					invocationContext.setOauth(oauth);
				}
				
				//Extraer datos de seguridad
				AuthenticationState authenticationState = authResponse.getSecData();
				// The state becomes the enum constant name of the returned StateCode, or null when
				// there is no code. The returned authentication data is merged into the context's
				// existing output map.
				if (authenticationState != null) {
					String _authenticationState = null;
					StateCode stateCode = authenticationState.getAuthenticationStateCode();
					if (stateCode != null) {
						_authenticationState = stateCode.name();
					}
					invocationContext.getSecurityContext().setAuthenticationState(_authenticationState);
					Hashtable<String, String[]> authenticationData = authenticationState.getAuthenticationData();
					invocationContext.getSecurityContext().getOutputAuthenticationData().putAll(authenticationData);
				}

				if (LOG.isDebugEnabled()) {
					LOG.debug(new StringBuilder(
							"Request authenticated, backend context: ")
							.append(invocationContext.getBackendContext())
							.toString());
				}
			} catch (ExecuteAutenticacionException e) {
				long endSLAuth = System.currentTimeMillis();
				if (LOG.isErrorEnabled()) {
					LOG.error(
							new StringBuilder(
									"Errors found in logical security authentication, business service: ")
									.append(snRegistryId).append(", smc: ")
									.append(smcRegistryId)
									.append(", time elapsed: ")
									.append((endSLAuth - initSLAuth))
									.append(" ms").toString(), e);
				}
				// The new exception wraps the library exception's cause, not the exception itself.
				BusinessServiceException bse = new BusinessServiceException(
						"forbidden", e.getCause());

				if(e instanceof ExecuteAutenticacionException){
					try {
						// The numeric library error code becomes the decimal string error code.
						// The message is copied only when it is non-empty. If reading either value
						// throws, the failure is logged and the "forbidden" exception is still
						// thrown.
						int sl_error = e.getCodigoErrorSAS();
						bse.setErrorCode(Integer.toString(sl_error));
						String errorMessage = e.getMensajeError();
						if(errorMessage != null && !errorMessage.isEmpty()){
							bse.setErrorMessage(errorMessage);
						}

					} catch (Exception e2) {
						if(LOG.isErrorEnabled()){
							LOG.error("Problem processing codigoErrorSAS and mensajeError of logical security exception");
						}
					}
				}
				throw bse;
			}
		} else {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Authenticating request (bypass mode)");
			}
			// Bypass mode behaves exactly like mock mode: a local Base64 "user:aap" tsec, OAuth
			// "----" and state "OK".
			String user = invocationContext.getBackendContext()
					.getProperty("user");
			String aap = invocationContext.getBackendContext()
					.getProperty("aap");
			String tsec = new StringBuilder((user == null ? "" : user))
					.append(":").append((aap == null ? "" : aap)).toString();
			String encodedTsec = new String(Base64.encodeBase64(tsec.getBytes()));
			invocationContext.setTsec(encodedTsec);
			invocationContext.setOauth("----");
			invocationContext.getSecurityContext().setAuthenticationState(
					"OK");
			if (LOG.isDebugEnabled()) {
				LOG.debug("Request authenticated");
			}
		}
	}

	/**
	 * Sets "user" and "aap" in the backend context, then copies them and the internal request id
	 * into the log4j MDC. A logical security failure throws before the MDC is touched.
	 */
	@Override
	public void decryptRequest(final InvocationContext invocationContext)
			throws BusinessServiceException {
		// Validar peticion
		if (isMock()) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Decrypting request (mock mode)");
			}
			// Reverses the mock tsec from authenticate. Only a decoded value with at least two
			// colon-separated parts replaces the defaults: user null and aap "mock". Example:
			// "ab:cd" gives user "ab" and aap "cd", while "ab:cd:ef" still uses only the first two
			// parts. ":" or "ab:" split into fewer than two parts, because String.split drops
			// trailing empty strings, so the defaults stay.
			String tsec = invocationContext.getTsec();
			String user = null;
			String aap = "mock";
			if (tsec != null) {
				String decodedTsec = new String(Base64.decodeBase64(tsec.getBytes()));
				String[] tsecParts = decodedTsec.split(":");
				if (tsecParts.length > 1) {
					user = tsecParts[0];
					aap = tsecParts[1];
				}
			}
			invocationContext.getBackendContext().setProperty("user", user);
			invocationContext.getBackendContext().setProperty("aap", aap);
			if (LOG.isDebugEnabled()) {
				LOG.debug("Request decrypted");
			}
		} else if (isLogicalSecurity()) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Decrypting request");
			}
			Map<String, String[]> httpHeaders = invocationContext
					.getHttpServletRequestHeaders();
			String snRegistryId = invocationContext.getFacadeRegistryId();
			String smcRegistryId = invocationContext.getSmcRegistryId();
			// The SMC invocation arguments are copied in order into a list; a null array gives an
			// empty list.
			Object[] invocationArgs = invocationContext.getSmcInvocationArgs();
			ArrayList<Object> listInvocationArgs = new ArrayList<Object>();
			if (invocationArgs != null) {
				for (Object arg : invocationArgs) {
					listInvocationArgs.add(arg);
				}
			}

			long initSLPre = System.currentTimeMillis();
			try {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Delegating to logical security pre-processing");
				}

				PreOutDto preOutDto = PreEjecucion.callPre(httpHeaders,
						snRegistryId, smcRegistryId, listInvocationArgs);
				long endSLPre = System.currentTimeMillis();
				if (LOG.isDebugEnabled()) {
					LOG.debug(new StringBuilder(
							"Logical security pre-procesing finished, time elapsed: ")
							.append((endSLPre - initSLPre)).append(" ms")
							.toString());
				}

				// Values returned by pre-processing replace "user" and "aap" even when they are
				// null. The service level comes from the returned security state, and the
				// authentication type is fixed to "02" for the later authenticate call.
				String user = preOutDto.getUserId();
				String aap = preOutDto.getAap();
				invocationContext.getBackendContext().setProperty("user", user);
				invocationContext.getBackendContext().setProperty("aap", aap);

				invocationContext.getSecurityContext().setServiceLevel(
						preOutDto.getEstadoSeguridad());
				invocationContext.getSecurityContext().setAuthenticationType("02");

				if (LOG.isDebugEnabled()) {
					LOG.debug(new StringBuilder(
							"Request validated, backend context: ")
							.append(invocationContext.getBackendContext())
							.toString());
				}
			} catch (ExecutePreProcesoException e) {
				long endSLPre = System.currentTimeMillis();
				if (LOG.isErrorEnabled()) {
					LOG.error(
							new StringBuilder(
									"Errors found in logical security pre-processing, business service: ")
									.append(snRegistryId).append(", smc: ")
									.append(smcRegistryId)
									.append(", time elapsed: ")
									.append((endSLPre - initSLPre))
									.append(" ms").toString(), e);
				}
				// Error mapping is the same as in authenticate: "forbidden" wrapping the cause,
				// with the library code and a non-empty message copied across when they can be
				// read.
				BusinessServiceException bse = new BusinessServiceException(
						"forbidden", e.getCause());
				if(e instanceof ExecutePreProcesoException){
					try {
						int sl_error = e.getCodigoErrorSAS();
						bse.setErrorCode(Integer.toString(sl_error));
						String errorMessage = e.getMensajeError();
						if(errorMessage != null && !errorMessage.isEmpty()){
							bse.setErrorMessage(errorMessage);
						}
						
					} catch (Exception e2) {
						if(LOG.isErrorEnabled()){
							LOG.error("Problem processing codigoErrorSAS and mensajeError of logical security exception");
						}
					}
				}
				throw bse;
			}
		} else {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Decrypting request (bypass mode)");
			}
			// The decoding rule matches the mock branch, but the defaults are "unauthenticated"
			// and "unknown". So a missing or malformed tsec still leaves non-null user and aap
			// values.
			String tsec = invocationContext.getTsec();
			String user = "unauthenticated";
			String aap = "unknown";
			if (tsec != null) {
				String decodedTsec = new String(Base64.decodeBase64(tsec.getBytes()));
				String[] tsecParts = decodedTsec.split(":");
				if (tsecParts.length > 1) {
					user = tsecParts[0];
					aap = tsecParts[1];
				}
			}
			invocationContext.getSecurityContext().setServiceLevel("00"); // No autenticado
			invocationContext.getBackendContext().setProperty("user", user);
			invocationContext.getBackendContext().setProperty("aap", aap);
			invocationContext.getSecurityContext().setAuthenticationType("02");

			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuilder(
						"Request decrypted, backend context: ")
						.append(invocationContext.getBackendContext())
						.toString());
			}
		}

		// MDC values are per thread and cannot take null here, so missing values are stored as
		// empty strings for use by log layouts.
		MDC.put(
				"user",
				(invocationContext.getBackendContext().getProperty("user") == null ? ""
						: invocationContext.getBackendContext()
								.getProperty("user")));
		MDC.put("aap",
				(invocationContext.getBackendContext().getProperty("aap") == null ? ""
						: invocationContext.getBackendContext()
								.getProperty("aap")));
		MDC.put(
				"internalRequestId",
				invocationContext.getInternalRequestId() == null ? ""
						: invocationContext.getInternalRequestId());

	}

	/**
	 * Changes the context only in logical security mode with post-processing enabled; the mock and
	 * bypass branches just log.
	 */
	@Override
	public void encryptResponse(final InvocationContext invocationContext)
			throws BusinessServiceException {

		// Cifrar la respuesta
		if (isMock()) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Encrypting response (mock mode)");
			}
			if (LOG.isDebugEnabled()) {
				LOG.debug("Response encrypted");
			}
		} else if (isLogicalSecurity() && isPostProcessingEnabled()) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Encrypting response");
			}
			Map<String, String[]> httpHeaders = invocationContext
					.getHttpServletRequestHeaders();
			String snRegistryId = invocationContext.getFacadeRegistryId();
			String smcRegistryId = invocationContext.getSmcRegistryId();
			// The single invocation result is wrapped in a one-element list, even when it is null.
			Object invocationResult = invocationContext
					.getSmcInvocationResult();
			ArrayList<Object> listInvocationResult = new ArrayList<Object>();
			listInvocationResult.add(invocationResult);
			long initSLPost = System.currentTimeMillis();
			try {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Delegating to logical security post-processing");
				}
				PostOutDto postOutDto = PostEjecucion.callPost(httpHeaders,
						snRegistryId, smcRegistryId, listInvocationResult);
				long endSLPost = System.currentTimeMillis();
				if (LOG.isDebugEnabled()) {
					LOG.debug(new StringBuilder(
							"Logical security post-procesing finished, time elapsed: ")
							.append((endSLPost - initSLPost)).append(" ms")
							.toString());
				}

				// The tsec returned by post-processing replaces the context tsec only when it is
				// non-null; otherwise the value set during authentication stays.
				String tsec = postOutDto.getTSEC();
				if (tsec != null) {
					invocationContext.setTsec(tsec);
				}
				if (LOG.isDebugEnabled()) {
					LOG.debug(new StringBuilder("Response encrypted, time elapsed: ").append((endSLPost - initSLPost)).append(" ms").toString());
				}
			} catch (ExecutePostProcesoException e) {
				long endSLPost = System.currentTimeMillis();
				if (LOG.isErrorEnabled()) {
					LOG.error(
							new StringBuilder(
									"Errors found in logical security post-processing, business service: ")
									.append(snRegistryId).append(", smc: ")
									.append(smcRegistryId)
									.append(", time elapsed: ")
									.append((endSLPost - initSLPost))
									.append(" ms").toString(), e);
				}
				// Post-processing failures map to the same "forbidden" BusinessServiceException
				// form as the other two logical security steps.
				BusinessServiceException bse = new BusinessServiceException(
						"forbidden", e.getCause());
				if(e instanceof ExecutePostProcesoException){
					try {
						int sl_error = e.getCodigoErrorSAS();
						bse.setErrorCode(Integer.toString(sl_error));
						String errorMessage = e.getMensajeError();
						if(errorMessage != null && !errorMessage.isEmpty()){
							bse.setErrorMessage(errorMessage);
						}

					} catch (Exception e2) {
						if(LOG.isErrorEnabled()){
							LOG.error("Problem processing codigoErrorSAS and mensajeError of logical security exception");
						}
					}
				}
				throw bse;
			}
		} else {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Encrypting response (bypass mode)");
			}
			if (LOG.isDebugEnabled()) {
				LOG.debug("Response encrypted");
			}
		}

	}

	/**
	 * Builds an accessor name from the property name: "is" plus the capitalised name for Boolean,
	 * otherwise "get". For example, "active" with Boolean.class gives "isActive", and "userId"
	 * with String.class gives "getUserId". getDeclaredMethod only finds methods declared on
	 * beanClass itself, not inherited ones. Any failure, including a value of the wrong type, is
	 * logged and null is returned.
	 */
	private <T> T getBeanProperty(Object bean, Class<?> beanClass,
			String propertyName, Class<T> propertyType) {
		try {
			boolean is = Boolean.class.equals(propertyType);
			String methodName = new StringBuilder((is ? "is" : "get"))
					.append(propertyName.substring(0, 1).toUpperCase())
					.append(propertyName.substring(1)).toString();
			Method method = beanClass.getDeclaredMethod(methodName);
			Object value = method.invoke(bean);
			return propertyType.cast(value);
		} catch (Exception e) {
			if (LOG.isErrorEnabled()) {
				LOG.error(new StringBuilder(
						"Could not access bean property, property name: ")
						.append(propertyName).append(", property type: ")
						.append(propertyType).append(", bean class: ")
						.append(beanClass).toString());
			}
		}
		return null;
	}

}
