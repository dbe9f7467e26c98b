/*
 * Loads error definitions from XML files at startup and turns them into localized error instances
 * on request. The resource list depends on whether the configuration manager reports a local
 * environment. Each file is unmarshalled with JAXB and kept only if its architecture, application
 * and business service match the running service. Definitions are indexed by alias in a shared
 * map, which later files can overwrite. At request time the alias is looked up and a message is
 * picked using the channel, medium, service, language and country from the invocation context.
 * That message is then formatted with the caller's parameters and copied, with severity, metainfo
 * and HTTP status, into a new error instance.
 */
package com.rensatec.jee.arq.spring.core.servicing.gce;

import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;
import com.rensatec.jee.arq.spring.core.servicing.context.BackendContext;
import com.rensatec.jee.arq.spring.core.servicing.context.ContextProvider;
import com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition.Architecture;
import com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition.ErrorDefinitions;
import com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition.ErrorMetainfo;
import com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition.ErrorSeverity;
import com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition.ObjectFactory;
import com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorInstance;

import java.io.File;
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
 * The alias map is filled only by init. init needs the application context and the configuration
 * manager to be set, and getErrorInstance also needs the context provider. The map is a plain
 * HashMap with no locking, so lookups are expected only after loading has finished.
 */
public class ErrorManagerImpl implements ErrorManager, ApplicationContextAware {

	private static final Log LOG = LogFactory.getLog(ErrorManagerImpl.class);

	/**
	 * Written into every error instance built by getErrorInstance.
	 */
	private static final int ERROR_INSTANCE_VERSION = 1;

	/**
	 * The next five names are extension attributes outside the JAXB schema. They are read through
	 * getOtherAttributes, so a missing attribute comes back as null.
	 */
	private static final QName BUSINESS_SERVICE_ATTRIBUTE_QNAME = new QName("http://rensatec.com/arq-spring-servicing/gce-extension",
			"business-service");

	private static final QName HTTP_STATUS_ATTRIBUTE_QNAME = new QName("http://rensatec.com/arq-spring-servicing/gce-extension",
			"http-status");

	private static final QName CHANNEL_ATTRIBUTE_QNAME = new QName(
			"http://rensatec.com/arq-spring-servicing/gce-extension", "channel");

	private static final QName MEDIUM_ATTRIBUTE_QNAME = new QName(
			"http://rensatec.com/arq-spring-servicing/gce-extension", "medium");

	private static final QName SERVICE_ATTRIBUTE_QNAME = new QName(
			"http://rensatec.com/arq-spring-servicing/gce-extension", "service");

	/**
	 * Keyed by alias. A later definition with the same alias replaces the earlier one, so the
	 * order in which resources are loaded decides which definition wins.
	 */
	private Map<String, InternalErrorDefinition> internalErrorDefinitions = new HashMap<>();

	private ApplicationContext applicationContext;

	private ConfigurationManager configurationManager;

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
	 * Resolves a Spring resource pattern. URL resources that can be turned into a file are wrapped
	 * as file system resources; all others are kept unchanged. A lookup failure is logged and
	 * yields an empty list, so a bad pattern never stops loading.
	 */
	private List<Resource> getResources(String pattern) {
		List<Resource> result = new ArrayList<>();

		try {
			Resource[] resources = applicationContext.getResources(pattern);
			if (resources != null) {
				for (Resource resource : resources) {
					// resource.getFile throws IOException when the URL is not a file, for example
					// an entry inside a jar. That resource is then added unchanged.
					if (resource instanceof UrlResource) {
						try {
							File resourceFile = resource.getFile();
							// file found!
							result.add(new FileSystemResource(resourceFile));
						}
						// not resolvable as a file
						catch (IOException e) {
							// keep the original resource
							result.add(resource);
						}
					}
					// not an url resource
					else {
						result.add(resource);
					}
				}
			} else {
				LOG.warn(new StringBuilder().append("No resources found with pattern ").append(pattern).toString());
			}
		} catch (IOException e) {
			LOG.error(new StringBuilder().append("Errors found while looking for resources with pattern ").append(pattern).toString(), e);
		}

		return result;
	}

