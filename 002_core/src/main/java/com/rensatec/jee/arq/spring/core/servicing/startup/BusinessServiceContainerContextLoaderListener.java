package com.rensatec.jee.arq.spring.core.servicing.startup;

import com.rensatec.jee.arq.spring.core.constantes.ConstantesContexto;
import com.rensatec.jee.arq.spring.core.servicing.configuration.BusinessServiceArchitectureMetadata;
import com.rensatec.jee.arq.spring.core.servicing.configuration.BusinessServiceEnvironmentMetadata;
import com.rensatec.jee.arq.spring.core.servicing.configuration.BusinessServiceModuleContainerMetadata;
import com.rensatec.jee.arq.spring.core.servicing.configuration.BusinessServiceModuleMetadata;
import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;
import com.rensatec.jee.arq.spring.core.servicing.configuration.PreStartupConfigurationManager;
import com.rensatec.jee.arq.spring.core.servicing.configuration.RoutineModuleMetadata;
import com.rensatec.jee.arq.spring.core.servicing.logging.ApplicationRepositorySelector;
import com.rensatec.jee.arq.spring.core.servicing.logging.Log4jConfigurer;
import com.rensatec.jee.arq.spring.core.task.TaskManager;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.LogManager;
import org.springframework.beans.BeansException;
import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;
import org.springframework.util.StringUtils;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.ServletContextResourcePatternResolver;
import org.springframework.web.context.support.StandardServletEnvironment;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Bootstraps one XML Spring Application Context per business service, built from:
 *
 * <pre>
 * classpath:META-INF/spring/business-service.xml
 * &lt;<em>routine resources</em>&gt;
 * </pre>
 * <p>
 * The Application Contexts ( one per business service ) use the root web application context as their parent.
 * </p>
 */
public class BusinessServiceContainerContextLoaderListener extends ContextLoaderListener {

	private static final String TASK_MANAGER_NAME = "taskManager";

	/**
	 * File with business service definition xml located on each artifact ( jar ).
	 */
	private static final String BUSINESS_SERVICE_APPLICATION_CONTEXT_PATH = "META-INF/spring/business-service.xml";

	/**
	 * File with routine definition xml located on each artifact ( jar ).
	 */
	private static final String ROUTINE_APPLICATION_CONTEXT_PATH = "META-INF/spring/routine.xml";

	/* Convenciones para el lenguaje que accede a las propiedades de la app */
	private static final String CONFIGURATION_PROPERTY_SERVICE_PREFIX = "sn.";
	/**
	 * Suffixes appended to "sn." plus the logical id, e.g. "sn.abc.lazy" and "sn.abc.start".
	 */
	private static final String CONFIGURATION_PROPERTY_LAZY_INIT_SUFFIX = ".lazy";
	private static final String CONFIGURATION_PROPERTY_INIT_SUFFIX = ".start";
	private static final String CONFIGURATION_PROPERTY_DEFAULT_LAZY_BEHAVIOR = "servicing.default.lazy.behavior";

	/**
	 * Set in contextInitialized and read in contextDestroyed only after a root context is found.
	 */
	private ContainerDeployment containerDeployment;

	/*
	 * Selector de repositorios de log4j por aplicación.
	 */
	private static final ApplicationRepositorySelector applicationRepositorySelector = new ApplicationRepositorySelector();
	static {
		// The selector is installed once per class load, for the whole JVM. The guard object is
		// not kept, so log4j rejects any later setRepositorySelector call that passes a different
		// guard.
		LogManager.setRepositorySelector(applicationRepositorySelector, new Object());
	}

