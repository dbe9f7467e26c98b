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
 * Describes a routine used by business service modules, read from the
 * <code>&lt;servicing:routine-metadata&gt;</code> element of a routine
 * context file (<code>META-INF/spring/routine.xml</code>). Two instances are
 * equal when their routine ids are equal.
 */
public class RoutineModuleMetadata {

	private String routineId;

	public RoutineModuleMetadata() {
		super();
	}

	public String getRoutineId() {
		return routineId;
	}

	public void setRoutineId(String routineId) {
		this.routineId = routineId;
	}

	/**
	 * Reads every <servicing:routine-metadata> element in the resource; the last element declaring
	 * routine-id wins. At least one element must exist and routine-id must be set. Any parse, I/O or
	 * DOM failure is rethrown as IllegalArgumentException with its cause.
	 */
	public static RoutineModuleMetadata readFromApplicationContextXml(Resource resource) throws IllegalArgumentException {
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

			// Get element containing servicing routine metadata
			NodeList routineMetadataNode = root.getElementsByTagNameNS("http://rensatec.com/arq-spring-servicing",
					"routine-metadata");
			if (routineMetadataNode == null || routineMetadataNode.getLength() == 0) {
				throw new IllegalArgumentException(
						"Incorrect routine, check if <servicing:routine-metadata> is present, resource: " + resource);
			}

			String routineId = null;

			for (int i = 0; i < routineMetadataNode.getLength(); i++) {
				Node node = routineMetadataNode.item(i);

				Node routineIdNode = node.getAttributes().getNamedItem("routine-id");
				if (routineIdNode != null) {
					routineId = routineIdNode.getNodeValue();
				}

			}

			// Only presence is checked, so an empty value passes.
			if (routineId == null) {
				throw new IllegalArgumentException(
						"Incorrect routine, check if <servicing:routine-metadata> sets a value for attribute 'routine-id', resource: "
								+ resource);
			}

			// Set metadata for the routine
			RoutineModuleMetadata routineMetadata = new RoutineModuleMetadata();
			routineMetadata.setRoutineId(routineId);

			return routineMetadata;

		} catch (DOMException e) {

			throw new IllegalArgumentException("Incorrect routine, check if resource is well-formed, resource: "
					+ resource, e);

		} catch (ParserConfigurationException e) {

			throw new IllegalArgumentException("Incorrect routine, check if resource is well-formed, resource: "
					+ resource, e);

		} catch (IOException e) {

			throw new IllegalArgumentException("Incorrect routine, check if resource is well-formed, resource: "
					+ resource, e);

		} catch (SAXException e) {

			throw new IllegalArgumentException("Incorrect routine, check if resource is well-formed, resource: "
					+ resource, e);

		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((routineId == null) ? 0 : routineId.hashCode());
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		RoutineModuleMetadata other = (RoutineModuleMetadata) obj;
		if (routineId == null) {
			if (other.routineId != null) {
				return false;
			}
		} else if (!routineId.equals(other.routineId)) {
			return false;
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RoutineModuleMetadata [routineId=");
		builder.append(routineId);
		builder.append("]");
		return builder.toString();
	}

}
