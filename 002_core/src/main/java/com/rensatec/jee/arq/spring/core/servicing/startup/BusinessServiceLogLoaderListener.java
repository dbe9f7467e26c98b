/*
 * Servlet context listener whose start and stop callbacks both do nothing, so registering it has
 * no effect on startup or shutdown of the web application.
 */
package com.rensatec.jee.arq.spring.core.servicing.startup;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

@Deprecated
public class BusinessServiceLogLoaderListener implements ServletContextListener {

	/*
	 * (non-Javadoc)
	 * @see javax.servlet.ServletContextListener#contextInitialized(javax.servlet.ServletContextEvent)
	 */
	public void contextInitialized(ServletContextEvent servletContextEvent) {
		// no hace nada
	}

	/*
	 * (non-Javadoc)
	 * @see javax.servlet.ServletContextListener#contextDestroyed(javax.servlet.ServletContextEvent)
	 */
	public void contextDestroyed(ServletContextEvent servletContextEvent) {
		// no hace nada
	}

}