	/**
	 * Application-level manager: container metadata plus the given module's metadata.
	 */
	private PreStartupConfigurationManager buildApplicationPreStartupConfigurationManager(ContainerDeployment containerDeployment, BusinessServiceModuleMetadata moduleMetadata) {

		BusinessServiceEnvironmentMetadata environmentMetadata = containerDeployment.getEnvironmentMetadata();
		BusinessServiceArchitectureMetadata architectureMetadata = containerDeployment.getArchitectureMetadata();
		BusinessServiceModuleContainerMetadata containerMetadata = containerDeployment.getContainerMetadata();

		PreStartupConfigurationManager preStartupConfigurationManager = new PreStartupConfigurationManager();
		preStartupConfigurationManager.setEnvironmentMetadata(environmentMetadata);
		preStartupConfigurationManager.setArchitectureMetadata(architectureMetadata);
		preStartupConfigurationManager.setContainerMetadata(containerMetadata);
		preStartupConfigurationManager.setModuleMetadata(moduleMetadata);
		preStartupConfigurationManager.loadApplicationPreStartupConfiguration();

		return preStartupConfigurationManager;

	}

	/**
	 * Container-level manager with no module metadata.
	 */
	private PreStartupConfigurationManager buildContainerPreStartupConfigurationManager(BusinessServiceEnvironmentMetadata environmentMetadata, BusinessServiceArchitectureMetadata architectureMetadata, BusinessServiceModuleContainerMetadata containerMetadata) {

		PreStartupConfigurationManager preStartupConfigurationManager = new PreStartupConfigurationManager();
		preStartupConfigurationManager.setEnvironmentMetadata(environmentMetadata);
		preStartupConfigurationManager.setArchitectureMetadata(architectureMetadata);
		preStartupConfigurationManager.setContainerMetadata(containerMetadata);
		preStartupConfigurationManager.loadContainerPreStartupConfiguration();

		return preStartupConfigurationManager;

	}

	/**
	 * Recorre los recursos de contexto declarados en el descriptor y retorna la información de metadata del
	 * contenedor del primero que la contenga.
	 * 
	 * @param servletContext
	 * @return metadata
	 * @see BusinessServiceModuleContainerMetadata#readFromApplicationContextXml(ServletContext, Resource)
	 */
	protected BusinessServiceModuleContainerMetadata getContainerMetadata(ServletContext servletContext) {

		List<Resource> configurationResources = getConfigurationResources(servletContext);

		// The first resource that parses wins. Failures are swallowed, so the exception below is
		// the only sign that none matched.
		for (Resource configurationResource : configurationResources) {
			try {
				return BusinessServiceModuleContainerMetadata.readFromApplicationContextXml(servletContext, configurationResource);
			} catch (Exception exception) {
			}
		}

		throw new IllegalStateException(
				"Incorrect container deployment, check if <servicing:container-metadata> is present in one of the configuration resources matching web.xml context param 'contextConfigLocation'");

	}

	/**
	 * Retorna una lista de recursos de configuración especificados en el parámetro de contexto
	 * {@code contextConfigLocation} del web.xml.
	 * <p>
	 * Estos recursos son los que usa Spring para bootstrappear el contexto XML principal.
	 * </p>
	 * 
	 * @param servletContext
	 * @return
	 */
	private List<Resource> getConfigurationResources(ServletContext servletContext) {

		final StandardServletEnvironment environment = new StandardServletEnvironment();
		final ServletContextResourcePatternResolver resolver = new ServletContextResourcePatternResolver(
				servletContext);

		final String configLocationParam = servletContext.getInitParameter("contextConfigLocation");
		// Locations may be separated by commas, semicolons or whitespace. A missing parameter
		// yields no locations, and the null check covers that.
		final String[] locations = StringUtils.tokenizeToStringArray(configLocationParam, ",; \t\n");

		final List<Resource> resources = new ArrayList<>();

		if (locations != null) {

			for (int i = 0; i < locations.length; i++) {

				// Resolves ${...} placeholders against system properties and environment. An
				// unresolvable placeholder throws instead of passing through.
				String configLocation = environment.resolveRequiredPlaceholders(locations[i]);

				configLocation = configLocation.trim();

				try {
					final Resource[] resolvedResources = resolver.getResources(configLocation);
					resources.addAll(Arrays.<Resource> asList(resolvedResources));
				} catch (IOException exception) {
					// One unreadable location aborts startup.
					throw new IllegalStateException(
							"Could not load configuration resources specified in web.xml context param 'contextConfigLocation'");
				}

			}

		}

		return resources;
	}

