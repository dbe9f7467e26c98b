/*
 * Loads a service's configuration from properties files at startup and answers property lookups
 * from the one Properties object it fills. init() first checks the metadata fields it inherits. It
 * then chooses a list of file locations by two tests: whether the environment is local or
 * corporative, and whether an "/online/cfg" directory exists under the configuration root. It
 * loads that list through setLocations and loadProperties, and optionally passes the result
 * through a PropertiesResolver. Last, it reads servicing.context.id and loads a second list of
 * aap_ files for that context into the same object. The lookup methods read that shared field, so
 * they return null or false until init() has run.
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration;

import com.rensatec.jee.arq.spring.core.servicing.context.ContextIdentifier;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.BeanInitializationException;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;

/**
 * Implementación de {@link ConfigurationManager} basada en archivos properties. Las URLs permitidas deben comenzar con
 * los prefijos classpath: o file:
 */
public class PropertiesConfigurationManager extends DelegatingConfigurationManager implements ApplicationContextAware {

	private static final Log LOG = LogFactory.getLog(PropertiesConfigurationManager.class);

	/**
	 * Key read after the first loading phase. Its value must map to a ContextIdentifier through
	 * fromName, and it is also spliced into the aap_ file names.
	 */
	private static final String CONFIGURATION_PROPERTY_CONTEXT_ID = "servicing.context.id";

	/**
	 * Merged configuration, created fresh by init() and possibly replaced by the resolver's
	 * result. It stays null until init() gets past the metadata checks, which is why every
	 * accessor below tests it for null.
	 */
	private Properties properties;

	/**
	 * Expands one location pattern through the inherited applicationContext into a list that is
	 * never null. Results that are UrlResource instances are rebuilt as FileSystemResource from
	 * getFile(). Other resources are kept as they are. Any IOException, whether from the lookup or
	 * from getFile(), is logged and ends the loop. The resources gathered before the failure are
	 * still returned, so callers never see the exception.
	 */
	private List<Resource> getResources(String locationPattern) {
		List<Resource> resources = new ArrayList<Resource>();
		try {
			Resource springResources[] = applicationContext.getResources(locationPattern);
			// A null array logs a warning and yields an empty list. An empty array yields an empty
			// list with no warning.
			if (springResources != null) {
				for (Resource springResource : springResources) {
					if (springResource instanceof UrlResource) {
						resources.add(new FileSystemResource(springResource.getFile()));
					} else {
						resources.add(springResource);
					}
				}
			} else {
				LOG.warn("No resources found with pattern " + locationPattern);
			}
		} catch (IOException e) {
			LOG.error("Errors found while looking for resources with pattern " + locationPattern, e);
		}
		return resources;
	}

	/**
	 * The layout test is run again on every call, because it asks the filesystem each time. For a
	 * root of "/srv/conf" and an architecture value of "abc", it checks whether
	 * "/srv/conf/abc/online/cfg" exists. If that directory exists, the "new" builders that use
	 * "/online/cfg" are chosen. Otherwise the "old" builders that use
	 * "/online/multipais/multicanal/cfg" are chosen.
	 */
	private boolean isNewConfigurationMode() {
		String filesystemRoot = null;
		if (isLocalEnvironment()) {
			filesystemRoot = getLocalConfigurationFilesystemRoot();
		} else {
			filesystemRoot = getCorporativeConfigurationFilesystemRoot();
		}
		// A null root is appended as the text "null", so the check then runs against a relative
		// path beginning "null/".
		StringBuilder builder = new StringBuilder();
		builder.append(filesystemRoot).append("/").append(getArchitectureUUAA()).append("/online/cfg");
		File file = new File(builder.toString());
		return file.exists();
	}

	/**
	 * Picks one of four location builders from two tests: local or corporative, then new or old
	 * layout. Only the corporative branch logs the environment name and clone id.
	 */
	private List<Resource> getConfigurationResources() {
		if (isLocalEnvironment()) {
			LOG.info("Configuration mode: LOCAL");
			if (isNewConfigurationMode()) {
				return getNewLocalConfigurationResources();
			} else {
				return getOldLocalConfigurationResources();
			}
		}
		LOG.info(
				"Configuration mode: CORPORATIVE, environment: " + environmentMetadata.getEnvironmentName() + ", cloneId: " + environmentMetadata.getCloneId());
		if (isNewConfigurationMode()) {
			return getNewCorporativeConfigurationResources();
		} else {
			return getOldCorporativeConfigurationResources();
		}
	}

