/*
 * Fills, serializes and restores the backend context of an invocation under the PS9_MX identifier.
 * buildContext first reads values reflectively from the first SMC invocation argument and its
 * nested securityRequest into the backend and security contexts. It then fills only the
 * still-empty properties from configuration, first for the resolved AAP and then for "default", so
 * earlier sources win. buildTestContext does the same using the "mock" and "default"
 * configurations. serialize writes fifteen backend properties as JSON, and deserialize reads those
 * same keys back into a target context.
 */
package com.rensatec.jee.arq.spring.core.servicing.context.builder.ps9mx;

import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;
import com.rensatec.jee.arq.spring.core.servicing.context.BackendContext;
import com.rensatec.jee.arq.spring.core.servicing.context.BackendContextBuilder;
import com.rensatec.jee.arq.spring.core.servicing.context.ContextIdentifier;
import com.rensatec.jee.arq.spring.core.servicing.context.InvocationContext;
import com.rensatec.jee.arq.spring.core.servicing.context.SerializedBackendContext;
import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;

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
 * <p>
 * An implementation of {@link BackendContextBuilder}. Identification with this builder is PS9_MX
 * </p>
 */
public class Ps9MxBackendContextBuilder implements BackendContextBuilder {

    /** Logger for this class and subclasses. */
    private static final Log LOG = LogFactory.getLog(Ps9MxBackendContextBuilder.class);

    /** AAP configuration properties prefix. */
    private static final String CONFIGURATION_PROPERTY_AAP_PREFIX = "servicing.aap.configuration.";

    /** Fixed current version */
    private static final String CURRENT_VERSION = "1";

    /** Configuration manager. */
    private ConfigurationManager configurationManager;

    /**
     * Sets the configuration manager.
     * 
     * @param configurationManager
     *            configuration manager
     */
    public void setConfigurationManager(final ConfigurationManager configurationManager) {
        // Must be set before buildContext or buildTestContext is called. Both read configuration
        // for every property except "aap", and nothing else assigns this field.
        this.configurationManager = configurationManager;
    }

    /**
     * Obtains a bean property from a bean.
     * 
     * @param bean
     *            bean
     * @param beanClass
     *            bean class
     * @param propertyName
     *            property name
     * @param propertyType
     *            property type
     * @param <T>
     *            property type
     * @return the requested property or null if it does not exists
     */
    private <T> T getBeanProperty(final Object bean, final Class<?> beanClass, final String propertyName,
            final Class<T> propertyType) {
        try {
            // Only the boxed Boolean type selects the "is" prefix. A request for boolean.class
            // still looks for a get method.
            boolean is = Boolean.class.equals(propertyType);
            // Capitalizes only the first character: for example, "addressIp" becomes
            // "getAddressIp". An empty propertyName would make substring throw, and the catch
            // below turns that into null.
            String methodName = (is ? "is" : "get") + propertyName.substring(0, 1).toUpperCase()
                    + propertyName.substring(1);
            // getDeclaredMethod sees only the no-argument methods declared by beanClass itself. A
            // getter inherited from a superclass is not found, so the call ends in the catch.
            Method method = beanClass.getDeclaredMethod(methodName);
            Object value = method.invoke(bean);
            // When the getter returns some other type, the cast throws, which also ends in the
            // catch. A null value casts to null without error.
            return propertyType.cast(value);
        } catch (Exception e) {
            // Every failure is logged without its exception and reported as null: a missing
            // method, an access problem, an exception thrown inside the getter, or a wrong type.
            // As a result, callers cannot tell a missing property from one whose value is null.
            if (LOG.isErrorEnabled()) {
                LOG.error("Could not access bean property, property name: " + propertyName + ", property type: "
                        + propertyType + ", bean class: " + beanClass);
            }
            return null;
        }
    }