	/**
	 * Only the source of the architecture definitions differs between the two branches. Both add
	 * the service's own classpath definitions unless this is the root configuration manager.
	 */
	private List<Resource> getErrorDefinitionResources() {
		if (configurationManager.isLocalEnvironment()) {
			return getLocalErrorDefinitionResources();
		} else {
			return getCorporativeErrorDefinitionResources();
		}
	}

	/**
	 * Architecture files come first and service files last. Because later aliases overwrite
	 * earlier ones, a service definition replaces an architecture definition with the same alias.
	 */
	private List<Resource> getLocalErrorDefinitionResources() {
		List<Resource> result = new ArrayList<>();

		// architecture error definitions from the classpath
		result.addAll(getResources("classpath*:/META-INF/arq-spring-servicing/errors_*.xml"));

		// service error definitions from the classpath
		if (!configurationManager.isRootConfigurationManager()) {
			// The pattern takes the form classpath*:/META-INF/spring/errors_<token>*.xml, where
			// the token is the service logical id in filename form. classpath*: collects matches
			// from every classpath root, not just the first.
			StringBuilder builder = new StringBuilder();
			builder.append("classpath*:/META-INF/spring/errors_");
			builder.append(configurationManager.getServiceLogicalIdAsFilenameToken()).append("*.xml");
			result.addAll(getResources(builder.toString()));
		}

		return result;
	}

	/**
	 * Architecture definitions come from the file system under the corporative configuration root
	 * and the architecture UUAA, not from the classpath. Service definitions are appended after
	 * them, so they take precedence on duplicate aliases.
	 */
	private List<Resource> getCorporativeErrorDefinitionResources() {
		List<Resource> result = new ArrayList<>();

		// if the corporative default.properties exists, load errors from its cfg
		// directory, otherwise from the multipais/multicanal cfg directory
		StringBuilder builder = new StringBuilder();
		// The existence of default.properties is only a marker that selects the directory. The
		// properties file itself is never read here.
		builder.append(configurationManager.getCorporativeConfigurationFilesystemRoot()).append('/')
				.append(configurationManager.getArchitectureUUAA()).append("/online").append("/cfg/")
				.append("default.properties");
		File corporativeDefaultPropertiesFile = new File(builder.toString());

		// With root R and UUAA U, the pattern is file:R/U/online/cfg/errors_*.xml when the marker
		// exists, and file:R/U/online/multipais/multicanal/cfg/errors_*.xml otherwise.
		if (corporativeDefaultPropertiesFile.exists()) {
			builder = new StringBuilder();
			builder.append("file:").append(configurationManager.getCorporativeConfigurationFilesystemRoot())
					.append('/').append(configurationManager.getArchitectureUUAA()).append("/online")
					.append("/cfg/errors_").append("*.xml");
			result.addAll(getResources(builder.toString()));
		} else {
			builder = new StringBuilder();
			builder.append("file:").append(configurationManager.getCorporativeConfigurationFilesystemRoot())
					.append('/').append(configurationManager.getArchitectureUUAA()).append("/online")
					.append("/multipais").append("/multicanal/cfg/errors_")
					.append("*.xml");
			result.addAll(getResources(builder.toString()));
		}

		// service error definitions from the classpath
		if (!configurationManager.isRootConfigurationManager()) {
			builder = new StringBuilder();
			builder.append("classpath*:/META-INF/spring/errors_");
			builder.append(configurationManager.getServiceLogicalIdAsFilenameToken()).append("*.xml");
			result.addAll(getResources(builder.toString()));
		}

		return result;
	}

