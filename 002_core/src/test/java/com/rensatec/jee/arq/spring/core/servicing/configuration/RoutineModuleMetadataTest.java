/*
 * Checks that RoutineModuleMetadata reads routine-id from a servicing:routine-metadata element in
 * a Spring beans XML, and throws IllegalArgumentException when that element is missing.
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.core.io.ByteArrayResource;

public class RoutineModuleMetadataTest {

	/**
	 * Opens a beans root declaring the default beans namespace and the servicing prefix; each test
	 * appends its body and closes the root.
	 */
	private static final String BEANS_START = "<beans xmlns=\"http://www.springframework.org/schema/beans\""
			+ " xmlns:servicing=\"http://rensatec.com/arq-spring-servicing\">";

	@Test
	public void readsRoutineId() {
		final ByteArrayResource routineXml = new ByteArrayResource(
				(BEANS_START + "<servicing:routine-metadata routine-id=\"rutinaA\"/></beans>").getBytes());

		assertEquals("rutinaA", RoutineModuleMetadata.readFromApplicationContextXml(routineXml).getRoutineId());
	}

	@Test(expected = IllegalArgumentException.class)
	public void rejectsResourceWithoutRoutineMetadata() {
		// Holds only a plain bean, with no routine-metadata element.
		final ByteArrayResource otherXml = new ByteArrayResource((BEANS_START + "<bean id=\"x\" class=\"java.lang.Object\"/></beans>").getBytes());

		RoutineModuleMetadata.readFromApplicationContextXml(otherXml);
	}

}