    /**
     * Obtains the value of a property trimmed or null if it not exists.
     * 
     * @param value
     *            value to trim and clean
     * @return the value of a property trimmed or null if it not exists.
     */
    private String clean(final String value) {
        if (value == null) {
            return null;
        }
        String cleanedValue = value.trim();
        // Turns blank input into null: "  es  " gives "es", while "   " gives null. This matters
        // because the configuration passes fill only null properties, so they can then fill a
        // value the caller left blank.
        if ("".equals(cleanedValue)) {
            cleanedValue = null;
        }
        return cleanedValue;
    }

    /**
     * Populates the backend context using smc invocation arguments.
     * 
     * @param invocationContext
     *            invocation context
     */
    private void populateContextFromInvocationArguments(final InvocationContext invocationContext) {

        final Object[] args = invocationContext.getSmcInvocationArgs();
        // When there are no arguments or the first one is null, nothing is copied, including
        // shared and profilable below. Only args[0] is ever read.
        if (args == null || args.length == 0 || args[0] == null) {
            return;
        }
        // Get first argument
        final Object dtoIntConsumerContext = args[0];
        Class<?> dtoIntConsumerContextClass = dtoIntConsumerContext.getClass();

        // Obtain properties
        String backendSession = getBeanProperty(dtoIntConsumerContext, dtoIntConsumerContextClass, "backendSession",
                String.class);
        String language = getBeanProperty(dtoIntConsumerContext, dtoIntConsumerContextClass, "language", String.class);
        String clientId = getBeanProperty(dtoIntConsumerContext, dtoIntConsumerContextClass, "client", String.class);
        String physicalOrigin = getBeanProperty(dtoIntConsumerContext, dtoIntConsumerContextClass, "addressIp",
                String.class);
        String channelDialogId = getBeanProperty(dtoIntConsumerContext, dtoIntConsumerContextClass, "dialogId",
                String.class);
        String accessCode = getBeanProperty(dtoIntConsumerContext, dtoIntConsumerContextClass, "accessCode",
                String.class);
        // Cleaning
        backendSession = clean(backendSession);
        language = clean(language);
        clientId = clean(clientId);
        physicalOrigin = clean(physicalOrigin);
        channelDialogId = clean(channelDialogId);
        accessCode = clean(accessCode);

        // Set obtained properties
        invocationContext.getBackendContext().setProperty("backendSessionID", backendSession);
        // These six cleaned values are passed to setProperty unconditionally, nulls included. By
        // contrast, user and aap below are set only when they are non-null.
        invocationContext.getBackendContext().setProperty("language", language);
        invocationContext.getBackendContext().setProperty("clientId", clientId);
        invocationContext.getBackendContext().setProperty("physicalOrigin", physicalOrigin);
        invocationContext.getBackendContext().setProperty("channelDialogId", channelDialogId);
        invocationContext.getBackendContext().setProperty("ASTAMxAccessCode", accessCode);

        // Obtain security request
        Object dtoIntSecurityRequest = getBeanProperty(dtoIntConsumerContext, dtoIntConsumerContextClass,
                "securityRequest", Object.class);

        // Without a securityRequest, the user, aap, authentication type and authentication data
        // are not touched here. In that case aap can come only from configuration.
        if (dtoIntSecurityRequest != null) {
            Class<?> dtoIntSecurityRequestClass = dtoIntSecurityRequest.getClass();
            String user = getBeanProperty(dtoIntSecurityRequest, dtoIntSecurityRequestClass, "user", String.class);
            String aap = getBeanProperty(dtoIntSecurityRequest, dtoIntSecurityRequestClass, "aap", String.class);

            // Cleaning
            user = clean(user);
            aap = clean(aap);

            // ASTAMxUserId is set even when it is null. The combined user below is set only when
            // it is non-empty.
            invocationContext.getBackendContext().setProperty("ASTAMxUserId", user);

            // Joins the access code and the user id with no separator, and a missing part counts
            // as empty. For example, "AB" and "0123" give "AB0123"; when both are missing,
            // cleaning the empty result gives null, so no user is written.
            String actualUser = (accessCode == null ? "" : accessCode) + (user == null ? "" : user);
            actualUser = clean(actualUser);
            if (actualUser != null) {
                invocationContext.getBackendContext().setProperty("user", actualUser);
            }

            if (aap != null) {
                // Set obtained AAP
                invocationContext.getBackendContext().setProperty("aap", aap);
            }

            String authenticationType = getBeanProperty(dtoIntSecurityRequest, dtoIntSecurityRequestClass, "authType",
                    String.class);
            // Cleaning
            authenticationType = clean(authenticationType);

            // The authentication type is set even when it is null, and clean has already turned a
            // blank value into null.
            invocationContext.getSecurityContext().setAuthenticationType(authenticationType);

            // Auth info
            Map<String, String[]> authInfo = new HashMap<String, String[]>();
            // The raw list's items are read one by one through reflection, so each item's class
            // must declare its own getId and getInfo.
            List<?> authInfoList = getBeanProperty(dtoIntSecurityRequest, dtoIntSecurityRequestClass, "authInfo",
                    List.class);
            if (authInfoList != null) {
                for (Object authInfoItem : authInfoList) {
                    if (authInfoItem != null) {
                        Class<?> authInfoItemClass = authInfoItem.getClass();
                        String id = getBeanProperty(authInfoItem, authInfoItemClass, "id", String.class);
                        String[] value = getBeanProperty(authInfoItem, authInfoItemClass, "info", String[].class);
                        // Items with the same id overwrite each other, so the last one in list
                        // order wins. An id that cannot be read becomes a null key, which HashMap
                        // accepts, and unreadable info becomes a null value.
                        authInfo.put(id, value);
                    }
                }
            }
            // An empty or missing authInfo list adds nothing to the security context's input data.
            invocationContext.getSecurityContext().getInputAuthenticationData().putAll(authInfo);
        }

        // Always set shared not adding profile
        invocationContext.getBackendContext().setProperty("shared", "false");
        // Both flags are reached only past the early return above, so they stay unset when there
        // is no first argument. serialize reads shared with a default of false.
        invocationContext.getBackendContext().setProperty("profilable", "false");

    }

