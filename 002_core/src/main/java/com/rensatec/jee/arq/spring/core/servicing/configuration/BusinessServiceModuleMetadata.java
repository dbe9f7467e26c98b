/*
 * Holds a business service module's identity: its application name, service logical id and
 * declared routines. readFromApplicationContextXml parses a Spring XML resource, gathers the
 * attributes of each servicing module-metadata element, requires a service logical id and splits
 * the routines attribute into RoutineModuleMetadata entries. A default application name comes
 * separately from the servlet context's uuaa init parameter, read by the constructor or by
 * setApplicationContext. getApplicationName falls back to that default whenever no explicit name
 * has been set.
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.io.Resource;
import org.springframework.web.context.WebApplicationContext;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Configure business service module metadata : application, service id and
 * routine information
 */
public class BusinessServiceModuleMetadata implements ApplicationContextAware {

	/**
	 * Name of the servlet context init parameter whose value, lowercased, becomes the default
	 * application name.
	 */
	public static final String CONTEXT_PARAM_UUAA = "uuaa";

	private String defaultApplicationName;

	/**
	 * Explicit name from the XML, already lowercased by the reader; null means the default
	 * applies.
	 */
	private String applicationName;

	private String serviceLogicalId;

	/**
	 * Both constructors create this list empty and the reader fills it through getRoutines, so it
	 * is never null.
	 */
	private List<RoutineModuleMetadata> routines;

	/**
	 * Leaves the default application name null until setApplicationContext supplies a web context.
	 */
	public BusinessServiceModuleMetadata() {
		super();
		routines = new ArrayList<RoutineModuleMetadata>();
	}

	public BusinessServiceModuleMetadata(ServletContext servletContext) {
		defaultApplicationName = extractDefaultApplicationName(servletContext);
		routines = new ArrayList<RoutineModuleMetadata>();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// Non-web contexts leave the default application name as it was.
		if (applicationContext instanceof WebApplicationContext) {

			WebApplicationContext webApplicationContext = (WebApplicationContext) applicationContext;
			ServletContext servletContext = webApplicationContext.getServletContext();
			defaultApplicationName = extractDefaultApplicationName(servletContext);

		}
	}

	/**
	 * Reads the uuaa init parameter of the given servlet context; for example "ABCD" gives "abcd",
	 * and an absent parameter gives null.
	 */
	private String extractDefaultApplicationName(ServletContext servletContext) {

		String uuaa = servletContext.getInitParameter(CONTEXT_PARAM_UUAA);
		return uuaa != null ? uuaa.toLowerCase() : null;

	}

