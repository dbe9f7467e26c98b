package com.rensatec.jee.arq.spring.core.servicing.context.builder.pges;

import com.rensatec.jee.arq.spring.core.host.ServicioTransacciones;
import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;
import com.rensatec.jee.arq.spring.core.servicing.context.AAPType;
import com.rensatec.jee.arq.spring.core.servicing.context.BackendContext;
import com.rensatec.jee.arq.spring.core.servicing.context.BackendContextBuilder;
import com.rensatec.jee.arq.spring.core.servicing.context.ContextIdentifier;
import com.rensatec.jee.arq.spring.core.servicing.context.InvocationContext;
import com.rensatec.jee.arq.spring.core.servicing.context.SerializedBackendContext;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Servicing PGES backend context builder
 */
public class PgEsBackendContextBuilder implements BackendContextBuilder {

	private static final Log LOG = LogFactory
			.getLog(PgEsBackendContextBuilder.class);
	
	private static final String CONFIGURATION_PROPERTY_AAP_PREFIX = "servicing.aap.configuration.";
	
	private static final String CURRENT_VERSION = "1";
	
	private static final String DEFAULT_VALUE_AUTHORIZATION = "0";
	
	private static final String DEFAULT_VALUE_AUTHORIZATION_VERSION = "0";
	
	private static final String DEFAULT_VALUE_PHYSICAL_ORIGIN = "0.0.0.0";
	
	private static final String DEFAULT_VALUE_POSITION = "0";
	
	private ConfigurationManager configurationManager;
	
	private ServicioTransacciones transactionService;
	
	/**
	 * Setter for the configuration manager
	 * 
	 * @param configurationManager
	 *            the configuration manager
	 */
	public void setConfigurationManager(
			ConfigurationManager configurationManager) {
		this.configurationManager = configurationManager;
	}
	
	/**
	 * Setter for the transaction service
	 * 
	 * @param transactionService
	 *            the transaction service
	 */
	public void setTransactionService(ServicioTransacciones transactionService) {
		this.transactionService = transactionService;
	}
	
	/**
	 * Obtain the value of a bean property given the bean, its associated class,
	 * the name of the property and its type
	 * 
	 * @param bean
	 *            the bean
	 * @param beanClazz
	 *            the class of the bean
	 * @param propertyName
	 *            the property name
	 * @param propertyClazz
	 *            the property type
	 * @return the bean property of the specified type
	 */
	private <T> T getBeanProperty(final Object bean, final Class<?> beanClazz,
			final String propertyName, final Class<T> propertyClazz) {
		// Builds a no-argument accessor name: "is" for Boolean, "get" otherwise, then the name
		// with its first letter upper-cased. For example, "idUser" becomes "getIdUser", "AAP"
		// becomes "getAAP" and "securitydata" becomes "getSecuritydata".
		try {
			// Property type
			final boolean booleanProperty = Boolean.class.equals(propertyClazz);

			// Property accessor type
			final String propertyAccessorType = booleanProperty ? "is" : "get";

			// Property method accessor
			final String propertyMethodAccessor = new StringBuilder(
					propertyAccessorType)
					.append(propertyName.substring(0, 1).toUpperCase())
					.append(propertyName.substring(1)).toString();

			// Obtain property method
			final Method propertyMethod = beanClazz
					.getDeclaredMethod(propertyMethodAccessor);
			
			// Obtain property value
			final Object propertyValue = propertyMethod.invoke(bean);
			
			// A value of another type makes the cast throw. That exception is caught below like
			// any other failure.
			return propertyClazz.cast(propertyValue);
		} catch (Exception e) {
			// Logging
			if (LOG.isErrorEnabled()) {
				LOG.error(new StringBuilder(
						"Could not access bean property, property name: ")
						.append(propertyName).append(", property type: ")
						.append(propertyClazz).append(", bean class: ")
						.append(beanClazz).toString());
			}

			// Every failure is logged and turned into null, including an empty property name or a
			// missing accessor. Callers treat null the same as "not sent".
			return null;
		}
	}
	