	/**
	 * Busca el recurso de configuración XML que provee la metadata del contenedor y organiza toda la información de
	 * deployment en un {@code ContainerDeployment}.
	 * 
	 * @param servletContext
	 * @return
	 */
	private ContainerDeployment createContainerDeployment(ServletContext servletContext) {

		// The environment must be initialised before the configuration managers read it.
		final BusinessServiceEnvironmentMetadata environmentMetadata = new BusinessServiceEnvironmentMetadata();
		environmentMetadata.init();

		final BusinessServiceArchitectureMetadata architectureMetadata = new BusinessServiceArchitectureMetadata();
		final BusinessServiceModuleContainerMetadata containerMetadata = getContainerMetadata(servletContext);

		final PreStartupConfigurationManager containerPreStartupConfigurationManager = buildContainerPreStartupConfigurationManager(environmentMetadata,
				architectureMetadata, containerMetadata);

		ContainerDeployment containerDeployment = new ContainerDeployment();
		containerDeployment.setEnvironmentMetadata(environmentMetadata);
		containerDeployment.setArchitectureMetadata(architectureMetadata);
		containerDeployment.setContainerMetadata(containerMetadata);
		containerDeployment.setPreStartupConfigurationManager(containerPreStartupConfigurationManager);

		return containerDeployment;

	}

	/**
	 * Analiza todos los módulos de todas las aplicaciones que están siendo deployadas en el contenedor e incluye solo
	 * los que no han sido excluidos de acuerdo a la configuración provista.
	 * 
	 * @param servletContext
	 * @param containerDeployment
	 */
	protected void addApplicationDeployments(ServletContext servletContext, ContainerDeployment containerDeployment) {

		// Keyed by application name. Since it is a HashMap, applications start and stop in an
		// unspecified order, not in classpath order.
		final Map<String, ApplicationDeployment> applicationDeployments = new HashMap<>();
		final List<ServiceDeployment> serviceDeployments = findServiceDeploymentsFromClasspath(servletContext);
		final Map<RoutineModuleMetadata, Resource> routineResourcesMap = findRoutineResourcesFromClasspath();

		for (ServiceDeployment serviceDeployment : serviceDeployments) {

			final BusinessServiceModuleMetadata moduleMetadata = serviceDeployment.getModuleMetadata();
			final String applicationName = moduleMetadata.getApplicationName();

			ApplicationDeployment applicationDeployment = applicationDeployments.get(applicationName);

			if (applicationDeployment == null) {

				applicationDeployment = new ApplicationDeployment();
				applicationDeployment.setApplicationName(applicationName);

				// Only the first module seen for an application builds its manager. Every later
				// module of that application reuses it; include and start are read from it under
				// each module's own logical id.
				final PreStartupConfigurationManager preStartupConfigurationManager = buildApplicationPreStartupConfigurationManager(containerDeployment, moduleMetadata);

				applicationDeployment.setPreStartupConfigurationManager(preStartupConfigurationManager);

				applicationDeployments.put(applicationName, applicationDeployment);
			}

			applicationDeployment.getServiceDeployments().add(serviceDeployment);

			final ConfigurationManager preStartupConfigurationManager = applicationDeployment.getPreStartupConfigurationManager();
			final boolean include = mustIncludeService(preStartupConfigurationManager, moduleMetadata.getServiceLogicalId());
			final boolean start = mustStartService(preStartupConfigurationManager, moduleMetadata.getServiceLogicalId());

			// Kept on the deployment so startup and shutdown can skip ignored services and defer
			// lazy ones.
			serviceDeployment.setIgnored(!include);
			serviceDeployment.setLazy(!start);

			if (include) {

				// Derivar los recursos de configuración de rutinas asociados a este módulo.
				final List<Resource> routineResources = new ArrayList<>();

				for (RoutineModuleMetadata routineMetadata : moduleMetadata.getRoutines()) {

					final Resource routineResource = routineResourcesMap.get(routineMetadata);

					if (routineResource != null) {
						routineResources.add(routineResource);
					} else {
						// Si falta alguna rutina, se incluyen todas las rutinas encontradas en el classpath.
						routineResources.clear();
						routineResources.addAll(routineResourcesMap.values());
						moduleMetadata.getRoutines().clear();
						moduleMetadata.getRoutines().addAll(routineResourcesMap.keySet());
						break;
					}

				}

				serviceDeployment.getConfigurationResources().addAll(routineResources);

				// The context is created but not refreshed. Resources load in list order:
				// business-service.xml first, then routines.
				final BusinessServiceModuleApplicationContext applicationContext = new BusinessServiceModuleApplicationContext(servletContext, moduleMetadata
						.getServiceLogicalId(), serviceDeployment.getConfigurationResources());

				serviceDeployment.setApplicationContext(applicationContext);

			}

		}

		// Only applications with at least one module found appear here.
		containerDeployment.getApplicationDeployments().addAll(applicationDeployments.values());

	}