    /**
     * Populates a backend context property from AAP configuration.
     * 
     * @param backendContext
     *            backend context
     * @param aap
     *            AAP
     * @param propertyName
     *            property name
     */
    private void populateContextFromConfigurationProperty(final BackendContext backendContext, final String aap,
            final String propertyName) {

        // The "aap" property is not looked up in configuration; the AAP name itself becomes the
        // value when none is set yet. For example, with no aap from the arguments, the pass for
        // the null AAP has nothing to set, and the "default" pass then sets aap to "default".
        if ("aap".equals(propertyName)) {
            if (backendContext.getProperty("aap") == null) {
                backendContext.setProperty(propertyName, aap);
            }
        } else {
            // The key is the prefix, the AAP and the property name joined by dots: AAP "X1" with
            // "language" gives "servicing.aap.configuration.X1.language". A null AAP is
            // concatenated as the text "null". The lookup runs even when the property is already
            // set.
            String propertyValue = configurationManager
                    .getProperty(CONFIGURATION_PROPERTY_AAP_PREFIX + aap + "." + propertyName);
            // Only empty properties are filled, so a value from the arguments or from an earlier
            // pass is kept.
            if (backendContext.getProperty(propertyName) == null) {
                backendContext.setProperty(propertyName, propertyValue);
            }
        }

    }

