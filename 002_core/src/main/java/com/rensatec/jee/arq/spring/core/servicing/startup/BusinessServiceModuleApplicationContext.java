/*
 * Spring XML web application context for one business service module, named by a logical id and
 * loaded only from the resource list given to its constructor. A caller builds it, sets a parent,
 * then calls checkStarted. That call refreshes only while the context is inactive and no earlier
 * start has failed. A failed start is kept and the context closed, so later calls do not retry it.
 * toString, also used as the display name, shows the id and resources.
 */
package com.rensatec.jee.arq.spring.core.servicing.startup;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.Resource;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

public class BusinessServiceModuleApplicationContext extends XmlWebApplicationContext {

	private static final Log LOG = LogFactory.getLog(BusinessServiceModuleApplicationContext.class);

	private String logicalId;

	private List<Resource> configResources;

	/**
	 * Lock for the check-then-refresh in checkStarted, so concurrent callers cannot refresh the
	 * same context twice.
	 */
	private Object startupMonitor = new Object();
	/**
	 * Set once a refresh fails; while non-null, checkStarted never refreshes again.
	 */
	private Throwable startupException;

	public BusinessServiceModuleApplicationContext(ServletContext servletContext, String logicalId,
			List<Resource> configResources) {
		this.logicalId = logicalId;
		this.configResources = configResources;
		setServletContext(servletContext);
	}

	public BusinessServiceModuleApplicationContext(String logicalId, List<Resource> configResources,
			WebApplicationContext parent) {
		this.logicalId = logicalId;
		this.configResources = configResources;
		setParent(parent);
		setServletContext(parent.getServletContext());
	}

	public String getLogicalId() {
		return logicalId;
	}

	public List<Resource> getConfigResources() {
		return configResources;
	}

	/**
	 * Arranca el contexto una sola vez; si el arranque falla, guarda el error, cierra el contexto y devuelve
	 * {@code false}.
	 *
	 * @return {@code false} solo si el arranque falla en esta llamada
	 */
	public boolean checkStarted() {

		// This unlocked test lets callers skip the lock once the context is active or has failed.
		if (!isActive() && startupException == null) {
			synchronized (startupMonitor) {
				// Re-tested under the lock because another thread may have refreshed or failed the
				// context after the first test.
				if (!isActive() && startupException == null) {
					try {
						refresh();
						return true;
					} catch (Throwable exception) {
						// Stored before closing, so the error survives even if close throws and
						// later calls skip refresh.
						startupException = exception;
						if (LOG.isErrorEnabled()) {
							LOG.error(
									new StringBuilder(
											"Errors found starting business service application context, this context will be excluded from application, logicalId: ")
											.append(logicalId).append(", resources: ").append(configResources).toString(),
									exception);
						}
						try {
							if (LOG.isInfoEnabled()) {
								LOG.info(new StringBuilder("Closing corrupted business service application context, logicalId: ")
										.append(logicalId).append(", resources: ").append(configResources).toString() );
							}
							// Closes whatever the partial refresh built; a failure here is only
							// logged, so the startup error still decides the result.
							close();
						} catch (Throwable closeException) {
							if (LOG.isErrorEnabled()) {
								LOG.error(new StringBuilder(
										"Errors found closing corrupted business service application context, logicalId: ")
										.append(logicalId).append(", resources: ").append(configResources).toString(),
										closeException);
							}
						}
						return false;
					}
				}
			}
		}

		return true;

	}

	/**
	 * @see org.springframework.web.context.support.XmlWebApplicationContext#loadBeanDefinitions(org.springframework.beans.factory.xml.XmlBeanDefinitionReader)
	 */
	@Override
	protected void loadBeanDefinitions(XmlBeanDefinitionReader reader) throws IOException {

		// Bean definitions come only from configResources, not from config locations; a null list
		// loads none.
		if (configResources != null) {

			for (Resource configResource : configResources) {
				reader.loadBeanDefinitions(configResource);
			}

		}

	}

	/*
	 * @see org.springframework.context.support.AbstractApplicationContext#getDisplayName()
	 */
	@Override
	public String getDisplayName() {
		// Reusing toString makes logs show the logical id and resources instead of a generic name.
		return toString();
	}

	/*
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("BusinessServiceModuleApplicationContext [");
		builder.append("logicalId=");
		builder.append(logicalId);
		builder.append(", configResources=");
		builder.append(configResources);
		builder.append("]");
		return builder.toString();
	}

}
