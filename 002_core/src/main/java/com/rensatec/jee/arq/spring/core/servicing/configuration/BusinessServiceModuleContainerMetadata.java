/*
 * Holds the container-level metadata of a service module: a local configuration root, descriptive
 * API attributes, the web context path and a fixed container UUAA. readFromApplicationContextXml
 * parses a Spring XML resource, reads the attributes of every servicing container-metadata element
 * and copies them into a new instance. The context path comes from a ServletContext instead. It is
 * resolved either by the constructor that takes one or, when the object is a Spring bean, by
 * setApplicationContext, which Spring calls after construction and which overwrites the value.
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration;

import java.io.IOException;
import java.io.InputStream;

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
 * Configure container metadata for a service module : context path, API
 * information, etc
 */
public class BusinessServiceModuleContainerMetadata implements ApplicationContextAware {

	/**
	 * Returned unchanged by getContainerUUAA and shown in toString; no parsed attribute affects
	 * it.
	 */
	private static final String SERVICING_CONTAINER_UUAA = "qsrv";

	/**
	 * ConfigurationCacheManager uses this as the base of the disk store path when the environment
	 * is local; it stays null when the XML omits the attribute.
	 */
	private String localConfigurationFilesystemRoot;

	private String apiTitle;

	private String apiDescription;

	private String apiContact;

	private String apiLicense;

	private String apiLicenseUrl;

	/**
	 * Never empty once resolved, because a missing servlet context and the root context both give
	 * "/"; after the no-argument constructor it stays null until a web application context is
	 * supplied.
	 */
	private String contextPath;

	/**
	 * Leaves every field null, including contextPath, so a bean built this way needs
	 * setApplicationContext to resolve its path.
	 */
	public BusinessServiceModuleContainerMetadata() {
		super();
	}

	public BusinessServiceModuleContainerMetadata(ServletContext servletContext) {
		contextPath = extractApplicationContextPath(servletContext);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// Only a web application context exposes a servlet context; for any other context type the
		// contextPath already resolved is kept.
		if (applicationContext instanceof WebApplicationContext) {

			WebApplicationContext webApplicationContext = (WebApplicationContext) applicationContext;
			ServletContext servletContext = webApplicationContext.getServletContext();
			contextPath = extractApplicationContextPath(servletContext);

		}
	}

	/**
	 * Turns the servlet's context path into a non-empty value: a null context or "" gives "/",
	 * while "/orders" is returned as is.
	 */
	private String extractApplicationContextPath(ServletContext servletContext) {
		if (servletContext == null) {
			return "/";
		}
		String contextPath = servletContext.getContextPath();
		// The root context is reported as an empty path
		if ("".equals(contextPath)) {
			return "/";
		} else {
			return contextPath;
		}

	}

	public String getLocalConfigurationFilesystemRoot() {
		return localConfigurationFilesystemRoot;
	}

	public void setLocalConfigurationFilesystemRoot(String localConfigurationFilesystemRoot) {
		this.localConfigurationFilesystemRoot = localConfigurationFilesystemRoot;
	}

	public String getApiTitle() {
		return apiTitle;
	}

	public void setApiTitle(String apiTitle) {
		this.apiTitle = apiTitle;
	}

	public String getApiDescription() {
		return apiDescription;
	}

	public void setApiDescription(String apiDescription) {
		this.apiDescription = apiDescription;
	}

	public String getApiContact() {
		return apiContact;
	}

	public void setApiContact(String apiContact) {
		this.apiContact = apiContact;
	}

	public String getApiLicense() {
		return apiLicense;
	}

	public void setApiLicense(String apiLicense) {
		this.apiLicense = apiLicense;
	}

	public String getApiLicenseUrl() {
		return apiLicenseUrl;
	}

	public void setApiLicenseUrl(String apiLicenseUrl) {
		this.apiLicenseUrl = apiLicenseUrl;
	}

	public String getContextPath() {
		return contextPath;
	}

	/**
	 * Return the container's UUAA (always 'qsrv')
	 * 
	 * @return UUAA
	 */
	public String getContainerUUAA() {
		return SERVICING_CONTAINER_UUAA;
	}