	/**
	 * Retorna una lista de {@code ServiceDeployment} encontrada en el classpath de todas las aplicaciones.
	 * <p>
	 * Cada {@link ServiceDeployment} debe tener al menos un recurso de configuración de Spring que contenga metadata
	 * del módulo.
	 * </p>
	 * 
	 * @param servletContext
	 * @return
	 */
	private List<ServiceDeployment> findServiceDeploymentsFromClasspath(ServletContext servletContext) {

		// Files with no module metadata are dropped silently. Files that fail to parse are logged
		// and dropped, so a broken business-service.xml means that service is missing.
		final List<ServiceDeployment> serviceDeployments = new ArrayList<>();

		for (Resource resource : getBusinessServiceApplicationContextResources()) {

			try {

				final BusinessServiceModuleMetadata moduleMetadata = BusinessServiceModuleMetadata
						.readFromApplicationContextXml(servletContext, resource);

				if (moduleMetadata == null) {
					// Ignorar, este XML no contiene metadata de BSM.
					continue;
				}

				final ServiceDeployment serviceDeployment = new ServiceDeployment();

				serviceDeployment.setModuleMetadata(moduleMetadata);
				serviceDeployment.getConfigurationResources().add(resource);

				serviceDeployments.add(serviceDeployment);

			} catch (Exception exception) {
				LogFactory.getLog(BusinessServiceContainerContextLoaderListener.class).error(
						new StringBuilder("Could not read business service descriptor: ").append(resource).toString(),
						exception);
			}

		}

		return serviceDeployments;

	}

	/**
	 * Devuelve una lista de recursos XML ubicados en el path declarado por {@code BUSINESS_SERVICE_APPLICATION_CONTEXT_PATH}.
	 * 
	 * @return
	 */
	private List<Resource> getBusinessServiceApplicationContextResources() {

		final List<Resource> resources = new ArrayList<>();

		try {

			// The context class loader sees every jar, so the same path in several jars gives one
			// URL each. An IOException leaves the list empty or partial.
			final Enumeration<URL> urls = Thread.currentThread().getContextClassLoader()
					.getResources(BUSINESS_SERVICE_APPLICATION_CONTEXT_PATH);

			while (urls.hasMoreElements()) {
				final URL url = urls.nextElement();
				final Resource resource = new UrlResource(url);
				resources.add(resource);
			}

		} catch (IOException exception) {

		}

		return resources;

	}

	/**
	 * Retorna un {@code Map} de rutinas que han sido encontradas en el classpath de todas las aplicaciones.
	 * <p>
	 * El map retornado contiene el {@code Resource} para cada rutina encontrada.
	 * </p>
	 * 
	 * @return key: routineMetadata, value: routineResource
	 */
	private Map<RoutineModuleMetadata, Resource> findRoutineResourcesFromClasspath() {

		// Keyed by the routine metadata. If two routine.xml files yield equal metadata, the last
		// one found wins. Files that fail to parse are skipped.
		final Map<RoutineModuleMetadata, Resource> result = new HashMap<>();

		for (Resource resource : getRoutineApplicationContextResources()) {

			try {

				final RoutineModuleMetadata metadata = RoutineModuleMetadata.readFromApplicationContextXml(resource);

				result.put(metadata, resource);

			} catch (Exception exception) {
				LogFactory.getLog(BusinessServiceContainerContextLoaderListener.class).error(
						new StringBuilder("Could not read routine descriptor: ").append(resource).toString(),
						exception);
			}

		}

		return result;

	}

