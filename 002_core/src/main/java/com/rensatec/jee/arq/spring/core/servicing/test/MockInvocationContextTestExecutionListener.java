/*
 * A Spring TestContext listener that sets up a business service invocation context before a test
 * class runs and removes it afterwards. Before the class, it copies the SMC logical and registry
 * ids from the test metadata bean into the context provider's invocation context and generates a
 * request id. It then asks the contextManager bean to create the test context. After the class, it
 * asks the same bean to delete that context. A missing bean, or one of the wrong type, is rethrown
 * as an IllegalStateException that points at the test-metadata configuration.
 */
package com.rensatec.jee.arq.spring.core.servicing.test;

import com.rensatec.jee.arq.spring.core.servicing.configuration.BusinessServiceTestMetadata;
import com.rensatec.jee.arq.spring.core.servicing.context.ContextProvider;
import com.rensatec.jee.arq.spring.core.servicing.context.TestContextManager;

import java.util.UUID;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.test.context.TestContext;
import org.springframework.test.context.support.AbstractTestExecutionListener;

public class MockInvocationContextTestExecutionListener extends AbstractTestExecutionListener {

	@Override
	public void beforeTestClass(TestContext testContext) throws Exception {
		ApplicationContext applicationContext = testContext.getApplicationContext();
		if (applicationContext != null) {
			try {
				ContextProvider contextProvider = applicationContext.getBean("contextProvider", ContextProvider.class);
				BusinessServiceTestMetadata testMetadata = applicationContext.getBean("businessServiceTestMetadata", BusinessServiceTestMetadata.class);
				String smcLogicalId = testMetadata.getSmcLogicalId();
				String smcRegistryId = testMetadata.getSmcRegistryId();
				// One random UUID serves as both the internal and the consumer request id, so the
				// two are equal for the whole test class.
				String internalRequestId = UUID.randomUUID().toString();
				contextProvider.getInvocationContext().setSmcLogicalId(smcLogicalId);
				contextProvider.getInvocationContext().setSmcRegistryId(smcRegistryId);
				contextProvider.getInvocationContext().setInternalRequestId(internalRequestId);
				contextProvider.getInvocationContext().setConsumerRequestId(internalRequestId);
				contextProvider.getInvocationContext().setApplicationContext(applicationContext);
				TestContextManager contextManager = applicationContext.getBean("contextManager", TestContextManager.class);
				// Called only after the ids and the application context have been stored on the
				// invocation context.
				contextManager.createTestContext();
			} catch (BeansException e) {
				// This catch covers a missing bean or a wrongly typed bean in any of the three
				// lookups above.
				throw new IllegalStateException("Incorrect business service test, check if <servicing:test-metadata> is present in one of the configured config locations");
			}

		}

	}

	@Override
	public void afterTestClass(TestContext testContext) throws Exception {
		ApplicationContext applicationContext = testContext.getApplicationContext();
		if (applicationContext != null) {
			try {
				TestContextManager contextManager = applicationContext.getBean("contextManager", TestContextManager.class);
				contextManager.deleteTestContext();
			} catch (BeansException e) {
				// The same message is used on teardown, although only the contextManager lookup
				// can fail here.
				throw new IllegalStateException("Incorrect business service test, check if <servicing:test-metadata> is present in one of the configured config locations");
			}

		}
	}

}