	/**
	 * Test whether the channel is an office channel
	 * 
	 * @param aap
	 *            the aap
	 * @return true if the AAP is an office channel, false otherwise
	 */
	private boolean isOfficeAap(final String aap) {
		// Default value
		final boolean defaultValue = configurationManager.getBooleanProperty(
				CONFIGURATION_PROPERTY_AAP_PREFIX + "default.office", false);

		// A per-AAP ".office" entry falls back to "default.office", and that falls back to false.
		return configurationManager.getBooleanProperty(
				CONFIGURATION_PROPERTY_AAP_PREFIX + aap + ".office",
				defaultValue);
	}
	
	/**
	 * Test whether the channel is an in-person channel
	 * 
	 * @param aap
	 *            the aap
	 * @return true if the AAP is an in-person channel, false otherwise
	 */
	private boolean isInPersonAap(final String aap) {
		// Default value
		final int defaultValue = configurationManager.getIntegerProperty(
				CONFIGURATION_PROPERTY_AAP_PREFIX + "default.type", AAPType.NOT_IN_PERSON);

		// Value
		final int value = configurationManager.getIntegerProperty(
				CONFIGURATION_PROPERTY_AAP_PREFIX + aap + ".type",
				defaultValue);

		// Only type 0 counts as in-person. With neither key configured the type is 1, so the AAP
		// is not in-person.
		return value == AAPType.IN_PERSON;
	}
	
	/**
	 * Populate with a default value the specified context property only if it
	 * is not already set
	 * 
	 * @param backendContext
	 *            the backend context
	 * @param propertyName
	 *            the property name
	 * @param propertyValue
	 *            the property value
	 */
	private void populateContextPropertyIfUnset(
			final BackendContext backendContext, final String propertyName,
			final String propertyValue) {
		// Only null counts as unset. An empty string already present is kept.
		if (backendContext.getProperty(propertyName) == null) {
			backendContext.setProperty(propertyName, propertyValue);
		}
	}
	
	/**
	 * Populate backend context with default values for unset fields
	 * 
	 * @param invocationContext
	 *            the invocation context
	 */
	private void populateContextDefaults(final InvocationContext invocationContext) {
		// Backend context
		final BackendContext backendContext = invocationContext
				.getBackendContext();
		
		// Populate context defaults
		populateContextPropertyIfUnset(backendContext, "authorization",
				DEFAULT_VALUE_AUTHORIZATION);
		populateContextPropertyIfUnset(backendContext, "authorizationVersion",
				DEFAULT_VALUE_AUTHORIZATION_VERSION);
		// "clientId" falls back to the current "user". If "user" is also unset, the value written
		// is null and the key stays unset.
		populateContextPropertyIfUnset(backendContext, "clientId",
				backendContext.getProperty("user"));
		populateContextPropertyIfUnset(backendContext, "physicalOrigin",
				DEFAULT_VALUE_PHYSICAL_ORIGIN);
		populateContextPropertyIfUnset(backendContext, "position",
				DEFAULT_VALUE_POSITION);
	}

