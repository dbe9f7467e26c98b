package com.rensatec.jee.arq.spring.core.servicing.gce;

import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;
import com.rensatec.jee.arq.spring.core.servicing.context.BackendContext;
import com.rensatec.jee.arq.spring.core.servicing.context.ContextProvider;
import com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition.Architecture;
import com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition.ErrorDefinitions;
import com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition.ErrorMetainfo;
import com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition.ErrorMetainfoProperty;
import com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition.ErrorSeverity;
import com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition.ObjectFactory;
import com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorInstance;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;

/**
 * Implementation of the {@link ErrorManager} that loads XML Error Definitions
 * from database.
 */
public class ErrorManagerDatabaseImpl implements ErrorManager, ApplicationContextAware
{

    /**
     * Default logger for this class.
     */
    private static final Log LOG = LogFactory.getLog(ErrorManagerDatabaseImpl.class);

    /**
     * Implemented version for the ErrorInstance object.
     */
    private static final int ERROR_INSTANCE_VERSION = 1;

    /**
     * QName for the attribute that identifies the targeted business service for
     * the {@link ErrorDefinitions} element, the attribute should belong to the
     * extension namespace.
     */
    private static final QName BUSINESS_SERVICE_ATTRIBUTE_QNAME = new QName(
                                                                            "http://rensatec.com/arq-spring-servicing/gce-extension",
                                                                            "business-service");

    /**
     * QName for the attribute that identifies the http status code for the
     * {@link ErrorDefinition} element, the attribute should belong to the
     * extension namespace.
     */
    private static final QName HTTP_STATUS_ATTRIBUTE_QNAME = new QName("http://rensatec.com/arq-spring-servicing/gce-extension",
                                                                       "http-status");

    /**
     * QName for the attribute that identifies the channel for the
     * {@link ErrorMessage} element, the attribute should belong to the
     * extension namespace.
     */
    private static final QName CHANNEL_ATTRIBUTE_QNAME = new QName("http://rensatec.com/arq-spring-servicing/gce-extension",
                                                                   "channel");

    /**
     * QName for the attribute that identifies the medium for the
     * {@link ErrorMessage} element, the attribute should belong to the
     * extension namespace.
     */
    private static final QName MEDIUM_ATTRIBUTE_QNAME = new QName("http://rensatec.com/arq-spring-servicing/gce-extension",
                                                                  "medium");

    /**
     * QName for the attribute that identifies the product service for the
     * {@link ErrorMessage} element, the attribute should belong to the
     * extension namespace.
     */
    private static final QName SERVICE_ATTRIBUTE_QNAME = new QName("http://rensatec.com/arq-spring-servicing/gce-extension",
                                                                   "service");

    /**
     * Internal error definitions loaded from the configured files.
     */
    private final Map<String, InternalErrorDefinition> internalErrorDefinitions = new HashMap<String, InternalErrorDefinition>();

    /**
     * Reference to application context.
     */
    private ApplicationContext applicationContext;

    /**
     * The configuration manager reference.
     */
    private ConfigurationManager configurationManager;