	/**
	 * Load <code>BusinessServiceModuleContainerMetadata</code> from <code>applicationContext.xml</code> resource
	 * 
	 * @param servletContext
	 *            the servlet context used to resolve the context path
	 * @param resource
	 *            the resource to load <code>BusinessServiceModuleContainerMetadata</code>
	 * @return <code>BusinessServiceModuleContainerMetadata</code> instance
	 * @throws IllegalArgumentException
	 *             if resource doesn't containing metadata to load, check if
	 *             attributes are present and not empty
	 */
	public static BusinessServiceModuleContainerMetadata readFromApplicationContextXml(ServletContext servletContext, Resource resource) throws IllegalArgumentException {
		// Any parser, I/O or DOM failure inside this block is caught below and rethrown as
		// IllegalArgumentException naming the resource, so callers handle only one exception type.
		try {

			// Namespace aware is necessary
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Without it the parser assigns no namespace URIs, and the getElementsByTagNameNS
			// lookup below would find no container-metadata element.
			factory.setNamespaceAware(true);
			// External entities and DTDs are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// setFeature throws ParserConfigurationException when the JAXP implementation does not
			// support a feature, and that then surfaces as the generic well-formedness error.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();

			// Parse application context
			Document document;
			// Try-with-resources closes the stream as soon as parsing ends, whether or not it
			// succeeds.
			try (InputStream inputStream = resource.getInputStream()) {
				document = builder.parse(inputStream);
			}

			// Root <beans> element
			Element root = document.getDocumentElement();

			// Get element containing servicing container metadata
			NodeList containerMetadataNode = root
					.getElementsByTagNameNS("http://rensatec.com/arq-spring-servicing", "container-metadata");
			// A resource with no container-metadata element in the servicing namespace is rejected
			// here; the element may sit anywhere below the root, since getElementsByTagNameNS
			// searches all descendants.
			if (containerMetadataNode == null || containerMetadataNode.getLength() == 0) {
				throw new IllegalArgumentException(
						"Incorrect business service module container, check if <servicing:container-metadata> is present, resource: "
								+ resource);
			}

			String localConfigurationFilesystemRoot = null;
			String apiTitle = null;
			String apiDescription = null;
			String apiContact = null;
			String apiLicense = null;
			String apiLicenseUrl = null;

			// Matching elements are read in document order, so when several set the same attribute
			// the last one wins; an attribute absent from all of them stays null, and none is
			// required.
			for (int i = 0; i < containerMetadataNode.getLength(); i++) {
				Node node = containerMetadataNode.item(i);

				Node localConfigurationFilesystemRootNode = node.getAttributes().getNamedItem(
						"local-configuration-filesystem-root");
				if (localConfigurationFilesystemRootNode != null) {
					localConfigurationFilesystemRoot = localConfigurationFilesystemRootNode.getNodeValue();
				}

				Node apiTitleNode = node.getAttributes().getNamedItem("api-title");
				if (apiTitleNode != null) {
					apiTitle = apiTitleNode.getNodeValue();
				}

				Node apiDescriptionNode = node.getAttributes().getNamedItem("api-description");
				if (apiDescriptionNode != null) {
					apiDescription = apiDescriptionNode.getNodeValue();
				}

				Node apiContactNode = node.getAttributes().getNamedItem("api-contact");
				if (apiContactNode != null) {
					apiContact = apiContactNode.getNodeValue();
				}

				Node apiLicenseNode = node.getAttributes().getNamedItem("api-license");
				if (apiLicenseNode != null) {
					apiLicense = apiLicenseNode.getNodeValue();
				}

				Node apiLicenseUrlNode = node.getAttributes().getNamedItem("api-license-url");
				if (apiLicenseUrlNode != null) {
					apiLicenseUrl = apiLicenseUrlNode.getNodeValue();
				}

			}

			// Set metadata for the module
			BusinessServiceModuleContainerMetadata containerMetadata = new BusinessServiceModuleContainerMetadata(
					servletContext);
			// Values are copied only after the whole loop, and the new instance takes its context
			// path from the servletContext argument, not from the XML.
			containerMetadata.setLocalConfigurationFilesystemRoot(localConfigurationFilesystemRoot);
			containerMetadata.setApiTitle(apiTitle);
			containerMetadata.setApiDescription(apiDescription);
			containerMetadata.setApiContact(apiContact);
			containerMetadata.setApiLicense(apiLicense);
			containerMetadata.setApiLicenseUrl(apiLicenseUrl);

			return containerMetadata;

		} catch (DOMException e) {

			// All four catch blocks give the same message and keep the original exception as the
			// cause.
			throw new IllegalArgumentException(
					"Incorrect business service module container, check if resource is well-formed, resource: "
							+ resource, e);

		} catch (ParserConfigurationException e) {

			throw new IllegalArgumentException(
					"Incorrect business service module container, check if resource is well-formed, resource: "
							+ resource, e);

		} catch (IOException e) {

			throw new IllegalArgumentException(
					"Incorrect business service module container, check if resource is well-formed, resource: "
							+ resource, e);

		} catch (SAXException e) {

			throw new IllegalArgumentException(
					"Incorrect business service module container, check if resource is well-formed, resource: "
							+ resource, e);

		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		// Adds the constant UUAA through its getter after the field values; null fields print as
		// "null".
		StringBuilder builder = new StringBuilder();
		builder.append("BusinessServiceModuleContainerMetadata [localConfigurationFilesystemRoot=");
		builder.append(localConfigurationFilesystemRoot);
		builder.append(", apiTitle=");
		builder.append(apiTitle);
		builder.append(", apiDescription=");
		builder.append(apiDescription);
		builder.append(", apiContact=");
		builder.append(apiContact);
		builder.append(", apiLicense=");
		builder.append(apiLicense);
		builder.append(", apiLicenseUrl=");
		builder.append(apiLicenseUrl);
		builder.append(", contextPath=");
		builder.append(contextPath);
		builder.append(", containerUUAA=");
		builder.append(getContainerUUAA());
		builder.append("]");
		return builder.toString();
	}

}