	/**
	 * Populate backend context with invocation context (it has the first
	 * parameter of the invocation to the SMC operation) attributes depending on
	 * the AAP type
	 * 
	 * @param invocationContext
	 *            the invocation context
	 */
	private void populateContextFromInvocationArguments(
			final InvocationContext invocationContext) {
		// Obtain invocation arguments
		final Object[] args = invocationContext.getSmcInvocationArgs();
		// With no arguments, or a null first argument, the context is left untouched and "shared"
		// is not set here.
		if (args == null || args.length == 0 || args[0] == null) {
			return;
		}

		// Argument
		final Object dtoIntConsumerContext = args[0];

		// Class of the argument
		final Class<?> dtoIntConsumerContextClass = dtoIntConsumerContext
				.getClass();

		// Office channel
		boolean office = isOfficeAap("default");

		// In-person channel
		boolean inPerson = isInPersonAap("default");

		// Security data information
		final Object dtoIntSecurityRequest = getBeanProperty(
				dtoIntConsumerContext, dtoIntConsumerContextClass,
				"securitydata", Object.class);
		if (dtoIntSecurityRequest != null) {
			// Class of the security data object
			final Class<?> dtoIntSecurityRequestClass = dtoIntSecurityRequest
					.getClass();
			
			// User
			final String user = getBeanProperty(dtoIntSecurityRequest,
					dtoIntSecurityRequestClass, "idUser", String.class);
			
			// AAP
			final String aap = getBeanProperty(dtoIntSecurityRequest,
					dtoIntSecurityRequestClass, "AAP", String.class);

			// Update invocation context attributes according to computed values
			if (user != null) {
				invocationContext.getBackendContext().setProperty("user", user);
			}
			if (aap != null) {
				invocationContext.getBackendContext().setProperty("aap", aap);
			}

			// Update office and in-person channel flags according to the
			// current AAP
			office = isOfficeAap(aap);
			// The AAP may still be null here. The key then contains "null" and resolves through
			// the default fallback.
			inPerson = isInPersonAap(aap);
			
			// Authentication type
			final String authenticationType = getBeanProperty(
					dtoIntSecurityRequest, dtoIntSecurityRequestClass, "idCA",
					String.class);
			// The authentication type is set even when the security data has none, so it may be
			// null.
			invocationContext.getSecurityContext().setAuthenticationType(
					authenticationType);
			
			// Authentication data
			final Map<String, String[]> authInfo = new HashMap<String, String[]>();
			final List<?> authInfoList = getBeanProperty(dtoIntSecurityRequest,
					dtoIntSecurityRequestClass, "autInfo", List.class);
			if (authInfoList != null) {
				for (Object authInfoItem : authInfoList) {
					if (authInfoItem != null) {
						final Class<?> authInfoItemClass = authInfoItem
								.getClass();
						final String id = getBeanProperty(authInfoItem,
								authInfoItemClass, "idAuthInfo", String.class);
						final String[] value = getBeanProperty(authInfoItem,
								authInfoItemClass, "authInfo", String[].class);

						// A null id is stored as a null key. With duplicate ids, the last item
						// wins.
						authInfo.put(id, value);
					}
				}
			}
			// Entries are merged into the existing authentication data. Keys already present are
			// replaced only when the same id arrives.
			invocationContext.getSecurityContext().getInputAuthenticationData()
					.putAll(authInfo);
		}

		// Determine whether bank data information must have more priority over
		// local configuration
		boolean receivedBankData = false;
		
		// Bank data information
		final Object dtoIntBank = getBeanProperty(dtoIntConsumerContext,
				dtoIntConsumerContextClass, "bankdata", Object.class);
		if (dtoIntBank != null) {
			// Class of the bank data object
			final Class<?> dtoIntBankClass = dtoIntBank.getClass();
			
			// Country
			final String country = getBeanProperty(dtoIntBank,
					dtoIntBankClass, "country", String.class);
			
			// Language
			final String language = getBeanProperty(dtoIntBank,
					dtoIntBankClass, "language", String.class);
			
			// Base foreign currency
			final String baseForeignCurrency = getBeanProperty(dtoIntBank,
					dtoIntBankClass, "currency", String.class);
			
			// Operational bank
			final Integer operationalBank = getBeanProperty(dtoIntBank,
					dtoIntBankClass, "bank", Integer.class);

			// Set invocation context if bank data information has been received
			if (country != null && language != null
					&& baseForeignCurrency != null && operationalBank != null) {
				receivedBankData = true;
				invocationContext.getBackendContext().setProperty("country",
						country);
				invocationContext.getBackendContext().setProperty("language",
						language);
				invocationContext.getBackendContext().setProperty(
						"baseForeignCurrency"
						, baseForeignCurrency);
				invocationContext.getBackendContext().setProperty(
						"operationalBank",
						Integer.toString(operationalBank));
			}
		}
		
		// Connection data information
		final Object dtoIntConnection = getBeanProperty(
				dtoIntConsumerContext, dtoIntConsumerContextClass,
				"connectiondata", Object.class);
		if (dtoIntConnection != null && office) {
			// Class of the connection data object
			final Class<?> dtoIntConnectionClass = dtoIntConnection.getClass();
			
			// Physical branch
			final Integer physicalBranch = getBeanProperty(dtoIntConnection,
					dtoIntConnectionClass, "physicalBranch", Integer.class);
			
			// Position
			final String position = getBeanProperty(dtoIntConnection,
					dtoIntConnectionClass, "terminal", String.class);

			// Update physical branch only if present and non-zero
			if (physicalBranch != null && physicalBranch.intValue() != 0) {
				invocationContext.getBackendContext().setProperty(
						"physicalBranch", Integer.toString(physicalBranch));
			}
			invocationContext.getBackendContext().setProperty("position",
					position);
		}

		// Identity data information
		final Object dtoIntIdentity = getBeanProperty(dtoIntConsumerContext,
				dtoIntConsumerContextClass, "identitydata", Object.class);
		if (dtoIntIdentity != null && inPerson) {
			// Class of the identity data object
			final Class<?> dtoIntIdentityClass = dtoIntIdentity.getClass();
			
			// Client type identifier
			final String clientTypeId = getBeanProperty(dtoIntIdentity,
					dtoIntIdentityClass, "identityType", String.class);
			
			// Client identifier
			final String clientId = getBeanProperty(dtoIntIdentity,
					dtoIntIdentityClass, "identityCode", String.class);
			
			// Contact identifier
			final String contactId = getBeanProperty(dtoIntIdentity,
					dtoIntIdentityClass, "contactID", String.class);

			// All three identity values are written even when null, overwriting a "clientId" set
			// earlier.
			invocationContext.getBackendContext().setProperty("clientTypeId",
					clientTypeId);
			invocationContext.getBackendContext().setProperty("clientId",
					clientId);
			invocationContext.getBackendContext().setProperty("contactId",
					contactId);
		}
		
		// Set shared flag according to bank data/local configuration decision
		// and office channel flag
		final Boolean shared = !receivedBankData && !office;
		invocationContext.getBackendContext().setProperty("shared",
				shared.toString());
	}
	