    /**
     * The Context Provider reference
     */
    private ContextProvider contextProvider;

    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public void setConfigurationManager(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    public void setContextProvider(ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Returns all the resources that matches the given pattern as
     * InputStream's. If there are no resources found, an empty list is
     * returned.
     * 
     * @param pattern
     *            The wildcard pattern.
     * 
     * @return List<InputStream> The matching resources.
     */
    private List<InputStream> getResourcesAsInputStream(final String pattern) {
        // Always returns a list, never null. It is empty when nothing matches or the lookup fails.
        final List<InputStream> result = new ArrayList<InputStream>();
        try {
            final Resource[] resources = this.applicationContext.getResources(pattern);
            // Guards against a null resource array, which is logged as no resources found.
            if (resources != null) {
                for (Resource resource : resources) {

                    // For a URL resource that resolves to a file, the stream is opened through the
                    // file system. If getFile fails, the original URL resource is read. If opening
                    // the file stream fails, the catch retries the same file-system resource
                    // because the variable was already reassigned.
                    if (resource instanceof UrlResource) {
                        try {
                            // Prefer reading URL resources through the file system when they resolve to a file
                            resource = new FileSystemResource(resource.getFile());
                            result.add(resource.getInputStream());
                        } catch (IOException e) {
                            result.add(resource.getInputStream());
                        }
                    } else {
                        result.add(resource.getInputStream());
                    }

                }
            } else {
                ErrorManagerDatabaseImpl.LOG.warn("No resources found with pattern " + pattern);
            }
        } catch (IOException e) {
            // An IOException from any stream ends the scan. The streams already opened are still
            // returned.
            ErrorManagerDatabaseImpl.LOG.error("Errors found while looking for resources with pattern " + pattern, e);
        }
        return result;
    }

    /**
     * Returns all the resources whose content may contain error definitions.
     * 
     * @return List<InputStream> The resources.
     */
    private List<InputStream> getErrorDefinitionResources() {
        return getErrorDefinitionFromDataBase();

    }

    /**
     * Locates the "errors_*.xml" resources through the configuration manager
     * and, for non root configuration managers, the
     * "errors_<business-service>*.xml" classpath resources.
     * 
     * @return List<InputStream> The resources.
     */

    private List<InputStream> getErrorDefinitionFromDataBase() {

        final List<InputStream> result = new ArrayList<InputStream>();

        // Loaded first, so duplicate aliases in the classpath resources below override these.
        result.addAll(configurationManager.getResourceAsInputStream("errors_*.xml"));

        if (!this.configurationManager.isRootConfigurationManager()) {
            final StringBuilder builder = new StringBuilder();
            // Example: a filename token "abc" gives "classpath*:/META-INF/spring/errors_abc*.xml",
            // which is searched across every classpath root.
            builder.append("classpath*:/META-INF/spring/errors_")
                    .append(this.configurationManager.getServiceLogicalIdAsFilenameToken()).append("*.xml");
            result.addAll(getResourcesAsInputStream(builder.toString()));
        }
        return result;
    }

    /**
     * The initialization code of this bean. It reads all the error definitions
     * from the located resources and store them on memory to quickly access
     * any error definition.
     */
    public void init() {

        JAXBContext jaxbContext;
        try {
            // Without a JAXB context nothing can be parsed, so init returns with no definitions
            // loaded, and every later getErrorInstance call throws IllegalArgumentException.
            jaxbContext = JAXBContext.newInstance(ObjectFactory.class);
        } catch (JAXBException e) {
            if (ErrorManagerDatabaseImpl.LOG.isErrorEnabled()) {
                ErrorManagerDatabaseImpl.LOG.error("Errors found while reading error definitions", e);
            }
            return;
        }

        final List<InputStream> errorDefinitionResources = getErrorDefinitionResources();
        if (ErrorManagerDatabaseImpl.LOG.isInfoEnabled()) {
            ErrorManagerDatabaseImpl.LOG.info("Loading error definition resources: " + errorDefinitionResources);
        }
        // A resource that fails to read or parse is logged and skipped, so the remaining resources
        // still load.
        for (InputStream errorDefinitionResource : errorDefinitionResources) {
            try {
                loadErrorDefinitions(errorDefinitionResource, jaxbContext);
            } catch (IOException e) {
                if (ErrorManagerDatabaseImpl.LOG.isErrorEnabled()) {
                    ErrorManagerDatabaseImpl.LOG.error("Errors found while reading error definitions, resource: "
                            + errorDefinitionResource, e);
                }
            } catch (JAXBException e) {
                if (ErrorManagerDatabaseImpl.LOG.isErrorEnabled()) {
                    ErrorManagerDatabaseImpl.LOG.error("Errors found while reading error definitions, resource: "
                            + errorDefinitionResource, e);
                }
            }
        }
        // At debug level each definition is also listed using InternalErrorDefinition.toString.
        if (ErrorManagerDatabaseImpl.LOG.isDebugEnabled()) {
            ErrorManagerDatabaseImpl.LOG.debug(this.internalErrorDefinitions.keySet().size()
                    + " error definitions loaded: " + this.internalErrorDefinitions.values());
        } else if (ErrorManagerDatabaseImpl.LOG.isInfoEnabled()) {
            ErrorManagerDatabaseImpl.LOG.info(this.internalErrorDefinitions.keySet().size()
                    + " error definitions loaded");
        }
    }

    /**
     * Parse the given resource as an XML Error Definitions, it throws an
     * exception if the resource can not be parsed as expected.
     * 
     * @param resourceInputStream
     *            The resource.
     * @param jaxbContext
     *            The jaxb context to unmarshal the errors definitions.
     * @throws IOException
     *             If the resource can not be located or read.
     * @throws JAXBException
     *             If the resource can not be read as an XML Error Definitions.
     */
    private void loadErrorDefinitions(InputStream resourceInputStream, final JAXBContext jaxbContext)
            throws IOException, JAXBException {
        // A new unmarshaller is created for each resource, while the JAXB context is shared.
        final Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
        final Object result = unmarshaller.unmarshal(resourceInputStream);
        // Parsed documents whose root is not ErrorDefinitions are ignored without a log entry.
        if (result instanceof ErrorDefinitions) {
            final ErrorDefinitions errorDefinitions = (ErrorDefinitions) result;
            addErrorDefinitions(errorDefinitions);
        }
    }

    /**
     * Adds the {@link ErrorDefinitions} to the error management components if
     * necessary.
     * 
     * @param errorDefinitions
     *            The error definitions.
     */
    private void addErrorDefinitions(final ErrorDefinitions errorDefinitions) {
        final Architecture architecture = errorDefinitions.getArchitecture();

        // check if architecture is supported
        if (!Architecture.SPRING_SERVICING_ARCHITECTURE.equals(architecture)) {
            if (ErrorManagerDatabaseImpl.LOG.isWarnEnabled()) {
                ErrorManagerDatabaseImpl.LOG
                        .warn("Ignoring error definitions targeted to unknown architecture, supported architecture is SpringServicingArchitecture");
            }
            return;
        }

        final String application = errorDefinitions.getApplication();

        // check if application is supported
        if (!(this.configurationManager.getArchitectureUUAA().equals(application) || (!this.configurationManager
                .isRootConfigurationManager() && this.configurationManager.getApplicationUUAA().equals(application)))) {
            if (ErrorManagerDatabaseImpl.LOG.isWarnEnabled()) {
                if (this.configurationManager.isRootConfigurationManager()) {
                    ErrorManagerDatabaseImpl.LOG
                            .warn("Ignoring error definitions targeted to unknown application, supported application is "
                                    + this.configurationManager.getArchitectureUUAA());
                } else {
                    ErrorManagerDatabaseImpl.LOG
                            .warn("Ignoring error definitions targeted to unknown application, supported applications are "
                                    + this.configurationManager.getArchitectureUUAA()
                                    + " and "
                                    + this.configurationManager.getApplicationUUAA());
                }
            }
            return;
        }

        // read business service if present
        final String businessService = errorDefinitions.getOtherAttributes().get(
                ErrorManagerDatabaseImpl.BUSINESS_SERVICE_ATTRIBUTE_QNAME);

        // check if business service is supported
        if (businessService != null && !this.configurationManager.getServiceLogicalId().equals(businessService)) {
            if (ErrorManagerDatabaseImpl.LOG.isWarnEnabled()) {
                ErrorManagerDatabaseImpl.LOG
                        .warn("Ignoring error definitions targeted to unknown business service, supported business service is "
                                + this.configurationManager.getServiceLogicalId());
            }
            return;
        }

        // Family is copied into each definition of this document.
        final String family = errorDefinitions.getFamily();

        // check if family is not null
        if (family == null) {
            if (ErrorManagerDatabaseImpl.LOG.isWarnEnabled()) {
                ErrorManagerDatabaseImpl.LOG.warn("Ignoring error definitions targeted to unknown family");
            }
            return;
        }

        // finally add the error definitions
        for (com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition.ErrorDefinition errorDefinition : errorDefinitions
                .getErrorDefinition()) {
            // The architecture is passed as a literal string. The enum check above guarantees only
            // the supported architecture reaches this point.
            addErrorDefinition("SpringServicingArchitecture", application, businessService, family, errorDefinition);
        }
    }

    /**
     * Adds the {@link com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition.ErrorDefinition} to the error
     * management components.
     * 
     * @param architecture
     *            The architecture.
     * @param application
     *            The application.
     * @param businessService
     *            The (optional) business service.
     * @param family
     *            The family.
     * @param errorDefinition
     *            The error definition.
     */
    private void addErrorDefinition(String architecture, String application, String businessService, String family,
                                    com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition.ErrorDefinition errorDefinition) {

        final String alias = errorDefinition.getAlias();
        if (alias == null) {
            if (ErrorManagerDatabaseImpl.LOG.isWarnEnabled()) {
                ErrorManagerDatabaseImpl.LOG.warn("Ignoring error definition without alias");
            }
            return;
        }

        final int code = errorDefinition.getCode();

        final ErrorSeverity errorSeverity = errorDefinition.getSeverity();
        if (errorSeverity == null && ErrorManagerDatabaseImpl.LOG.isWarnEnabled()) {
            ErrorManagerDatabaseImpl.LOG.warn("Ignoring error definition without severity");
        }

        final ErrorMetainfo errorMetainfo = errorDefinition.getMetainfo();
        final String httpStatusString = errorDefinition.getOtherAttributes().get(
                ErrorManagerDatabaseImpl.HTTP_STATUS_ATTRIBUTE_QNAME);

        int httpStatus = 500;
        try {
            // Integer.parseInt throws on a missing (null) or non-numeric http-status attribute.
            // The whole definition is then dropped by the catch below.
            httpStatus = Integer.parseInt(httpStatusString);
            final InternalErrorDefinition internalErrorDefinition = new InternalErrorDefinition();
            internalErrorDefinition.setArchitecture(architecture);
            internalErrorDefinition.setApplication(application);
            internalErrorDefinition.setBusinessService(businessService);
            internalErrorDefinition.setFamily(family);
            internalErrorDefinition.setAlias(alias);
            internalErrorDefinition.setCode(code);
            internalErrorDefinition.setSeverity(errorSeverity);
            internalErrorDefinition.setMetainfo(errorMetainfo);
            internalErrorDefinition.setHttpStatus(httpStatus);
            mapErrorMessages(errorDefinition.getMessage(), internalErrorDefinition);
            // Definitions are keyed by alias, so a later resource with the same alias replaces the
            // earlier one. Resources from the configuration manager are loaded before the
            // classpath ones, so the service-specific classpath files win.
            this.internalErrorDefinitions.put(alias, internalErrorDefinition);

        } catch (final Exception e) {
            if (ErrorManagerDatabaseImpl.LOG.isWarnEnabled()) {
                ErrorManagerDatabaseImpl.LOG.warn("Ignoring error definition with incorrect http status code");
            }
            // Ignore errorInstance with incorrect http status
        }

    }

    /**
     * Maps the given error messages to the internal error definition index.
     * 
     * @param errorMessages
     *            The error messages.
     * @param internalErrorDefinition
     *            The internal error definition to populate.
     */
    private void mapErrorMessages(final List<com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition.ErrorMessage> errorMessages,
                                  final InternalErrorDefinition internalErrorDefinition) {
        // A null message list leaves the definition with no messages, and getMessage then returns
        // null.
        if (errorMessages != null) {
            for (final com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition.ErrorMessage xmlErrorMessage : errorMessages) {
                final String lang = xmlErrorMessage.getLang();
                // Channel, medium and service are optional extension attributes. When absent they
                // are null and index the message as the default for that level.
                final String channel = xmlErrorMessage.getOtherAttributes().get(
                        ErrorManagerDatabaseImpl.CHANNEL_ATTRIBUTE_QNAME);

                final String medium = xmlErrorMessage.getOtherAttributes().get(
                        ErrorManagerDatabaseImpl.MEDIUM_ATTRIBUTE_QNAME);

                final String service = xmlErrorMessage.getOtherAttributes().get(
                        ErrorManagerDatabaseImpl.SERVICE_ATTRIBUTE_QNAME);

                final String value = xmlErrorMessage.getValue();
                internalErrorDefinition.addMessage(channel, medium, service, lang, value);
            }
        }
    }

    /**
     * Provides the {@link ErrorDefinition} for the given error definition
     * alias, if no such error definition exists it returns null.
     * 
     * @param alias
     *            The error definition alias.
     * @return The corresponding error definition.
     */
    @Override
    public ErrorDefinition getErrorDefinition(String alias) {
        return this.internalErrorDefinitions.get(alias);
    }

    /**
     * Provides a new {@link ErrorInstance} for the given error definition
     * alias;
     * 
     * @param alias
     *            The error definition alias.
     * @param messageParameters
     *            message parameters.
     * @return The error instance.
     * @throws IllegalArgumentException
     *             If there is no error for the given alias.
     */
    public ErrorInstance getErrorInstance(final String alias, String... messageParameters)
            throws IllegalArgumentException {
        // Delegates with no cause, so no system error cause is set.
        return this.getErrorInstance(alias, null, messageParameters);
    }

    /**
     * Provides a new {@link ErrorInstance} for the given error definition
     * alias, the exception parameter is mapped to the error instance system
     * information as the cause.
     * 
     * @param alias
     *            The error definition alias.
     * @param cause
     *            The exception.
     * @param messageParameters
     *            message parameters.
     * @return The error instance.
     * @throws IllegalArgumentException
     *             If there is no error for the given alias.
     */
    public ErrorInstance getErrorInstance(final String alias, final Throwable cause, String... messageParameters)
            throws IllegalArgumentException {
        // Aliases are resolved only against definitions loaded by init, and an unknown alias is
        // reported as an argument error, not as null.
        final InternalErrorDefinition internalErrorDefinition = this.internalErrorDefinitions.get(alias);
        if (internalErrorDefinition == null) {
            throw new IllegalArgumentException("No such error definition: " + alias);
        }

        // Read backend context information for localized variable message
        final BackendContext backendContext = this.contextProvider.getInvocationContext().getBackendContext();
        // Blank or whitespace-only context values are turned into null by clean, so they select
        // the default (null-keyed) messages rather than a channel, medium or service named "".
        final String channel = this.clean(backendContext.getProperty("callingChannel"));
        final String medium = this.clean(backendContext.getProperty("accessMedium"));
        final String service = this.clean(backendContext.getProperty("productService"));
        final String language = this.clean(backendContext.getProperty("language"));
        final String country = this.clean(backendContext.getProperty("country"));

        // Read from the current invocation context, so this method needs an active invocation.
        final String consumerRequestId = this.contextProvider.getInvocationContext().getConsumerRequestId();
        // May be null when no message matches at any fallback level.
        String message = internalErrorDefinition.getMessage(channel, medium, service, language, country);

        if (messageParameters != null && message != null) {
            // A varargs call with no parameters passes an empty array, not null, so a found message
            // always goes through MessageFormat. Single quotes are quoting characters there, so a
            // definition must write "Can''t" to produce "Can't".
            final MessageFormat formatter = new MessageFormat(message);
            message = formatter.format(messageParameters);
        }

        // Finally build the error instance
        final ErrorInstance errorInstance = new ErrorInstance();
        errorInstance.setVersion(ErrorManagerDatabaseImpl.ERROR_INSTANCE_VERSION);
        errorInstance.setConsumerRequestId(consumerRequestId);
        // The alias serves as both the public and the system error code, and the same message is
        // used for both descriptions.
        errorInstance.setErrorCode(alias);
        errorInstance.setErrorMessage(message);
        errorInstance.setErrorMetainfo(this.mapErrorDefinitionMetainfo(internalErrorDefinition.getMetainfo()));
        errorInstance.setHttpStatus(internalErrorDefinition.getHttpStatus());
        errorInstance.setSeverity(this.mapErrorDefinitionSeverity(internalErrorDefinition.getSeverity()));
        errorInstance.setSystemErrorCode(alias);
        errorInstance.setSystemErrorDescription(message);

        // If we have cause, we set it on system error cause, we want to ensure
        // at least one value for system error cause, so try various methods.
        String systemErrorCause = null;
        // Chain to get a non-null cause text. Throwable's default getLocalizedMessage returns
        // getMessage, and its toString falls back to the class name when there is no message.
        if (cause != null) {
            // Try first pick the localized message of the exception
            systemErrorCause = cause.getLocalizedMessage();
            // If not present (null) get message of the exception directly
            if (systemErrorCause == null) {
                systemErrorCause = cause.getMessage();
            }
            // If still null get complete exception description
            if (systemErrorCause == null) {
                systemErrorCause = cause.toString();
            }
            // Put whatever we get if it is not successfully null
            if (systemErrorCause != null) {
                errorInstance.setSystemErrorCause(systemErrorCause);
            }
        }

        return errorInstance;
    }

    /**
     * Trims the value and turns null or empty results into null, so the message index sees one
     * form of "absent".
     */
    private String clean(final String value) {
        if (value == null) {
            return null;
        }
        String cleanedValue = value.trim();
        if ("".equals(cleanedValue)) {
            cleanedValue = null;
        }
        return cleanedValue;
    }

    /**
     * Returns the mapping of the {@link ErrorSeverity} from the error
     * definition information to the error instance information.
     * 
     * @param errorDefinitionSeverity
     *            The error definition information.
     * @return The error instance information.
     */
    private com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorSeverity mapErrorDefinitionSeverity(
                                                                                                              ErrorSeverity errorDefinitionSeverity) {
        // Required before the switch, because switching on a null enum throws
        // NullPointerException.
        if (errorDefinitionSeverity == null) {
            return null;
        }

        switch (errorDefinitionSeverity) {
            case ERROR:
                return com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorSeverity.ERROR;
            case FATAL:
                return com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorSeverity.FATAL;
            case CRITICAL:
                return com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorSeverity.CRITICAL;
        }
        // Any other severity is mapped to ERROR
        return com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorSeverity.ERROR;
    }

    /**
     * Returns the mapping of the {@link ErrorMetainfo} from the error
     * definition information to the error instance information.
     * 
     * @param errorDefinitionMetainfo
     *            The error definition information.
     * @return The error instance information.
     */
    private com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorMetainfo mapErrorDefinitionMetainfo(
                                                                                                               ErrorMetainfo errorDefinitionMetainfo) {
        // Copies each property into a new instance-side object, so the returned metainfo shares no
        // property objects with the stored definition. A null metainfo maps to null.
        if (errorDefinitionMetainfo != null) {
            com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorMetainfo errorInstanceMetainfo = new com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorMetainfo();
            for (ErrorMetainfoProperty errorDefinitionMetainfoProperty : errorDefinitionMetainfo.getProperty()) {
                com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorMetainfoProperty errorInstanceMetainfoProperty = new com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorMetainfoProperty();
                errorInstanceMetainfoProperty.setName(errorDefinitionMetainfoProperty.getName());
                errorInstanceMetainfoProperty.setValue(errorDefinitionMetainfoProperty.getValue());
                errorInstanceMetainfo.getProperty().add(errorInstanceMetainfoProperty);
            }
            return errorInstanceMetainfo;
        }

        return null;
    }

    /**
     * This class represents all the management information that the error
     * service manages per error.
     */
    private class InternalErrorDefinition implements ErrorDefinition {

        private String architecture;
        private String application;
        private String businessService;
        private String family;
        private int code;
        private String alias;
        private ErrorSeverity severity;
        private int httpStatus;
        private ErrorMetainfo metainfo;
        private final List<ErrorMessage> errorMessages = new ArrayList<ErrorMessage>();
        /**
         * Index nested as channel, then access medium, then product service, then language, then
         * message. A null key at any level holds the messages that omit that attribute, and
         * getMessage uses it as the default for that level.
         */
        private final Map<String, Map<String, Map<String, Map<String, String>>>> indexedMessages = new HashMap<String, Map<String, Map<String, Map<String, String>>>>();

        public String getArchitecture() {
            return architecture;
        }

        public void setArchitecture(String architecture) {
            this.architecture = architecture;
        }

        public String getApplication() {
            return application;
        }

        public void setApplication(String application) {
            this.application = application;
        }

        public String getBusinessService() {
            return businessService;
        }

        public void setBusinessService(String businessService) {
            this.businessService = businessService;
        }

        public String getFamily() {
            return family;
        }

        public void setFamily(String family) {
            this.family = family;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public ErrorSeverity getSeverity() {
            return severity;
        }

        public void setSeverity(ErrorSeverity severity) {
            this.severity = severity;
        }

        public int getHttpStatus() {
            return httpStatus;
        }

        public void setHttpStatus(int httpStatus) {
            this.httpStatus = httpStatus;
        }

        public ErrorMetainfo getMetainfo() {
            return metainfo;
        }

        public void setMetainfo(ErrorMetainfo metainfo) {
            this.metainfo = metainfo;
        }

        public List<ErrorMessage> getMessages() {
            return errorMessages;
        }

        /**
         * Adds the given error message as a message for the error definition
         * and indexes it to allow the lookup of the message based on the
         * incoming information.
         * 
         * @param channel
         *            The targeted channel, it can be null.
         * @param medium
         *            The targeted access medium, it can be null.
         * @param service
         *            The targeted product service, it can be null.
         * @param lang
         *            The language of the message.
         * @param message
         *            The message.
         */
        private void addMessage(final String channel, final String medium, final String service, final String lang,
                                final String message) {
            // Each missing level is created on demand. Null keys are valid in HashMap and stand
            // for a message without that attribute.
            Map<String, Map<String, Map<String, String>>> messagesByAccessMedium = this.indexedMessages.get(channel);
            if (messagesByAccessMedium == null) {
                messagesByAccessMedium = new HashMap<String, Map<String, Map<String, String>>>();
                this.indexedMessages.put(channel, messagesByAccessMedium);
            }
            Map<String, Map<String, String>> messagesByProductService = messagesByAccessMedium.get(medium);
            if (messagesByProductService == null) {
                messagesByProductService = new HashMap<String, Map<String, String>>();
                messagesByAccessMedium.put(medium, messagesByProductService);
            }
            Map<String, String> messagesByLanguage = messagesByProductService.get(service);
            if (messagesByLanguage == null) {
                messagesByLanguage = new HashMap<String, String>();
                messagesByProductService.put(service, messagesByLanguage);
            }
            // A repeated channel, medium, service and lang combination replaces the indexed text,
            // but the list below keeps both entries, so getMessages can return more messages than
            // the index resolves.
            messagesByLanguage.put(lang, message);
            final ErrorMessage errorMessage = new ErrorMessage();
            errorMessage.setChannel(channel);
            errorMessage.setMedium(medium);
            errorMessage.setService(service);
            errorMessage.setLang(lang);
            errorMessage.setValue(message);
            this.errorMessages.add(errorMessage);
        }

        /**
         * Finds the message related to the given information.
         * 
         * @param channel
         *            The calling channel.
         * @param medium
         *            The access medium.
         * @param service
         *            The product service.
         * @param language
         *            The language.
         * @param country
         *            The country.
         * 
         * @return The related message, null if no message is found.
         */
        private String getMessage(String channel, String medium, String service, String language, String country) {
            // Lookup goes channel, then access medium, then product service, each level falling
            // back once to its null key, which holds messages declared without that attribute. The
            // fallback is per level only: if the channel matches but its map has neither the
            // medium nor a null medium, the result is null and the default channel is not tried.
            Map<String, Map<String, Map<String, String>>> messagesByAccessMedium = this.indexedMessages.get(channel);
            // If there are no messages for the targeted channel try to locate
            // the default messages
            if (messagesByAccessMedium == null) {
                messagesByAccessMedium = this.indexedMessages.get(null);
            }
            // If still null just return null there are no messages for this
            // error definition
            if (messagesByAccessMedium == null) {
                return null;
            }
            Map<String, Map<String, String>> messagesByProductService = messagesByAccessMedium.get(medium);
            // If there are no messages for the targeted access medium try to
            // locate the default messages
            if (messagesByProductService == null) {
                messagesByProductService = messagesByAccessMedium.get(null);
            }
            // If still null just return null, there are no messages for this
            // access medium (and there are no default messages defined)
            if (messagesByProductService == null) {
                return null;
            }
            Map<String, String> messagesByLanguage = messagesByProductService.get(service);
            // If there are no messages for the targeted product service try to
            // locate the default messages
            if (messagesByLanguage == null) {
                messagesByLanguage = messagesByProductService.get(null);
            }
            // If still null just return null, there are no messages for this
            // product service (and there are no default messages defined)
            if (messagesByLanguage == null) {
                return null;
            }

            // We have messages and we have the messages index for the specific
            // product service or the default messages for the access medium

            // Lets locate first for the specific language and country
            String lang = (language == null ? "" : language.toLowerCase()) + "_"
                    + (country == null ? "" : country.toUpperCase());
            String message = messagesByLanguage.get(lang);
            // If there is no message for the specific language and country try
            // to locate for only the language
            if (message == null) {
                lang = (language == null ? "" : language.toLowerCase());
                message = messagesByLanguage.get(lang);
            }
            // Finally if still there is no message try to locate the default
            // message for this product service
            if (message == null) {
                message = messagesByLanguage.get(null);
            }
            // Return the message, null if none was found
            return message;
        }

        /**
         * Lists only identifying fields. Messages and metainfo are left out to keep the debug
         * output in init short.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("InternalErrorDefinition [alias=");
            builder.append(this.alias);
            builder.append(", application=");
            builder.append(this.application);
            builder.append(", family=");
            builder.append(this.family);
            builder.append(", code=");
            builder.append(this.code);
            builder.append(", severity=");
            builder.append(this.severity);
            builder.append(", httpStatus=");
            builder.append(this.httpStatus);
            builder.append("]");
            return builder.toString();
        }

    }

}
