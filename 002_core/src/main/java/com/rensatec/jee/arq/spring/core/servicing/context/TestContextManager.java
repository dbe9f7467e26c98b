package com.rensatec.jee.arq.spring.core.servicing.context;

/**
 * Mock for Arquitecture Context.
 * <p>
 *
 */
public interface TestContextManager {
	
	/**
	 * Creates test context
	 */
	void createTestContext();
	
	/**
	 * Deletes test context
	 */
	void deleteTestContext();

}