	/**
	 * Populate backend context with a given configuration property (with an AAP
	 * specific value if the AAP is configured in the AAP configuration)
	 * 
	 * @param backendContext
	 *            the backend context
	 * @param aap
	 *            the AAP
	 * @param propertyName
	 *            the property name
	 */
	private void populateContextFromConfigurationProperty(
			final BackendContext backendContext, final String aap,
			final String propertyName) {
		// The "aap" key is never read from configuration. It takes the AAP name of the current
		// pass, but only if no AAP is already present.
		if ("aap".equals(propertyName)) {
			if (backendContext.getProperty("aap") == null) {
				backendContext.setProperty(propertyName, aap);
			}
		} else {
			// Property value
			final String propertyValue = configurationManager
					.getProperty(CONFIGURATION_PROPERTY_AAP_PREFIX + aap + "."
							+ propertyName);

			// A configuration value that comes back null leaves the key unset, so the later
			// "default" pass can still fill it.
			populateContextPropertyIfUnset(backendContext, propertyName,
					propertyValue);
		}
	}
	
	/**
	 * Populate backend context with the configuration properties (with AAP
	 * specific values if the AAP is configured in the AAP configuration)
	 *
	 * @param backendContext
	 *            the backend context
	 * @param aap
	 *            the AAP
	 */
	private void populateContextFromConfiguration(
			final BackendContext backendContext, final String aap) {

		// When no AAP was received, the first pass stores null under "aap" and looks up keys such
		// as "servicing.aap.configuration.null.language". The "default" pass then sets "aap" to
		// "default".
		populateContextFromConfigurationProperty(backendContext, aap, "aap");
		populateContextFromConfigurationProperty(backendContext, aap, "language");
		populateContextFromConfigurationProperty(backendContext, aap, "physicalBank");
		populateContextFromConfigurationProperty(backendContext, aap, "operationalBank");
		populateContextFromConfigurationProperty(backendContext, aap, "callingChannel");
		populateContextFromConfigurationProperty(backendContext, aap, "baseForeignCurrency");
		populateContextFromConfigurationProperty(backendContext, aap, "secondaryForeignCurrency");
		populateContextFromConfigurationProperty(backendContext, aap, "accessMedium");
		populateContextFromConfigurationProperty(backendContext, aap, "physicalBranch");
		populateContextFromConfigurationProperty(backendContext, aap, "operationalBranch");
		populateContextFromConfigurationProperty(backendContext, aap, "country");
		populateContextFromConfigurationProperty(backendContext, aap, "productService");
		populateContextFromConfigurationProperty(backendContext, aap, "user");
		populateContextFromConfigurationProperty(backendContext, aap, "transactionalUser");
		populateContextFromConfigurationProperty(backendContext, aap, "clientTypeId");
		populateContextFromConfigurationProperty(backendContext, aap, "profilable");
		populateContextFromConfigurationProperty(backendContext, aap, "version");
		populateContextFromConfigurationProperty(backendContext, aap, "imc");

	}