	/**
	 * Devuelve una lista de recursos XML ubicados en el path declarado por {@code ROUTINE_APPLICATION_CONTEXT_PATH}.
	 * 
	 * @return
	 */
	private List<Resource> getRoutineApplicationContextResources() {

		final List<Resource> resources = new ArrayList<>();

		try {

			final Enumeration<URL> urls = Thread.currentThread().getContextClassLoader()
					.getResources(ROUTINE_APPLICATION_CONTEXT_PATH);

			while (urls.hasMoreElements()) {
				final URL url = urls.nextElement();
				final Resource resource = new UrlResource(url);
				resources.add(resource);
			}

		} catch (IOException exception) {

		}

		return resources;

	}

	/**
	 * Verifica las propiedades de configuración para saber si el servicio debe ser deployado.
	 * <p>
	 * La propiedad involucrada es:
	 * </p>
	 * 
	 * sn.<em>&lt;logical-id&gt;</em>.start
	 * 
	 * @param preStartupConfigurationManager
	 * @param logicalId id lógico del módulo
	 * @return
	 * @see ConfigurationManager#getServiceLogicalId()
	 */
	private boolean mustIncludeService(ConfigurationManager preStartupConfigurationManager, String logicalId) {

		// Inclusion defaults to true. For logicalId "abc" the key is "sn.abc.start", and the
		// service is dropped only when that property is false.

		final boolean startDefault = true;

		return preStartupConfigurationManager.getBooleanProperty(new StringBuilder(
				CONFIGURATION_PROPERTY_SERVICE_PREFIX).append(logicalId).append(CONFIGURATION_PROPERTY_INIT_SUFFIX)
				.toString(), startDefault);

	}

	/**
	 * Verifica las propiedades de configuración para saber si el servicio debe ser start.
	 * 
	 * @param preStartupConfigurationManager
	 * @param logicalId id lógico del módulo
	 * @return
	 * @see ConfigurationManager#getServiceLogicalId()
	 */
	private boolean mustStartService(ConfigurationManager preStartupConfigurationManager, String logicalId) {

		// The container-wide default applies when "sn.<id>.lazy" is absent, and it is false when
		// that is absent too. The service starts only if the resolved lazy value is false.
		final boolean lazyDefault = preStartupConfigurationManager.getBooleanProperty(
				CONFIGURATION_PROPERTY_DEFAULT_LAZY_BEHAVIOR, Boolean.FALSE);

		return !preStartupConfigurationManager.getBooleanProperty(new StringBuilder(
				CONFIGURATION_PROPERTY_SERVICE_PREFIX).append(logicalId).append(CONFIGURATION_PROPERTY_LAZY_INIT_SUFFIX)
				.toString(), lazyDefault);

	}