	/**
	 * Initialization method that fills the alias map. If the JAXB context cannot be built, nothing
	 * is loaded and later lookups throw IllegalArgumentException.
	 */
	public void init() {
		JAXBContext jaxbContext = null;

		try {
			// The context is built from the definition ObjectFactory, so only the definition
			// schema can be unmarshalled. It is created once and shared by every file.
			jaxbContext = JAXBContext.newInstance(ObjectFactory.class);
		} catch (JAXBException e) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Errors found while reading error definitions", e);
			}

			return;
		}

		// The list is logged before loading, so the log shows every file that was tried, including
		// those that failed or were ignored.
		List<Resource> errorDefinitionResources = getErrorDefinitionResources();

		if (LOG.isInfoEnabled()) {
			LOG.info(new StringBuilder().append("Loading error definition resources: ").append(errorDefinitionResources)
					.toString());
		}

		// An I/O or parse failure in one file is logged and skipped, so the remaining files still
		// load.
		for (Resource errorDefinitionResource : errorDefinitionResources) {
			try {
				loadErrorDefinitions(errorDefinitionResource, jaxbContext);
			} catch (IOException e) {
				if (LOG.isErrorEnabled()) {
					LOG.error(
							new StringBuilder().append("Errors found while reading error definitions, resource: ")
									.append(errorDefinitionResource).toString(),
							e);
				}
			} catch (JAXBException e) {
				if (LOG.isErrorEnabled()) {
					LOG.error(
							new StringBuilder().append("Errors found while reading error definitions, resource: ")
									.append(errorDefinitionResource).toString(),
							e);
				}
			}
		}

		// At debug level every loaded definition is listed through its toString; at info level
		// only the count is logged.
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder().append(internalErrorDefinitions.keySet().size())
					.append(" error definitions loaded: ").append(internalErrorDefinitions.values()).toString());
		} else if (LOG.isInfoEnabled()) {
			LOG.info(new StringBuilder().append(internalErrorDefinitions.keySet().size())
					.append(" error definitions loaded").toString());
		}
	}

	/**
	 * Creates a fresh unmarshaller for each file, as JAXB unmarshallers are not meant to be
	 * shared. The stream is closed before the result is inspected.
	 */
	private void loadErrorDefinitions(Resource resource, JAXBContext jaxbContext) throws IOException, JAXBException {
		Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

		Object result;
		try (InputStream inputStream = resource.getInputStream()) {
			result = unmarshaller.unmarshal(inputStream);
		}
		// A document whose root does not unmarshal to ErrorDefinitions is dropped without any log
		// entry.
		if (result instanceof ErrorDefinitions) {
			ErrorDefinitions errorDefinitions = (ErrorDefinitions) result;
			addErrorDefinitions(errorDefinitions);
		}
	}

	/**
	 * Filters a whole file before any of its definitions is added. A rejected file adds nothing
	 * and logs one warning.
	 */
	private void addErrorDefinitions(ErrorDefinitions errorDefinitions) {
		Architecture architecture = errorDefinitions.getArchitecture();
		if (Architecture.SPRING_SERVICING_ARCHITECTURE.equals(architecture)) {
			// The file applies if its application equals the architecture UUAA, or, outside the
			// root manager, the application UUAA. With architecture UUAA A and application UUAA B,
			// a non-root service accepts A and B, and the root accepts only A.
			String application = errorDefinitions.getApplication();

			// Verifica si la definición de errores es aplicable a la aplicación
			if (!(configurationManager.getArchitectureUUAA().equals(application)
					|| (!configurationManager.isRootConfigurationManager()
							&& configurationManager.getApplicationUUAA().equals(application)))) {
				if (LOG.isWarnEnabled()) {
					if (configurationManager.isRootConfigurationManager()) {
						LOG.warn(new StringBuilder().append(
								"Ignoring error definitions targeted to unknown application, supported application is ")
								.append(configurationManager.getArchitectureUUAA()).toString());
					} else {
						LOG.warn(new StringBuilder().append(
								"Ignoring error definitions targeted to unknown application, supported applications are ")
								.append(configurationManager.getArchitectureUUAA()).append(" and ")
								.append(configurationManager.getApplicationUUAA()).toString());
					}
				}

				return;
			}

			// A missing business-service attribute makes the file apply to every service. When
			// present, it must equal the service logical id exactly.
			String businessService = errorDefinitions.getOtherAttributes().get(BUSINESS_SERVICE_ATTRIBUTE_QNAME);

			// Verifica si la definición de errores es aplicable al servicio de
			// negocio
			if (!(businessService == null || configurationManager.getServiceLogicalId().equals(businessService))) {
				if (LOG.isWarnEnabled()) {
					LOG.warn(new StringBuilder().append(
							"Ignoring error definitions targeted to unknown business service, supported business service is ")
							.append(configurationManager.getServiceLogicalId()).toString());
				}

				return;
			}

			// Without a family attribute the whole file is ignored, even if every definition in it
			// is otherwise valid.
			String family = errorDefinitions.getFamily();
			if (family != null) {
				for (com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition.ErrorDefinition errorDefinition : errorDefinitions
						.getErrorDefinition()) {
					// The architecture is recorded as a fixed name rather than the enum read from
					// the file. Application, business service and family come from the enclosing
					// file and are shared by each of its definitions.
					addErrorDefinition("SpringServicingArchitecture", application, businessService,
							family, errorDefinition);
				}
			} else {
				if (LOG.isWarnEnabled()) {
					LOG.warn("Ignoring error definitions targeted to unknown family");
				}
			}
		} else {
			if (LOG.isWarnEnabled()) {
				LOG.warn("Ignoring error definitions targeted to unknown architecture, supported architecture is SpringServicingArchitecture");
			}
		}
	}

	/**
	 * Validates one definition and stores it under its alias. Definitions with no alias or no
	 * severity are dropped with a warning.
	 */
	private void addErrorDefinition(String architecture, String application, String businessService,
			String family, com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition.ErrorDefinition errorDefinition) {
		String alias = errorDefinition.getAlias();
		if (alias == null) {
			if (LOG.isWarnEnabled()) {
				LOG.warn("Ignoring error definition without alias");
			}
			return;
		}

		int code = errorDefinition.getCode();

		ErrorSeverity errorSeverity = errorDefinition.getSeverity();
		if (errorSeverity == null) {
			if (LOG.isWarnEnabled()) {
				LOG.warn("Ignoring error definition without severity");
			}
			return;
		}

		ErrorMetainfo errorMetainfo = errorDefinition.getMetainfo();

		// The HTTP status comes only from the http-status extension attribute.
		String httpStatusString = errorDefinition.getOtherAttributes().get(HTTP_STATUS_ATTRIBUTE_QNAME);
		int httpStatus = 500;
		try {
			// Everything up to the put sits inside the try. If the attribute is missing or not an
			// integer, parseInt throws and the definition is dropped with the http status warning.
			// An exception raised while mapping messages is reported with the same warning.
			httpStatus = Integer.parseInt(httpStatusString);

			InternalErrorDefinition internalErrorDefinition = new InternalErrorDefinition();
			internalErrorDefinition.setArchitecture(architecture);
			internalErrorDefinition.setApplication(application);
			internalErrorDefinition.setBusinessService(businessService);
			internalErrorDefinition.setFamily(family);
			internalErrorDefinition.setAlias(alias);
			internalErrorDefinition.setCode(code);
			internalErrorDefinition.setSeverity(errorSeverity);
			internalErrorDefinition.setMetainfo(errorMetainfo);
			internalErrorDefinition.setHttpStatus(httpStatus);

			// The messages are indexed before the put, so a definition is never visible in the map
			// without its messages.
			mapErrorMessages(errorDefinition.getMessage(), internalErrorDefinition);

			internalErrorDefinitions.put(alias, internalErrorDefinition);
		} catch (Exception e) {
			if (LOG.isWarnEnabled()) {
				LOG.warn("Ignoring error definition with incorrect http status code");
			}
		}

	}

	/**
	 * Copies each XML message into the definition's index. The channel, medium and service
	 * extension attributes can be null, and null becomes the wildcard key that lookups fall back
	 * to.
	 */
	private void mapErrorMessages(List<com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition.ErrorMessage> errorMessages,
			InternalErrorDefinition internalErrorDefinition) {
		if (errorMessages != null) {
			for (com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition.ErrorMessage xmlErrorMessage : errorMessages) {
				String lang = xmlErrorMessage.getLang();
				String channel = xmlErrorMessage.getOtherAttributes().get(CHANNEL_ATTRIBUTE_QNAME);
				String medium = xmlErrorMessage.getOtherAttributes().get(MEDIUM_ATTRIBUTE_QNAME);
				String service = xmlErrorMessage.getOtherAttributes().get(SERVICE_ATTRIBUTE_QNAME);
				String value = xmlErrorMessage.getValue();

				internalErrorDefinition.addMessage(channel, medium, service, lang, value);
			}
		}
	}

	/**
	 * Inner class, so each instance is tied to its manager. It stores messages twice: as a list
	 * for getMessages and as a nested index for lookups.
	 */
	private class InternalErrorDefinition implements
			com.rensatec.jee.arq.spring.core.servicing.gce.ErrorDefinition {

		private String architecture;

		private String application;

		private String businessService;

		private String family;

		private int code;

		private String alias;

		private ErrorSeverity severity;

		private int httpStatus;

		private ErrorMetainfo metainfo;

		/**
		 * Keeps every message in the order added, including ones whose index slot was later
		 * overwritten.
		 */
		private List<ErrorMessage> errorMessages;

		/**
		 * Nested by channel, then medium, then service, then language. A null key at any level is
		 * the default entry used when no exact key matches.
		 */
		private Map<String, Map<String, Map<String, Map<String, String>>>> indexedMessages;

		public InternalErrorDefinition() {
			errorMessages = new ArrayList<>();
			indexedMessages = new HashMap<>();
		}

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

		@Override
		public int getHttpStatus() {
			return httpStatus;
		}

		public void setHttpStatus(int httpStatus) {
			this.httpStatus = httpStatus;
		}

		@Override
		public ErrorMetainfo getMetainfo() {
			return metainfo;
		}

		public void setMetainfo(ErrorMetainfo metainfo) {
			this.metainfo = metainfo;
		}

		/**
		 * Returns the internal list itself, not a copy.
		 */
		@Override
		public List<ErrorMessage> getMessages() {
			return errorMessages;
		}

		/**
		 * Creates the missing levels of the index on demand. A second message with the same
		 * channel, medium, service and language replaces the first in the index, while both stay
		 * in the list.
		 */
		private void addMessage(String channel, String medium, String service, String lang, String message) {
			Map<String, Map<String, Map<String, String>>> messagesByAccessMedium = indexedMessages.get(channel);
			if (messagesByAccessMedium == null) {
				messagesByAccessMedium = new HashMap<>();
				indexedMessages.put(channel, messagesByAccessMedium);
			}

			Map<String, Map<String, String>> messagesByProductService = messagesByAccessMedium.get(medium);
			if (messagesByProductService == null) {
				messagesByProductService = new HashMap<>();
				messagesByAccessMedium.put(medium, messagesByProductService);
			}

			Map<String, String> messagesByLanguage = messagesByProductService.get(service);
			if (messagesByLanguage == null) {
				messagesByLanguage = new HashMap<>();
				messagesByProductService.put(service, messagesByLanguage);
			}

			// The language key is stored exactly as written in the XML. Lookups build lowercase
			// language and uppercase country keys, so a key written in another case is never
			// matched.
			messagesByLanguage.put(lang, message);

			ErrorMessage errorMessage = new ErrorMessage();
			errorMessage.setChannel(channel);
			errorMessage.setMedium(medium);
			errorMessage.setService(service);
			errorMessage.setLang(lang);
			errorMessage.setValue(message);
			errorMessages.add(errorMessage);
		}

		/**
		 * Walks the index one level at a time. An exact key is tried first and the null default
		 * second. Once a level is chosen there is no backtracking, so if channel X exists but has
		 * no entry for the medium and no default medium, the result is null even when the default
		 * channel would match.
		 */
		private String getMessage(String channel, String medium, String service, String language,
				String country) {
			Map<String, Map<String, Map<String, String>>> messagesByAccessMedium = indexedMessages.get(channel);
			if (messagesByAccessMedium == null) {
				// A HashMap accepts null keys, so the null-keyed default entry can be read here.
				messagesByAccessMedium = indexedMessages.get(null);
			}
			if (messagesByAccessMedium == null) {
				return null;
			}

			Map<String, Map<String, String>> messagesByProductService = messagesByAccessMedium.get(medium);
			if (messagesByProductService == null) {
				messagesByProductService = messagesByAccessMedium.get(null);
			}
			if (messagesByProductService == null) {
				return null;
			}

			Map<String, String> messagesByLanguage = messagesByProductService.get(service);
			if (messagesByLanguage == null) {
				messagesByLanguage = messagesByProductService.get(null);
			}
			if (messagesByLanguage == null) {
				return null;
			}

			// try language and country first
			String lang = new StringBuilder().append(language == null ? "" : language.toLowerCase()).append('_')
					.append(country == null ? "" : country.toUpperCase()).toString();
			// For language "ES" and country "es" the first key is "es_ES", then "es", then the
			// null default. With both values null the first key is "_".
			String message = messagesByLanguage.get(lang);
			if (message == null) {
				// try language only
				lang = language == null ? "" : language.toLowerCase();
				message = messagesByLanguage.get(lang);
			}
			// The null key holds messages whose lang attribute was absent.
			if (message == null) {
				// get default message
				message = messagesByLanguage.get(null);
			}

			return message;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("InternalErrorDefinition [alias=");
			builder.append(alias);
			builder.append(", application=");
			builder.append(application);
			builder.append(", family=");
			builder.append(family);
			builder.append(", code=");
			builder.append(code);
			builder.append(", severity=");
			builder.append(severity);
			builder.append(", httpStatus=");
			builder.append(httpStatus);
			builder.append("]");
			return builder.toString();
		}

	}

	/**
	 * Returns null for an unknown alias, unlike getErrorInstance, which throws.
	 */
	@Override
	public ErrorDefinition getErrorDefinition(String alias) {
		return internalErrorDefinitions.get(alias);
	}

	@Override
	public ErrorInstance getErrorInstance(String alias, String... messageParameters)
			throws IllegalArgumentException {
		return getErrorInstance(alias, null, messageParameters);
	}

	/**
	 * Builds a new error instance for each call. Only the alias lookup can throw here; a message
	 * missing for the context just leaves the message null.
	 */
	@Override
	public ErrorInstance getErrorInstance(String alias, Throwable cause, String... messageParameters)
			throws IllegalArgumentException {
		InternalErrorDefinition internalErrorDefinition = internalErrorDefinitions.get(alias);

		// An unknown alias is a caller error and is reported as IllegalArgumentException instead
		// of falling back to a generic error.
		if (internalErrorDefinition == null) {
			throw new IllegalArgumentException(new StringBuilder().append("No such error definition: ").append(alias)
					.toString());
		}

		// The selectors come from the backend context of the current invocation. clean turns blank
		// values into null, so they resolve to the default entries.
		BackendContext backendContext = contextProvider.getInvocationContext().getBackendContext();
		String channel = clean(backendContext.getProperty("callingChannel"));
		String medium = clean(backendContext.getProperty("accessMedium"));
		String service = clean(backendContext.getProperty("productService"));
		String language = clean(backendContext.getProperty("language"));
		String country = clean(backendContext.getProperty("country"));
		String consumerRequestId = contextProvider.getInvocationContext().getConsumerRequestId();

		String message = internalErrorDefinition.getMessage(channel, medium, service, language, country);
		// Calling with no parameters passes an empty array, not null, so formatting runs on almost
		// every call. It is skipped when no message resolves for the channel, medium, service and
		// language.
		if (messageParameters != null && message != null) {
			// MessageFormat replaces the {0}, {1} placeholders in order. For "Account {0} blocked"
			// with parameter "123" the result is "Account 123 blocked". Unused parameters are
			// ignored.
			MessageFormat formatter = new MessageFormat(message);
			message = formatter.format(messageParameters);
		}

		// The alias serves as both the public and the system error code, and the formatted message
		// as both the message and the system description.
		ErrorInstance errorInstance = new ErrorInstance();
		errorInstance.setVersion(ERROR_INSTANCE_VERSION);
		errorInstance.setConsumerRequestId(consumerRequestId);
		errorInstance.setErrorCode(alias);
		errorInstance.setErrorMessage(message);
		errorInstance.setErrorMetainfo(mapErrorDefinitionMetainfo(internalErrorDefinition.getMetainfo()));
		errorInstance.setHttpStatus(internalErrorDefinition.getHttpStatus());
		errorInstance.setSeverity(mapErrorDefinitionSeverity(internalErrorDefinition.getSeverity()));
		errorInstance.setSystemErrorCode(alias);
		errorInstance.setSystemErrorDescription(message);
		String systemErrorCause = null;
		// The cause text falls back from the localized message, to the plain message, to toString.
		// toString always gives a non-null value, so the cause is always recorded when a throwable
		// is passed.
		if (cause != null) {
			systemErrorCause = cause.getLocalizedMessage();
			if (systemErrorCause == null) {
				systemErrorCause = cause.getMessage();
			}
			if (systemErrorCause == null) {
				systemErrorCause = cause.toString();
			}
			if (systemErrorCause != null) {
				errorInstance.setSystemErrorCause(systemErrorCause);
			}
		}

		return errorInstance;
	}

	/**
	 * Trims the value and maps null, empty and whitespace-only input to null. For example, "  es "
	 * becomes "es" and "   " becomes null.
	 */
	private String clean(String value) {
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
	 * Converts the definition severity enum to the instance severity enum of the same name. A null
	 * input returns null.
	 */
	private com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorSeverity mapErrorDefinitionSeverity(
			ErrorSeverity errorDefinitionSeverity) {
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

		// Any constant without its own case maps to ERROR.
		default:
			return com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorSeverity.ERROR;
		}
	}

	/**
	 * Copies each metainfo name and value pair into a new instance-side object, so the two schemas
	 * stay separate. A null input returns null, so instances without metainfo carry none.
	 */
	private com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorMetainfo mapErrorDefinitionMetainfo(
			com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition.ErrorMetainfo errorDefinitionMetainfo) {
		if (errorDefinitionMetainfo != null) {
			com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorMetainfo errorInstanceMetainfo = new com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorMetainfo();

			for (com.rensatec.jee.arq.spring.core.servicing.gce.xml.definition.ErrorMetainfoProperty errorDefinitionMetainfoProperty : errorDefinitionMetainfo
					.getProperty()) {
				com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorMetainfoProperty errorInstanceMetainfoProperty = new com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance.ErrorMetainfoProperty();
				errorInstanceMetainfoProperty.setName(errorDefinitionMetainfoProperty.getName());
				errorInstanceMetainfoProperty.setValue(errorDefinitionMetainfoProperty.getValue());
				errorInstanceMetainfo.getProperty().add(errorInstanceMetainfoProperty);
			}

			return errorInstanceMetainfo;
		}

		return null;
	}

}
