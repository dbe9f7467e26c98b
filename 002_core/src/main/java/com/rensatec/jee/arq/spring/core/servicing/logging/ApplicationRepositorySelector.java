package com.rensatec.jee.arq.spring.core.servicing.logging;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.log4j.Hierarchy;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.spi.LoggerRepository;
import org.apache.log4j.spi.RepositorySelector;
import org.apache.log4j.spi.RootLogger;

/**
 * log4j repository selector with one logger repository per application deployed in the container, plus one for
 * the container itself.
 * <p>
 * The current application is kept per thread: a thread that never selected an application (or selected
 * <code>null</code>) gets the container repository. The container repository is the one log4j was using when
 * the selector was created, so loggers obtained before the selector was installed keep working.
 * </p>
 */
public class ApplicationRepositorySelector implements RepositorySelector {

	/**
	 * Repository for the container, i.e. when no application is selected.
	 */
	private final LoggerRepository containerRepository;

	/**
	 * Repositories of the registered applications, keyed by application name.
	 */
	private final ConcurrentMap<String, LoggerRepository> applicationRepositories = new ConcurrentHashMap<String, LoggerRepository>();

	/**
	 * Application selected on the current thread; null selects the container.
	 */
	private final ThreadLocal<String> currentApplicationName = new ThreadLocal<String>();

	public ApplicationRepositorySelector() {
		super();
		this.containerRepository = LogManager.getLoggerRepository();
	}

	/**
	 * Creates the repository of an application. An application already registered keeps its repository.
	 * 
	 * @param applicationName
	 *            application name
	 */
	public void registerApplication(String applicationName) {
		applicationRepositories.putIfAbsent(applicationName, new Hierarchy(new RootLogger(Level.DEBUG)));
	}

	/**
	 * Selects, for the current thread, the application whose repository {@link #getLoggerRepository()} returns.
	 * 
	 * @param applicationName
	 *            registered application name, or null for the container
	 */
	public void setCurrentApplicationName(String applicationName) {
		currentApplicationName.set(applicationName);
	}

	/**
	 * Returns the repository of the application selected on the current thread, or the container repository
	 * when none is selected or the selected one was not registered.
	 */
	@Override
	public LoggerRepository getLoggerRepository() {

		final String applicationName = currentApplicationName.get();

		if (applicationName == null) {
			return containerRepository;
		}

		final LoggerRepository applicationRepository = applicationRepositories.get(applicationName);

		return applicationRepository != null ? applicationRepository : containerRepository;
	}

}