	@Override
	public void contextInitialized(ServletContextEvent servletContextEvent) {

		final ServletContext servletContext = servletContextEvent.getServletContext();

		// The container deployment must exist before log4j is configured, because logging is
		// configured from its container-level manager.
		containerDeployment = createContainerDeployment(servletContext);

		// Container-level logging is configured while no application is selected.
		applicationRepositorySelector.setCurrentApplicationName(null);

		final Log4jConfigurer log4jConfigurer = new Log4jConfigurer();

		final PreStartupConfigurationManager containerPreStartupConfigurationManager = containerDeployment
				.getPreStartupConfigurationManager();

		log4jConfigurer.configureLog4j(containerPreStartupConfigurationManager);

		final Log log = LogFactory.getLog(BusinessServiceContainerContextLoaderListener.class);

		final String architectureId = getArchitectureId(containerPreStartupConfigurationManager);
		final String containerId = getContainerId(containerPreStartupConfigurationManager);

		if (log.isInfoEnabled()) {
			log.info(new StringBuilder("Starting architecture: ").append(architectureId).append(", container: ")
					.append(containerId).toString());
		}

		// Module contexts are only created here. Refreshing them needs the root context started
		// below.
		addApplicationDeployments(servletContext, containerDeployment);

		if (log.isInfoEnabled()) {
			log.info(new StringBuilder("Container deployment plan: ").append(containerDeployment).toString());
		}

		// Establecer el Application Context root que será usado por todos los Application Contexts de BSM.
		super.contextInitialized(servletContextEvent);

		// Throws IllegalStateException if the root context was not registered.
		final WebApplicationContext rootApplicationContext = WebApplicationContextUtils
				.getRequiredWebApplicationContext(servletContext);

		final List<String> deployedApplications = new ArrayList<>();
		final List<BusinessServiceModuleApplicationContext> bsmContextList = new ArrayList<>();

		for (ApplicationDeployment applicationDeployment : containerDeployment.getApplicationDeployments()) {

			final String applicationName = applicationDeployment.getApplicationName();

			deployedApplications.add(applicationName);

			applicationRepositorySelector.registerApplication(applicationName);
			// Each application's log4j setup and module startup run with that application
			// selected, so their logging is routed to its own repository.
			applicationRepositorySelector.setCurrentApplicationName(applicationName);

			final PreStartupConfigurationManager preStartupConfigurationManager = applicationDeployment
					.getPreStartupConfigurationManager();

			log4jConfigurer.configureLog4j(preStartupConfigurationManager);

			if (log.isInfoEnabled()) {
				log.info(new StringBuilder("Architecture: ").append(architectureId).append(", container: ")
						.append(containerId).toString());
				log.info(new StringBuilder("Starting application ").append(applicationName).toString());
				log.info(new StringBuilder("Application deployment plan: ").append(applicationDeployment).toString());
			}

			final List<String> deployedModules = new ArrayList<>();
			final List<String> startedModules = new ArrayList<>();

			for (ServiceDeployment serviceDeployment : applicationDeployment.getServiceDeployments()) {

				if (serviceDeployment.isIgnored()) {
					continue;
				}

				final BusinessServiceModuleApplicationContext applicationContext = serviceDeployment
						.getApplicationContext();
				final String logicalId = applicationContext.getLogicalId();

				// The parent has to be set before checkStarted refreshes the context, and the root
				// context exists only after super.contextInitialized.
				applicationContext.setParent(rootApplicationContext);
				
				// Ignored modules are left out here. Lazy modules and modules whose start failed
				// are still listed and published in the servlet context attribute.
				bsmContextList.add(applicationContext);

				deployedModules.add(logicalId);

				// Lazy modules are not refreshed here and do not count as started.
				if (startBusinessServiceModule(serviceDeployment)) {
					startedModules.add(logicalId);
				}

			}

			if (log.isInfoEnabled()) {
				log.info(new StringBuilder("Deployed ").append(deployedModules.size()).append(" business service module")
						.append(deployedModules.size() == 1 ? "" : "s").append(": ").append(deployedModules)
						.toString());
				log.info(new StringBuilder("Started ").append(startedModules.size()).append(" business service module")
						.append(startedModules.size() == 1 ? "" : "s").append(": ").append(startedModules).toString());
				log.info(new StringBuilder("Finished starting application ").append(applicationName).toString());
			}

		}

		// Clears the selection so later logging on this thread is not attributed to the last
		// application.
		applicationRepositorySelector.setCurrentApplicationName(null);

		if (log.isInfoEnabled()) {
			log.info(new StringBuilder("Deployed ").append(deployedApplications.size()).append(" application")
					.append(deployedApplications.size() == 1 ? "" : "s").append(": ").append(deployedApplications)
					.toString());
			log.info(new StringBuilder("Finished starting architecture ").append(architectureId).append(", container: ")
					.append(containerId).toString());
		}

		// Lists every included module context, whether started, lazy or failed.
		servletContext.setAttribute(ConstantesContexto.BUSINESS_SERVICE_APPLICATION_CONTEXT_LIST_ATTRIBUTE, bsmContextList);

	}