	/**
	 * Makes the same two-way choice as getConfigurationResources, for the context-specific aap_
	 * files. Because isNewConfigurationMode() runs again here, the directory is checked a second
	 * time during init().
	 */
	private List<Resource> getAapResources(String contextId) {
		if (isLocalEnvironment()) {
			if (isNewConfigurationMode()) {
				return getNewLocalAapResources(contextId);
			} else {
				return getOldLocalAapResources(contextId);
			}
		}
		if (isNewConfigurationMode()) {
			return getNewCorporativeAapResources(contextId);
		} else {
			return getOldCorporativeAapResources(contextId);
		}
	}

	/**
	 * Local aap_ files, new layout. For context "ctx1" the list holds
	 * "classpath:/META-INF/arq-spring-servicing/aap_ctx1.properties" and then "file:<local
	 * root>/<architecture>/online/cfg/aap_ctx1.properties". The classpath entry comes first in the
	 * list.
	 */
	private List<Resource> getNewLocalAapResources(String contextId) {
		List<Resource> resources = new ArrayList<Resource>();
		StringBuilder builder = new StringBuilder();
		builder.append("classpath:/META-INF/arq-spring-servicing/aap_").append(contextId).append(".properties");
		resources.addAll(getResources(builder.toString()));
		builder = new StringBuilder();
		builder.append("file:").append(getLocalConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
				.append("/online/cfg/aap_").append(contextId).append(".properties");
		resources.addAll(getResources(builder.toString()));
		return resources;
	}

	/**
	 * Same two entries as the new local variant, but the file entry sits under
	 * "/online/multipais/multicanal/cfg/".
	 */
	private List<Resource> getOldLocalAapResources(String contextId) {
		List<Resource> resources = new ArrayList<Resource>();
		StringBuilder builder = new StringBuilder();
		builder.append("classpath:/META-INF/arq-spring-servicing/aap_").append(contextId).append(".properties");
		resources.addAll(getResources(builder.toString()));
		builder = new StringBuilder();
		builder.append("file:").append(getLocalConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
				.append("/online/multipais/multicanal/cfg/aap_").append(contextId).append(".properties");
		resources.addAll(getResources(builder.toString()));
		return resources;
	}

	/**
	 * Corporative environments add no classpath entry. Only the file under the corporative root's
	 * "multipais/multicanal/cfg/entorno" directory is listed.
	 */
	private List<Resource> getOldCorporativeAapResources(String contextId) {
		List<Resource> resources = new ArrayList<Resource>();
		StringBuilder builder = new StringBuilder();
		builder.append("file:").append(getCorporativeConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
				.append("/online/multipais/multicanal/cfg/entorno/aap_").append(contextId).append(".properties");
		resources.addAll(getResources(builder.toString()));
		return resources;
	}

	/**
	 * Corporative aap_ file for the new layout, under "/online/cfg/entorno/". As in the old
	 * variant, there is no classpath entry.
	 */
	private List<Resource> getNewCorporativeAapResources(String contextId) {
		List<Resource> resources = new ArrayList<Resource>();
		StringBuilder builder = new StringBuilder();
		builder.append("file:").append(getCorporativeConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
				.append("/online/cfg/entorno/").append("aap_").append(contextId).append(".properties");
		resources.addAll(getResources(builder.toString()));
		return resources;
	}

	/**
	 * Local configuration, old layout. A null local root fails before anything is built. Every
	 * entry starts with the classpath default.properties and then the root's default.properties.
	 * Without module metadata, those two are the whole list.
	 */
	private List<Resource> getOldLocalConfigurationResources() {
		if (getLocalConfigurationFilesystemRoot() == null) {
			throw new IllegalStateException(
					"Could not find local configuration filesystem root, check if <servicing:container-metadata> sets a value for attribute 'local-configuration-filesystem-root' in applicationContext.xml"
			);
		}
		List<Resource> resources = new ArrayList<Resource>();
		resources.addAll(getResources("classpath:/META-INF/arq-spring-servicing/default.properties"));
		StringBuilder builder = new StringBuilder();
		builder.append("file:/").append(getLocalConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
				.append("/online/multipais/multicanal/cfg/default.properties");
		resources.addAll(getResources(builder.toString()));

		// With module metadata present, an application name is required. Five files follow in this
		// fixed order: application variables, application-plus-service variables, application
		// configuration, registry, and application-plus-service configuration.
		if (moduleMetadata != null) {
			if (getApplicationUUAA() == null) {
				throw new IllegalStateException(
						"Could not determine application name, check if <servicing:module-metadata> sets a value for attribute 'application-name' in business-service.xml"
				);
			}
			builder = new StringBuilder();
			builder.append("file:/").append(getLocalConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
					.append("/online/multipais/multicanal/cfg/").append(getApplicationUUAA()).append("_variables.properties");
			resources.addAll(getResources(builder.toString()));

			builder = new StringBuilder();
			// The service token joins the application name. An application "app1" with token "svc"
			// gives "app1_svc_variables.properties".
			builder.append("file:/").append(getLocalConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
					.append("/online/multipais/multicanal/cfg/").append(getApplicationUUAA()).append("_")
					.append(getServiceLogicalIdAsFilenameToken()).append("_variables.properties");
			resources.addAll(getResources(builder.toString()));

			builder = new StringBuilder();
			builder.append("file:/").append(getLocalConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
					.append("/online/multipais/multicanal/cfg/").append(getApplicationUUAA()).append("_configuration.properties");
			resources.addAll(getResources(builder.toString()));

			// The registry file is the only one that takes its directory from the application name
			// instead of the architecture value, giving
			// "<root>/app1/online/multipais/multicanal/cfg/app1_registry.properties".
			builder = new StringBuilder();
			builder.append("file:/").append(getLocalConfigurationFilesystemRoot()).append("/").append(getApplicationUUAA())
					.append("/online/multipais/multicanal/cfg/").append(getApplicationUUAA()).append("_registry.properties");
			resources.addAll(getResources(builder.toString()));

			builder = new StringBuilder();
			builder.append("file:/").append(getLocalConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
					.append("/online/multipais/multicanal/cfg/").append(getApplicationUUAA()).append("_")
					.append(getServiceLogicalIdAsFilenameToken()).append("_configuration.properties");
			resources.addAll(getResources(builder.toString()));
		}
		return resources;
	}

	/**
	 * Builds the same seven-entry sequence as the old local builder and keeps the same null-root
	 * precondition. Every file path uses "/online/cfg/" in place of the multipais/multicanal
	 * segment.
	 */
	private List<Resource> getNewLocalConfigurationResources() {
		if (getLocalConfigurationFilesystemRoot() == null) {
			throw new IllegalStateException(
					"Could not find local configuration filesystem root, check if <servicing:container-metadata> sets a value for attribute 'local-configuration-filesystem-root' in applicationContext.xml"
			);
		}
		List<Resource> resources = new ArrayList<Resource>();
		resources.addAll(getResources("classpath:/META-INF/arq-spring-servicing/default.properties"));
		StringBuilder builder = new StringBuilder();
		builder.append("file:/").append(getLocalConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
				.append("/online/cfg/default.properties");
		resources.addAll(getResources(builder.toString()));
		if (moduleMetadata != null) {
			if (getApplicationUUAA() == null) {
				throw new IllegalStateException(
						"Could not determine application name, check if <servicing:module-metadata> sets a value for attribute 'application-name' in business-service.xml"
				);
			}
			builder = new StringBuilder();
			builder.append("file:/").append(getLocalConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
					.append("/online/cfg/").append(getApplicationUUAA()).append("_variables.properties");
			resources.addAll(getResources(builder.toString()));

			builder = new StringBuilder();
			builder.append("file:/").append(getLocalConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
					.append("/online/cfg/").append(getApplicationUUAA()).append("_").append(getServiceLogicalIdAsFilenameToken())
					.append("_variables.properties");
			resources.addAll(getResources(builder.toString()));

			builder = new StringBuilder();
			builder.append("file:/").append(getLocalConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
					.append("/online/cfg/").append(getApplicationUUAA()).append("_configuration.properties");
			resources.addAll(getResources(builder.toString()));

			builder = new StringBuilder();
			// As in the old layout, the registry path is rooted at the application name's
			// directory, not the architecture directory.
			builder.append("file:/").append(getLocalConfigurationFilesystemRoot()).append("/").append(getApplicationUUAA())
					.append("/online/cfg/").append(getApplicationUUAA()).append("_registry.properties");
			resources.addAll(getResources(builder.toString()));

			builder = new StringBuilder();
			builder.append("file:/").append(getLocalConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
					.append("/online/cfg/").append(getApplicationUUAA()).append("_")
					.append(getServiceLogicalIdAsFilenameToken()).append("_configuration.properties");
			resources.addAll(getResources(builder.toString()));
		}
		return resources;
	}

	/**
	 * Corporative configuration, old layout. This builder does no null check on the corporative
	 * root. It starts with three environment files from "entorno": default_variables, the
	 * host-specific "<host>_default_variables", and default_op_variables. After those comes
	 * default.properties from the parent cfg directory.
	 */
	private List<Resource> getOldCorporativeConfigurationResources() {
		List<Resource> resources = new ArrayList<Resource>();
		StringBuilder builder = new StringBuilder();
		builder.append("file:").append(getCorporativeConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
				.append("/online/multipais/multicanal/cfg/entorno/").append("default_variables.properties");
		resources.addAll(getResources(builder.toString()));

		builder = new StringBuilder();
		builder.append("file:").append(getCorporativeConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
				.append("/online/multipais/multicanal/cfg/entorno/").append(getHostName())
				.append("_default_variables.properties");
		resources.addAll(getResources(builder.toString()));

		builder = new StringBuilder();
		builder.append("file:").append(getCorporativeConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
				.append("/online/multipais/multicanal/cfg/entorno/").append("default_op_variables.properties");
		resources.addAll(getResources(builder.toString()));

		builder = new StringBuilder();
		builder.append("file:").append(getCorporativeConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
				.append("/online/multipais/multicanal/cfg/").append("default.properties");
		resources.addAll(getResources(builder.toString()));

		// With module metadata present, seven files follow. First come four "entorno" variable
		// files: application, application op, application-plus-service, and
		// application-plus-service op. Then come application configuration, registry, and
		// application-plus-service configuration.
		if (moduleMetadata != null) {
			if (getApplicationUUAA() == null) {
				throw new IllegalStateException(
						"Could not determine application name, check if <servicing:module-metadata> sets a value for attribute 'application-name' in business-service.xml"
				);
			}
			builder = new StringBuilder();
			builder.append("file:").append(getCorporativeConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
					.append("/online/multipais/multicanal/cfg/entorno/").append(getApplicationUUAA()).append("_variables.properties");
			resources.addAll(getResources(builder.toString()));

			builder = new StringBuilder();
			builder.append("file:").append(getCorporativeConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
					.append("/online/multipais/multicanal/cfg/entorno/").append(getApplicationUUAA())
					.append("_op_variables.properties");
			resources.addAll(getResources(builder.toString()));

			builder = new StringBuilder();
			builder.append("file:").append(getCorporativeConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
					.append("/online/multipais/multicanal/cfg/entorno/").append(getApplicationUUAA()).append("_")
					.append(getServiceLogicalIdAsFilenameToken()).append("_variables.properties");
			resources.addAll(getResources(builder.toString()));

			builder = new StringBuilder();
			builder.append("file:").append(getCorporativeConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
					.append("/online/multipais/multicanal/cfg/entorno/").append(getApplicationUUAA()).append("_")
					.append(getServiceLogicalIdAsFilenameToken()).append("_op_variables.properties");
			resources.addAll(getResources(builder.toString()));

			builder = new StringBuilder();
			builder.append("file:").append(getCorporativeConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
					.append("/online/multipais/multicanal/cfg/").append(getApplicationUUAA()).append("_configuration.properties");
			resources.addAll(getResources(builder.toString()));

			builder = new StringBuilder();
			// The registry path again uses the application name as its top directory.
			builder.append("file:").append(getCorporativeConfigurationFilesystemRoot()).append("/").append(getApplicationUUAA())
					.append("/online/multipais/multicanal/cfg/").append(getApplicationUUAA()).append("_registry.properties");
			resources.addAll(getResources(builder.toString()));

			builder = new StringBuilder();
			builder.append("file:").append(getCorporativeConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
					.append("/online/multipais/multicanal/cfg/").append(getApplicationUUAA()).append("_")
					.append(getServiceLogicalIdAsFilenameToken()).append("_configuration.properties");
			resources.addAll(getResources(builder.toString()));
		}
		return resources;
	}

	/**
	 * Mirrors the old corporative builder with the same four environment files and seven module
	 * files. The paths use "/online/cfg/" and "/online/cfg/entorno/" instead.
	 */
	private List<Resource> getNewCorporativeConfigurationResources() {
		List<Resource> resources = new ArrayList<Resource>();
		StringBuilder builder = new StringBuilder();
		builder.append("file:").append(getCorporativeConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
				.append("/online/cfg/entorno/").append("default_variables.properties");
		resources.addAll(getResources(builder.toString()));

		builder = new StringBuilder();
		builder.append("file:").append(getCorporativeConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
				.append("/online/cfg/entorno/").append(getHostName()).append("_default_variables.properties");
		resources.addAll(getResources(builder.toString()));

		builder = new StringBuilder();
		builder.append("file:").append(getCorporativeConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
				.append("/online/cfg/entorno/").append("default_op_variables.properties");
		resources.addAll(getResources(builder.toString()));

		builder = new StringBuilder();
		builder.append("file:").append(getCorporativeConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
				.append("/online/cfg/").append("default.properties");
		resources.addAll(getResources(builder.toString()));

		if (moduleMetadata != null) {
			if (getApplicationUUAA() == null) {
				throw new IllegalStateException(
						"Could not determine application name, check if <servicing:module-metadata> sets a value for attribute 'application-name' in business-service.xml"
				);
			}
			builder = new StringBuilder();
			builder.append("file:").append(getCorporativeConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
					.append("/online/cfg/entorno/").append(getApplicationUUAA()).append("_variables.properties");
			resources.addAll(getResources(builder.toString()));

			builder = new StringBuilder();
			builder.append("file:").append(getCorporativeConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
					.append("/online/cfg/entorno/").append(getApplicationUUAA()).append("_op_variables.properties");
			resources.addAll(getResources(builder.toString()));

			builder = new StringBuilder();
			builder.append("file:").append(getCorporativeConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
					.append("/online/cfg/entorno/").append(getApplicationUUAA()).append("_").append(getServiceLogicalIdAsFilenameToken())
					.append("_variables.properties");
			resources.addAll(getResources(builder.toString()));

			builder = new StringBuilder();
			builder.append("file:").append(getCorporativeConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
					.append("/online/cfg/entorno/").append(getApplicationUUAA()).append("_").append(getServiceLogicalIdAsFilenameToken())
					.append("_op_variables.properties");
			resources.addAll(getResources(builder.toString()));

			builder = new StringBuilder();
			builder.append("file:").append(getCorporativeConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
					.append("/online/cfg/").append(getApplicationUUAA()).append("_configuration.properties");
			resources.addAll(getResources(builder.toString()));

			builder = new StringBuilder();
			builder.append("file:").append(getCorporativeConfigurationFilesystemRoot()).append("/").append(getApplicationUUAA())
					.append("/online/cfg/").append(getApplicationUUAA()).append("_registry.properties");
			resources.addAll(getResources(builder.toString()));

			builder = new StringBuilder();
			builder.append("file:").append(getCorporativeConfigurationFilesystemRoot()).append("/").append(getArchitectureUUAA())
					.append("/online/cfg/").append(getApplicationUUAA()).append("_").append(getServiceLogicalIdAsFilenameToken())
					.append("_configuration.properties");
			resources.addAll(getResources(builder.toString()));
		}
		return resources;
	}

	/**
	 * Must run before any lookup, since it is the only method here that assigns the properties
	 * field. Metadata checks come first, and each one fails with an IllegalStateException naming
	 * the missing element. Loading follows in two phases: the general configuration files, then
	 * the context's aap_ files.
	 */
	public void init() {

		if (environmentMetadata == null) {
			throw new IllegalStateException(
					"Could not find environment metadata, check if <servicing:container-metadata> is present in applicationContext.xml"
			);
		}
		if (architectureMetadata == null) {
			throw new IllegalStateException(
					"Could not find architecture metadata, check if <servicing:container-metadata> is present in applicationContext.xml"
			);
		}
		if (containerMetadata == null) {
			throw new IllegalStateException(
					"Could not find application container metadata, check if <servicing:container-metadata> is present in applicationContext.xml"
			);
		}

		try {
			// The location list is fully decided here. Missing application names or a missing
			// local root surface as IllegalStateException, which is not wrapped by the catch
			// below.
			List<Resource> configurationResources = getConfigurationResources();
			LOG.info("Loading configuration resources: " + configurationResources);
			properties = new Properties();
			// Entries go to setLocations in list order, so that order is the order the inherited
			// loader receives them in.
			setLocations(configurationResources.toArray(new Resource[configurationResources.size()]));
			loadProperties(properties);

			// The resolver runs only on the first phase's keys. It may hand back a different
			// Properties object, which then replaces the field. Values loaded from the aap_ files
			// afterwards never go through resolveProperties or addCustomVariables.
			if (propertiesResolver != null) {
				properties = propertiesResolver.resolveProperties(properties);
				propertiesResolver.addCustomVariables(properties);
			}

			// A missing key gives a null name here. Any name that fromName cannot match gives a
			// null identifier, and init() stops with the message below.
			String contextIdName = properties.getProperty(CONFIGURATION_PROPERTY_CONTEXT_ID);
			ContextIdentifier contextId = ContextIdentifier.fromName(contextIdName);

			if (contextId == null) {
				throw new IllegalStateException("Could not find context id to use, check if configuration property " +
						CONFIGURATION_PROPERTY_CONTEXT_ID + " is set or has a correct value");
			}
			LOG.info("Using context: " + contextIdName);

			// The raw property text, not the identifier, is what forms the aap_ file names.
			List<Resource> aapResources = getAapResources(contextIdName);
			LOG.info("Loading AAP resources: " + aapResources);
			// setLocations is called again with only the aap_ list. loadProperties then targets
			// the same object, so these files are added on top of the first phase's keys.
			setLocations(aapResources.toArray(new Resource[aapResources.size()]));
			loadProperties(properties);

		} catch (IOException e) {
			// Only IOException is wrapped as BeanInitializationException. Runtime failures from
			// the builders or the resolver pass through as they are.
			throw new BeanInitializationException("Unable to load configuration", e);
		}
	}

	/**
	 * A null name and a not-yet-loaded configuration both return null rather than throwing.
	 * Properties.getProperty also falls back to a defaults table if the object has one.
	 */
	@Override
	protected String innerGetProperty(String name) {
		if (name == null) {
			return null;
		}

		if (properties == null) {
			return null;
		}

		return properties.getProperty(name);
	}

	/**
	 * Returns null, not an empty list, before init(). Collections.list copies the enumeration into
	 * a new ArrayList, so the result does not change when the properties do. The cast of
	 * propertyNames() to Enumeration<String> is unchecked.
	 */
	@Override
	protected List<String> innerGetPropertyNames() {
		if (properties == null) {
			return null;
		}

		return Collections.list((Enumeration<String>) properties.propertyNames());
	}

	/**
	 * containsKey looks only at the object's own entries. getProperty also consults defaults, so
	 * the two methods can disagree if the resolver returned a Properties object with defaults.
	 */
	@Override
	protected boolean innerContainsProperty(String name) {
		if (name == null) {
			return false;
		}

		if (properties == null) {
			return false;
		}

		return properties.containsKey(name);
	}

	/**
	 * Hands back the object that init() already filled instead of reading the locations again. It
	 * is null before init().
	 */
	protected Properties mergeProperties() throws IOException {
		return properties;
	}

	/**
	 * Returns the live field, not a copy. A caller that changes it changes what the lookup methods
	 * see.
	 */
	@Override
	public Properties getAllProperties() {
		return this.properties;
	}

	/**
	 * Returns null for every pattern, so callers get a null list rather than an empty one.
	 */
	@Override
	public List<InputStream> getResourceAsInputStream(String pattern) {
		return null;
	}
}
