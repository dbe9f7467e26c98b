/*
 * Holds the metadata a service test needs: an application name, a mandatory local configuration
 * root, the smc logical and registry identifiers and descriptive API attributes. Its values come
 * from the setters or from readFromApplicationContextXml. That method parses a Spring XML
 * resource, collects the attributes of every servicing test-metadata element, checks that
 * local-configuration-filesystem-root is set and copies the values into a new instance. Unlike the
 * module and container metadata, it takes no servlet context and implements no Spring callback, so
 * every value comes from the XML or a setter.
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.springframework.core.io.Resource;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Describes the service test metadata, read from the
 * <code>&lt;servicing:test-metadata&gt;</code> element of an application
 * context file.
 */
public class BusinessServiceTestMetadata {

	/**
	 * Stored exactly as written in the XML; unlike BusinessServiceModuleMetadata, no lowercasing
	 * is done here.
	 */
	private String applicationName;

	/**
	 * The one attribute the reader requires; all the others may stay null.
	 */
	private String localConfigurationFilesystemRoot;

	private String smcLogicalId;

	private String smcRegistryId;

	private String apiTitle;

	private String apiDescription;

	private String apiContact;

	private String apiLicense;

	private String apiLicenseUrl;

	/**
	 * Leaves every field null; the reader fills them through the setters.
	 */
	public BusinessServiceTestMetadata() {
		super();
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getLocalConfigurationFilesystemRoot() {
		return localConfigurationFilesystemRoot;
	}

	public void setLocalConfigurationFilesystemRoot(String localConfigurationFilesystemRoot) {
		this.localConfigurationFilesystemRoot = localConfigurationFilesystemRoot;
	}

	public String getSmcLogicalId() {
		return smcLogicalId;
	}

	public void setSmcLogicalId(String smcLogicalId) {
		this.smcLogicalId = smcLogicalId;
	}

	public String getSmcRegistryId() {
		return smcRegistryId;
	}

	public void setSmcRegistryId(String smcRegistryId) {
		this.smcRegistryId = smcRegistryId;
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

	/**
	 * Returns a new instance, or throws IllegalArgumentException when the test-metadata element or
	 * its local-configuration-filesystem-root attribute is missing, or when reading or parsing
	 * fails.
	 */
	public static BusinessServiceTestMetadata readFromApplicationContextXml(Resource resource)
			throws IllegalArgumentException {
		try {

			// Namespace aware is necessary
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Needed so that getElementsByTagNameNS below can match the servicing namespace; a
			// parser that ignores namespaces reports no namespace URI and would find nothing.
			factory.setNamespaceAware(true);
			// External entities and DTDs are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// An unsupported feature makes setFeature throw ParserConfigurationException, which
			// the catch blocks report as a malformed resource.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();

			// Parse application context
			Document document;
			// The stream is closed right after parsing, even when parsing throws.
			try (InputStream inputStream = resource.getInputStream()) {
				document = builder.parse(inputStream);
			}

			// Root <beans> element
			Element root = document.getDocumentElement();

			// Get element containing servicing test metadata
			NodeList testMetadataNode = root.getElementsByTagNameNS("http://rensatec.com/arq-spring-servicing",
					"test-metadata");
			// The search covers all descendants of the root, in the servicing namespace only; a
			// resource with no such element is rejected before any attribute is read.
			if (testMetadataNode == null || testMetadataNode.getLength() == 0) {
				throw new IllegalArgumentException(
						"Incorrect business service test, check if <servicing:test-metadata> is present, resource: "
								+ resource);
			}

			String applicationName = null;
			String localConfigurationFilesystemRoot = null;
			String smcLogicalId = null;
			String smcRegistryId = null;
			String apiTitle = null;
			String apiDescription = null;
			String apiContact = null;
			String apiLicense = null;
			String apiLicenseUrl = null;

			// Elements are visited in document order and a later one overwrites values set by an
			// earlier one; for example, two elements with api-title "A" then "B" leave "B".
			for (int i = 0; i < testMetadataNode.getLength(); i++) {
				Node node = testMetadataNode.item(i);

				// Attributes are matched by plain name, and a missing attribute leaves the
				// previous value, possibly null, in place.
				Node applicationNameNode = node.getAttributes().getNamedItem("application-name");
				if (applicationNameNode != null) {
					applicationName = applicationNameNode.getNodeValue();
				}

				Node localConfigurationFilesystemRootNode = node.getAttributes().getNamedItem(
						"local-configuration-filesystem-root");
				if (localConfigurationFilesystemRootNode != null) {
					localConfigurationFilesystemRoot = localConfigurationFilesystemRootNode.getNodeValue();
				}

				Node smcLogicalIdNode = node.getAttributes().getNamedItem("smc-logical-id");
				if (smcLogicalIdNode != null) {
					smcLogicalId = smcLogicalIdNode.getNodeValue();
				}

				Node smcRegistryIdNode = node.getAttributes().getNamedItem("smc-registry-id");
				if (smcRegistryIdNode != null) {
					smcRegistryId = smcRegistryIdNode.getNodeValue();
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

			// Only this attribute is checked, and every other value may reach the instance as
			// null. An attribute that is present but empty passes, since only null is rejected.
			if (localConfigurationFilesystemRoot == null) {
				throw new IllegalArgumentException(
						"Incorrect business service test, check if <servicing:test-metadata> sets a value for attribute 'local-configuration-filesystem-root', resource: "
								+ resource);
			}

			// Set metadata for the test
			BusinessServiceTestMetadata testMetadata = new BusinessServiceTestMetadata();
			// Values are copied in one step after validation, so a rejected resource never yields
			// a partly filled instance.
			testMetadata.setApplicationName(applicationName);
			testMetadata.setLocalConfigurationFilesystemRoot(localConfigurationFilesystemRoot);
			testMetadata.setSmcLogicalId(smcLogicalId);
			testMetadata.setSmcRegistryId(smcRegistryId);
			testMetadata.setApiTitle(apiTitle);
			testMetadata.setApiDescription(apiDescription);
			testMetadata.setApiContact(apiContact);
			testMetadata.setApiLicense(apiLicense);
			testMetadata.setApiLicenseUrl(apiLicenseUrl);

			return testMetadata;

		} catch (DOMException e) {

			// The four catch blocks share one message, which names the resource, and each keeps
			// the original exception as the cause.
			throw new IllegalArgumentException(
					"Incorrect business service module test, check if resource is well-formed, resource: " + resource,
					e);

		} catch (ParserConfigurationException e) {

			throw new IllegalArgumentException(
					"Incorrect business service module test, check if resource is well-formed, resource: " + resource,
					e);

		} catch (IOException e) {

			throw new IllegalArgumentException(
					"Incorrect business service module test, check if resource is well-formed, resource: " + resource,
					e);

		} catch (SAXException e) {

			throw new IllegalArgumentException(
					"Incorrect business service module test, check if resource is well-formed, resource: " + resource,
					e);

		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		// Lists every field in declaration order; null values print as "null".
		StringBuilder builder = new StringBuilder();
		builder.append("BusinessServiceTestMetadata [applicationName=");
		builder.append(applicationName);
		builder.append(", localConfigurationFilesystemRoot=");
		builder.append(localConfigurationFilesystemRoot);
		builder.append(", smcLogicalId=");
		builder.append(smcLogicalId);
		builder.append(", smcRegistryId=");
		builder.append(smcRegistryId);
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
		builder.append("]");
		return builder.toString();
	}

}