	/**
	 * Retorna un id para la arquitectura de deployment actual para usar principalmente para logging.
	 * 
	 * @param containerPreStartupConfigurationManager
	 * @return
	 */
	private String getArchitectureId(PreStartupConfigurationManager containerPreStartupConfigurationManager) {
		// Example: name "arq" and version "2.0" give "arq 2.0". A null name prints as "null".
		return new StringBuilder(String.valueOf(containerPreStartupConfigurationManager.getArchitectureName())).append(" ").append(
				containerPreStartupConfigurationManager.getArchitectureVersion()).toString();
	}

	/**
	 * Retorna un id para el container actual para usar principalmente para logging.
	 * 
	 * @param containerPreStartupConfigurationManager
	 * @return
	 */
	protected String getContainerId(PreStartupConfigurationManager containerPreStartupConfigurationManager) {
		return containerPreStartupConfigurationManager.getContainerUUAA();
	}

	/**
	 * Devuelve {@code true} si el contexto del servicio fue iniciado, {@code false} en el caso contrario.
	 * 
	 * @param serviceDeployment
	 * @return
	 */
	private boolean startBusinessServiceModule(ServiceDeployment serviceDeployment) {

		boolean started = false;

		if (!serviceDeployment.isLazy()) {

			final BusinessServiceModuleApplicationContext applicationContext = serviceDeployment.getApplicationContext();

			started = applicationContext.checkStarted();

		}

		return started;

	}

	@Override
	public void contextDestroyed(ServletContextEvent servletContextEvent) {

		final ServletContext servletContext = servletContextEvent.getServletContext();
		final Log log = LogFactory.getLog(BusinessServiceContainerContextLoaderListener.class);

		// Returns null when no root context was ever created. In that case only the attribute
		// removal and the superclass shutdown run.
		final WebApplicationContext rootApplicationContext = WebApplicationContextUtils
				.getWebApplicationContext(servletContext);

		if (rootApplicationContext != null) {

			try {
				// A missing bean surfaces as a BeansException and is ignored, so shutdown
				// continues.
				final TaskManager taskmanager = (TaskManager) rootApplicationContext.getBean(TASK_MANAGER_NAME);
				if (taskmanager != null && taskmanager.getTimer() != null) {
					// The timer is cancelled before the module contexts close.
					taskmanager.getTimer().cancel();
				}
			} catch (BeansException be) {

			}

			for (ApplicationDeployment applicationDeployment : containerDeployment.getApplicationDeployments()) {

				final String applicationName = applicationDeployment.getApplicationName();

				applicationRepositorySelector.setCurrentApplicationName(applicationName);

				if (log.isInfoEnabled()) {
					log.info(new StringBuilder("Stopping application ").append(applicationName).toString());
				}

				for (ServiceDeployment serviceDeployment : applicationDeployment.getServiceDeployments()) {

					if (serviceDeployment.isIgnored()) {
						continue;
					}

					final BusinessServiceModuleApplicationContext applicationContext = serviceDeployment
							.getApplicationContext();
					final String logicalId = applicationContext.getLogicalId();

					try {
						// Close errors are logged and swallowed so the remaining modules still
						// close. Lazy contexts that never started are closed too.
						applicationContext.close();
					} catch (Throwable exception) {
						if (log.isErrorEnabled()) {
							log.error(
									new StringBuilder("Errors found stopping business service module: ").append(
											logicalId).toString(), exception);
						}
					}

				}

				if (log.isInfoEnabled()) {
					log.info(new StringBuilder("Finished stopping application ").append(applicationName).toString());
				}

			}

		}

		servletContext.removeAttribute(ConstantesContexto.BUSINESS_SERVICE_APPLICATION_CONTEXT_LIST_ATTRIBUTE);

		// The root context closes last, after the module contexts that use it as parent.
		super.contextDestroyed(servletContextEvent);

	}

}