	/**
	 * Populate backend context with user profiling data
	 * 
	 * @param invocationContext
	 *            the invocation context
	 */
	private void populateContextFromUserProfile(
			final InvocationContext invocationContext) {
		// Current user
		final String user = invocationContext.getBackendContext().getProperty(
				"user");

		// Logging
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder("Profiling user, user: ").append(user)
					.toString());
		}

		// Time at start of profiling
		final long initTx = System.currentTimeMillis();
		
		// Request to profile user
		final PeticionTransaccionPerfilado request = new PeticionTransaccionPerfilado();
		request.setCodSecupeti(1);
		request.setCodUsuario(user);
		request.setXtiMovilidad("00");
		request.setXtiEscenario("T");
		
		// Profiling always resets these two keys, discarding any position taken from the
		// connection data. "physicalOrigin" is then replaced only if the profile returns one.
		invocationContext.getBackendContext().setProperty("physicalOrigin", DEFAULT_VALUE_PHYSICAL_ORIGIN);
		invocationContext.getBackendContext().setProperty("position", DEFAULT_VALUE_POSITION);


		// Profile user
		final RespuestaTransaccionPerfilado response = transactionService.invocar(
				PeticionTransaccionPerfilado.class,
				RespuestaTransaccionPerfilado.class, request);

		// Update context according to user profile information
		final String operationalBank = response.getCodBcoOpe();
		final String operationalBranch = response.getCodOfiOpe();
		final String physicalBank = response.getCodBcoPer();
		final String physicalBranch = response.getCodOfnaPer();
		final String physicalOrigin = response.getXtiOfiFisica();
		final String language = response.getCodIdiomiso();
		final String country = response.getCodPais();

		// Each profile value overwrites the context only when it is non-null. Otherwise the value
		// from arguments, configuration or defaults stays.
		if (operationalBank != null) {
			invocationContext.getBackendContext().setProperty(
					"operationalBank", operationalBank);
		}
		if (operationalBranch != null) {
			invocationContext.getBackendContext().setProperty(
					"operationalBranch", operationalBranch);
		}
		if (physicalBank != null) {
			invocationContext.getBackendContext().setProperty("physicalBank",
					physicalBank);
		}
		if (physicalBranch != null) {
			invocationContext.getBackendContext().setProperty(
					"physicalBranch", physicalBranch);
		}
		if (physicalOrigin != null) {
			invocationContext.getBackendContext().setProperty(
					"physicalOrigin", physicalOrigin);
		}
		if (language != null) {
			invocationContext.getBackendContext().setProperty("language",
					language);
		}
		if (country != null) {
			invocationContext.getBackendContext().setProperty("country",
					country);
		}

		
		// Time of profiling completion
		final long endTx = System.currentTimeMillis();

		// Logging
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder("User profiled, user: ").append(user)
					.append(", time elapsed: ").append(endTx - initTx)
					.append(" ms").toString());
		}
	}

	@Override
	public void buildContext(final InvocationContext invocationContext,
			final boolean populateFromSmcInvocationArgs) {
		// Logging
		if (LOG.isDebugEnabled()) {
			LOG.debug("Building backend context");
		}

		// Populate from invocation context depending on SMC invocation arguments
		if (populateFromSmcInvocationArgs) {
			// Arguments are read first so that their values take precedence over configuration,
			// which only fills unset keys.
			populateContextFromInvocationArguments(invocationContext);
		}
		
		// Obtain AAP
		final String aap = invocationContext.getBackendContext().getProperty(
				"aap");

		// Populate from AAP specific and default configuration values
		populateContextFromConfiguration(invocationContext.getBackendContext(),
				aap);
		// Because every configuration value is written only into keys that are still unset, the
		// AAP-specific pass must run before the "default" pass, so AAP values win and "default"
		// only fills the gaps. Values taken from the invocation arguments were set earlier, so
		// they win over both.
		populateContextFromConfiguration(invocationContext.getBackendContext(),
				"default");

		// Obtain whether user profiling is needed
		final boolean profilable = invocationContext.getBackendContext()
				.getBooleanProperty("profilable", false);
		// Profiling runs only when "profilable" resolves to true, from the arguments or the
		// configuration. When it is absent the answer is false.
		if (profilable) {
			// Defaults are applied before profiling and again afterwards. Because they fill only
			// unset keys, the second call cannot undo values the profile has written.
			populateContextDefaults(invocationContext);
			// Invoke profiling
			populateContextFromUserProfile(invocationContext);
		}

		// Populate context defaults
		populateContextDefaults(invocationContext);

		// Logging
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder("Backend context built: ")
					.append(invocationContext.getBackendContext()).toString());
		}
	}
	
	@Override
	public void buildTestContext(InvocationContext invocationContext) {
		// Logging
		if (LOG.isDebugEnabled()) {
			LOG.debug("Building backend context (test mode)");
		}
		
		// Obtain AAP
		final String aap = "mock";

		// Populate from defaults
		populateContextFromConfiguration(invocationContext.getBackendContext(),
				aap);
		populateContextFromConfiguration(invocationContext.getBackendContext(),
				"default");

		populateContextDefaults(invocationContext);

		// Logging
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder("Backend context built: ")
					.append(invocationContext.getBackendContext()).toString());
		}
	}
	
	@Override
	public boolean isShared(final String aap) {
		// Matches the "shared" flag computed from arguments when no complete bank data was
		// received.
		return !isOfficeAap(aap);
	}

	@Override
	public SerializedBackendContext serialize(final BackendContext backendContext) {
		// Logging
		if (LOG.isDebugEnabled()) {
			LOG.debug("Serializing backend context");
		}

		final ContextIdentifier id = ContextIdentifier.PG_ES;

		// A context without a version is serialized as version "1".
		String version = backendContext.getProperty("version");
		if (version == null) {
			version = CURRENT_VERSION;
		}

		// Basic attributes
		final String aap = backendContext.getProperty("aap");
		final String user = backendContext.getProperty("user");
		// "shared" defaults to false and travels as a field of the serialized object, not inside
		// the JSON map.
		final Boolean shared = backendContext.getBooleanProperty(
				"shared", Boolean.FALSE);

		// Additional attributes
		final String transactionalUser = backendContext
				.getProperty("transactionalUser");
		final String language = backendContext.getProperty("language");
		final String authorization = backendContext
				.getProperty("authorization");
		final String physicalBank = backendContext.getProperty("physicalBank");
		final String operationalBank = backendContext
				.getProperty("operationalBank");
		final String callingChannel = backendContext
				.getProperty("callingChannel");
		final String baseForeignCurrency = backendContext
				.getProperty("baseForeignCurrency");
		final String secondaryForeignCurrency = backendContext
				.getProperty("secondaryForeignCurrency");
		final String clientTypeId = backendContext
				.getProperty("clientTypeId");
		final String clientId = backendContext
				.getProperty("clientId");
		final String contactId = backendContext
				.getProperty("contactId");
		final String authorizationVersion = backendContext
				.getProperty("authorizationVersion");
		final String accessMedium = backendContext
				.getProperty("accessMedium");
		final String physicalBranch = backendContext
				.getProperty("physicalBranch");
		final String operationalBranch = backendContext
				.getProperty("operationalBranch");
		final String physicalOrigin = backendContext
				.getProperty("physicalOrigin");
		final String country = backendContext.getProperty("country");
		final String position = backendContext.getProperty("position");
		final String productService = backendContext
				.getProperty("productService");
		final String confidentiality = backendContext
				.getProperty("confidentiality");
		// "imc" is serialized as "true" when the context has no value for it.
		final String imc = backendContext
				.getProperty("imc", "true");

		// Create map of attributes
		final Map<String, String> mapContext = new HashMap<String, String>();
		mapContext.put("version", version);
		mapContext.put("aap", aap);
		mapContext.put("user", user);
		mapContext.put("transactionalUser", transactionalUser);
		mapContext.put("language", language);
		mapContext.put("authorization", authorization);
		mapContext.put("physicalBank", physicalBank);
		mapContext.put("operationalBank", operationalBank);
		mapContext.put("callingChannel", callingChannel);
		mapContext.put("baseForeignCurrency", baseForeignCurrency);
		mapContext.put("secondaryForeignCurrency", secondaryForeignCurrency);
		mapContext.put("clientTypeId", clientTypeId);
		mapContext.put("clientId", clientId);
		mapContext.put("contactId", contactId);
		mapContext.put("authorizationVersion", authorizationVersion);
		mapContext.put("accessMedium", accessMedium);
		mapContext.put("physicalBranch", physicalBranch);
		mapContext.put("operationalBranch", operationalBranch);
		mapContext.put("physicalOrigin", physicalOrigin);
		mapContext.put("country", country);
		mapContext.put("position", position);
		mapContext.put("productService", productService);
		mapContext.put("confidentiality", confidentiality);
		mapContext.put("imc", imc);

		// Create serialized backend context from the attributes map
		final SerializedBackendContext serializedBackendContext = new SerializedBackendContext();
		serializedBackendContext.setId(id);
		serializedBackendContext.setAap(aap);
		serializedBackendContext.setUser(user);
		serializedBackendContext.setShared(shared);
		// Null values are kept in the map and appear as JSON null. They come back as null when
		// deserialized.
		serializedBackendContext.setSerializedContext(JSONObject
				.toJSONString(mapContext));

		// Logging
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder("Serialized backend context: ").append(
					serializedBackendContext).toString());
		}

		return serializedBackendContext;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void deserialize(final SerializedBackendContext data,
			final BackendContext target) {
		// Logging
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder(
					"Deserializing backend context: ").append(data).toString());
		}

		// With null data the target is left unchanged and only the debug lines are logged.
		if (data != null) {
			final String serializedContext = data.getSerializedContext();
			final JSONParser parser = new JSONParser();

			// All properties are written only after the whole text has parsed, so a parse error
			// leaves the target unchanged.
			try {
				// Parse attributes map
				final Map<String, String> mapContext = (Map<String, String>) parser
						.parse(serializedContext);

				// Obtain serialized attributes
				final String version = mapContext.get("version");
				final String aap = mapContext.get("aap");
				final String user = mapContext.get("user");
				final String transactionalUser = mapContext
						.get("transactionalUser");
				final String language = mapContext.get("language");
				final String authorization = mapContext
						.get("authorization");
				final String physicalBank = mapContext.get("physicalBank");
				final String operationalBank = mapContext
						.get("operationalBank");
				final String callingChannel = mapContext
						.get("callingChannel");
				final String baseForeignCurrency = mapContext
						.get("baseForeignCurrency");
				final String secondaryForeignCurrency = mapContext
						.get("secondaryForeignCurrency");
				final String clientTypeId = mapContext.get("clientTypeId");
				final String clientId = mapContext.get("clientId");
				final String contactId = mapContext.get("contactId");
				final String authorizationVersion = mapContext
						.get("authorizationVersion");
				final String accessMedium = mapContext
						.get("accessMedium");
				final String physicalBranch = mapContext
						.get("physicalBranch");
				final String operationalBranch = mapContext
						.get("operationalBranch");
				final String physicalOrigin = mapContext
						.get("physicalOrigin");
				final String country = mapContext.get("country");
				final String position = mapContext.get("position");
				final String productService = mapContext
						.get("productService");
				final String confidentiality = mapContext
						.get("confidentiality");
				final String imc = mapContext.get("imc");

				// Set obtained attributes into the backend context
				target.setProperty("version", version);
				target.setProperty("aap", aap);
				target.setProperty("user", user);
				target.setProperty("transactionalUser", transactionalUser);
				target.setProperty("language", language);
				target.setProperty("authorization", authorization);
				target.setProperty("physicalBank", physicalBank);
				target.setProperty("operationalBank", operationalBank);
				target.setProperty("callingChannel", callingChannel);
				target.setProperty("baseForeignCurrency",
						baseForeignCurrency);
				target.setProperty("secondaryForeignCurrency",
						secondaryForeignCurrency);
				target.setProperty("clientTypeId", clientTypeId);
				target.setProperty("clientId", clientId);
				target.setProperty("contactId", contactId);
				target.setProperty("authorizationVersion",
						authorizationVersion);
				target.setProperty("accessMedium",
						accessMedium);
				target.setProperty("physicalBranch", physicalBranch);
				target.setProperty("operationalBranch", operationalBranch);
				target.setProperty("physicalOrigin", physicalOrigin);
				target.setProperty("country", country);
				target.setProperty("position", position);
				target.setProperty("productService", productService);
				target.setProperty("confidentiality", confidentiality);
				target.setProperty("imc", imc);

			} catch (ParseException e) {
				// Logging
				if (LOG.isErrorEnabled()) {
					LOG.error(
							"Errors found deserializing backend context", e);
				}
			}
		}

		// Logging
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder("Backend context deserialized: ")
					.append(target).toString());
		}
	}

}