    /**
     * Populates the backend context from configuration.
     * 
     * @param backendContext
     *            backend context
     * @param aap
     *            AAP
     */
    private void populateContextFromConfiguration(final BackendContext backendContext, final String aap) {
        // Only these nine properties come from configuration. clientId, physicalOrigin,
        // channelDialogId, backendSessionID and backendSessionPreOpened are serialized but never
        // filled here.
        populateContextFromConfigurationProperty(backendContext, aap, "version");
        populateContextFromConfigurationProperty(backendContext, aap, "aap");
        populateContextFromConfigurationProperty(backendContext, aap, "language");
        populateContextFromConfigurationProperty(backendContext, aap, "callingChannel");
        populateContextFromConfigurationProperty(backendContext, aap, "transactionalUser");
        populateContextFromConfigurationProperty(backendContext, aap, "accountingTerminal");
        populateContextFromConfigurationProperty(backendContext, aap, "logicalTerminal");
        populateContextFromConfigurationProperty(backendContext, aap, "ASTAMxUserId");
        populateContextFromConfigurationProperty(backendContext, aap, "ASTAMxAccessCode");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void buildContext(final InvocationContext invocationContext, final boolean useSmcInvocationArgs)
            throws BusinessServiceException {

        if (LOG.isDebugEnabled()) {
            LOG.debug("Building backend context");
        }

        // When this flag is false, the context keeps whatever it already held, plus the
        // configuration values added below.
        if (useSmcInvocationArgs) {
            populateContextFromInvocationArguments(invocationContext);
        }

        // Last, fill from configuration manager
        String aap = invocationContext.getBackendContext().getProperty("aap");
        // The AAP is read after the arguments were applied, so an aap taken from the security
        // request selects the configuration set. The "default" pass then fills only what both
        // earlier sources left empty.
        populateContextFromConfiguration(invocationContext.getBackendContext(), aap);
        // Fill from default
        populateContextFromConfiguration(invocationContext.getBackendContext(), "default");

        if (LOG.isDebugEnabled()) {
            LOG.debug("Backend context built: " + invocationContext.getBackendContext());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void buildTestContext(final InvocationContext invocationContext) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Building backend context (test mode)");
        }
        // Test mode reads no invocation arguments and always uses the fixed "mock" configuration
        // before "default".
        populateContextFromConfiguration(invocationContext.getBackendContext(), "mock");
        // Fill from default
        populateContextFromConfiguration(invocationContext.getBackendContext(), "default");
        String astaMxUserId = invocationContext.getBackendContext().getProperty("ASTAMxUserId");
        String astaMxAccessCode = invocationContext.getBackendContext().getProperty("ASTAMxAccessCode");
        // Unlike the normal path, the joined user is not cleaned. With neither value configured,
        // "user" is set to the empty string rather than left unset.
        String actualUser = (astaMxAccessCode == null ? "" : astaMxAccessCode)
                + (astaMxUserId == null ? "" : astaMxUserId);
        invocationContext.getBackendContext().setProperty("user", actualUser);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Backend context built: " + invocationContext.getBackendContext());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isShared(final String aap) {
        // This builder never builds a shared backend context
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SerializedBackendContext serialize(final BackendContext backendContext) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Serializing backend context");
        }
        final ContextIdentifier id = ContextIdentifier.PS9_MX;
        String version = backendContext.getProperty("version");
        // A context with no version, for example one that no configuration supplied, is serialized
        // as version "1".
        if (version == null) {
            version = CURRENT_VERSION;
        }
        final String aap = backendContext.getProperty("aap");
        final String user = backendContext.getProperty("user");
        final String astaMxUserId = backendContext.getProperty("ASTAMxUserId");
        final String astaMxAccessCode = backendContext.getProperty("ASTAMxAccessCode");
        // shared is not put in the JSON map; it travels only in the SerializedBackendContext
        // field, defaulting to false. profilable is not serialized at all.
        final Boolean shared = backendContext.getBooleanProperty("shared", Boolean.FALSE);
        final String transactionalUser = backendContext.getProperty("transactionalUser");
        final String language = backendContext.getProperty("language");
        final String callingChannel = backendContext.getProperty("callingChannel");
        final String backendSessionId = backendContext.getProperty("backendSessionID");
        final String backendSessionPreOpened = backendContext.getProperty("backendSessionPreOpened");
        final String clientId = backendContext.getProperty("clientId");
        final String physicalOrigin = backendContext.getProperty("physicalOrigin");
        final String channelDialogId = backendContext.getProperty("channelDialogId");
        final String accountingTerminal = backendContext.getProperty("accountingTerminal");
        final String logicalTerminal = backendContext.getProperty("logicalTerminal");
        // The map always holds the same fifteen keys, with null values for properties that are
        // absent. json-simple writes those as JSON null.
        final Map<String, String> mapContext = new HashMap<String, String>();
        mapContext.put("version", version);
        mapContext.put("user", user);
        mapContext.put("ASTAMxUserId", astaMxUserId);
        mapContext.put("ASTAMxAccessCode", astaMxAccessCode);
        mapContext.put("aap", aap);
        mapContext.put("transactionalUser", transactionalUser);
        mapContext.put("language", language);
        mapContext.put("callingChannel", callingChannel);
        mapContext.put("backendSessionID", backendSessionId);
        mapContext.put("backendSessionPreOpened", backendSessionPreOpened);
        mapContext.put("clientId", clientId);
        mapContext.put("physicalOrigin", physicalOrigin);
        mapContext.put("channelDialogId", channelDialogId);
        mapContext.put("accountingTerminal", accountingTerminal);
        mapContext.put("logicalTerminal", logicalTerminal);

        final SerializedBackendContext serializedBackendContext = new SerializedBackendContext();
        serializedBackendContext.setId(id);
        // aap and user are stored both inside the JSON and as separate fields of the serialized
        // context.
        serializedBackendContext.setAap(aap);
        serializedBackendContext.setUser(user);
        serializedBackendContext.setShared(shared);

        serializedBackendContext.setSerializedContext(JSONObject.toJSONString(mapContext));
        if (LOG.isDebugEnabled()) {
            LOG.debug("Serialized backend context: " + serializedBackendContext);
        }
        return serializedBackendContext;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deserialize(final SerializedBackendContext serializedBackendContext, final BackendContext target) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Deserializing backend context: " + serializedBackendContext);
        }
        // A null input leaves the target unchanged; only the debug messages are logged.
        if (serializedBackendContext != null) {
            String serializedContext = serializedBackendContext.getSerializedContext();
            @SuppressWarnings("unchecked")
            Map<String, String> mapContext;
            try {
                JSONParser parser = new JSONParser();
                // Parsing completes before any property is written, so a ParseException leaves the
                // target untouched.
                mapContext = (Map<String, String>) parser.parse(serializedContext);
                String version = mapContext.get("version");
                String user = mapContext.get("user");
                String astaMxUserId = mapContext.get("ASTAMxUserId");
                String astaMxAccessCode = mapContext.get("ASTAMxAccessCode");
                String aap = mapContext.get("aap");
                String transactionalUser = mapContext.get("transactionalUser");
                String language = mapContext.get("language");
                String callingChannel = mapContext.get("callingChannel");
                String backendSessionId = mapContext.get("backendSessionID");
                String backendSessionPreOpened = mapContext.get("backendSessionPreOpened");
                String clientId = mapContext.get("clientId");
                String physicalOrigin = mapContext.get("physicalOrigin");
                String channelDialogId = mapContext.get("channelDialogId");
                String accountingTerminal = mapContext.get("accountingTerminal");
                String logicalTerminal = mapContext.get("logicalTerminal");
                // Keys missing from the JSON read as null and are passed to setProperty in the
                // same way as explicit nulls. shared and profilable are not restored into the
                // target.
                target.setProperty("version", version);
                target.setProperty("user", user);
                target.setProperty("ASTAMxUserId", astaMxUserId);
                target.setProperty("ASTAMxAccessCode", astaMxAccessCode);
                target.setProperty("aap", aap);
                target.setProperty("transactionalUser", transactionalUser);
                target.setProperty("language", language);
                target.setProperty("callingChannel", callingChannel);
                target.setProperty("backendSessionID", backendSessionId);
                target.setProperty("backendSessionPreOpened", backendSessionPreOpened);
                target.setProperty("clientId", clientId);
                target.setProperty("physicalOrigin", physicalOrigin);
                target.setProperty("channelDialogId", channelDialogId);
                target.setProperty("accountingTerminal", accountingTerminal);
                target.setProperty("logicalTerminal", logicalTerminal);
            } catch (ParseException e) {
                // A malformed context is logged with its cause and otherwise ignored, so the
                // caller gets no exception.
                if (LOG.isErrorEnabled()) {
                    LOG.error("Errors found deserializing backend context", e);
                }
            }
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Backend context deserialized: " + target);
        }
    }
}