	/**
	 * With an init parameter "ABCD" and no explicit name this returns "abcd"; once
	 * setApplicationName receives a non-null value, that value wins.
	 */
	public String getApplicationName() {
		return applicationName == null ? defaultApplicationName : applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getServiceLogicalId() {
		return serviceLogicalId;
	}

	public void setServiceLogicalId(String serviceLogicalId) {
		this.serviceLogicalId = serviceLogicalId;
	}

	/**
	 * Returns the list itself, not a copy, so a caller's additions change this object's routines.
	 */
	public List<RoutineModuleMetadata> getRoutines() {
		return routines;
	}

	/**
	 * Load <code>BusinessServiceModuleMetadata</code> from <code>applicationContext.xml</code> resource
	 * 
	 * @param servletContext
	 *            the servlet context used to resolve the default application name
	 * @param resource
	 *            the resource to load <code>BusinessServiceModuleMetadata</code>
	 * @return <code>BusinessServiceModuleMetadata</code> instance
	 * @throws IllegalArgumentException
	 *             if resource doesn't containing metadata to load, check if
	 *             attributes are present and not empty
	 */
	public static BusinessServiceModuleMetadata readFromApplicationContextXml(ServletContext servletContext,
			Resource resource) throws IllegalArgumentException {
		try {

			// Namespace aware is necessary
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			// External entities and DTDs are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();

			// Parse application context
			Document document;
			try (InputStream inputStream = resource.getInputStream()) {
				document = builder.parse(inputStream);
			}

			// Root <beans> element
			Element root = document.getDocumentElement();

			// Get element containing servicing module metadata
			NodeList moduleMetadataNode = root.getElementsByTagNameNS("http://rensatec.com/arq-spring-servicing",
					"module-metadata");
			if (moduleMetadataNode == null) {
				throw new IllegalArgumentException(
						"Incorrect business service module, check if <servicing:module-metadata> is present, resource: "
								+ resource);
			}

			String applicationName = null;
			String serviceLogicalId = null;
			String routines = null;

			// Elements are read in document order and a later element's attribute overwrites an
			// earlier one; attributes missing from all of them stay null.
			for (int i = 0; i < moduleMetadataNode.getLength(); i++) {
				Node node = moduleMetadataNode.item(i);

				Node applicationNameNode = node.getAttributes().getNamedItem("application-name");
				if (applicationNameNode != null) {
					applicationName = applicationNameNode.getNodeValue();
					// Application name normalization
					if (applicationName != null) {
						// Lowercased like the default taken from the init parameter, so "ABCD" is
						// stored as "abcd".
						applicationName = applicationName.toLowerCase();
					}
				}

				Node serviceLogicalIdNode = node.getAttributes().getNamedItem("service-logical-id");
				if (serviceLogicalIdNode != null) {
					serviceLogicalId = serviceLogicalIdNode.getNodeValue();
				}

				Node routinesNode = node.getAttributes().getNamedItem("routines");
				if (routinesNode != null) {
					routines = routinesNode.getNodeValue();
				}

			}

			// This is the only required attribute. It also rejects a resource with no
			// module-metadata element at all, because the loop then never assigns
			// serviceLogicalId.
			if (serviceLogicalId == null) {
				throw new IllegalArgumentException(
						"Incorrect business service module, check if <servicing:module-metadata> sets a value for attribute 'service-logical-id', resource: "
								+ resource);
			}

			// Set metadata for the module
			BusinessServiceModuleMetadata moduleMetadata = new BusinessServiceModuleMetadata(servletContext);
			moduleMetadata.setApplicationName(applicationName);
			moduleMetadata.setServiceLogicalId(serviceLogicalId);

			// Without a routines attribute the list stays empty.
			if (routines != null) {
				// Routine ids are separated by whitespace, commas or semicolons
				StringTokenizer tokenizer = new StringTokenizer(routines, " \t\n\r\f,;");
				while (tokenizer.hasMoreElements()) {
					// Each token becomes one routine with only its id set; "r1, r2;;r3" yields r1,
					// r2 and r3, because runs of delimiters produce no empty tokens.
					RoutineModuleMetadata routineMetadata = new RoutineModuleMetadata();
					routineMetadata.setRoutineId(tokenizer.nextToken());
					moduleMetadata.getRoutines().add(routineMetadata);
				}
			}

			return moduleMetadata;

		} catch (DOMException e) {

			// As in the other catch blocks, the message names the resource and the cause is kept.
			throw new IllegalArgumentException(
					"Incorrect business service module, check if resource is well-formed, resource: " + resource, e);

		} catch (ParserConfigurationException e) {

			throw new IllegalArgumentException(
					"Incorrect business service module, check if resource is well-formed, resource: " + resource, e);

		} catch (IOException e) {

			throw new IllegalArgumentException(
					"Incorrect business service module, check if resource is well-formed, resource: " + resource, e);

		} catch (SAXException e) {

			throw new IllegalArgumentException(
					"Incorrect business service module, check if resource is well-formed, resource: " + resource, e);

		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		// Prints the explicit applicationName field, so a name that comes only from the uuaa
		// default shows as null here.
		StringBuilder builder = new StringBuilder();
		builder.append("BusinessServiceModuleMetadata [applicationName=");
		builder.append(applicationName);
		builder.append(", serviceLogicalId=");
		builder.append(serviceLogicalId);
		builder.append(", routines=");
		builder.append(routines);
		builder.append("]");
		return builder.toString();
	}

}
