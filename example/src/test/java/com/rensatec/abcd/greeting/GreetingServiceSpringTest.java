package com.rensatec.abcd.greeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.TestExecutionListeners;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.support.DependencyInjectionTestExecutionListener;
import org.springframework.test.context.support.DirtiesContextTestExecutionListener;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import com.rensatec.abcd.greeting.facade.GreetingRequest;
import com.rensatec.abcd.greeting.facade.ISrvGreeting01;
import com.rensatec.jee.arq.spring.core.servicing.context.ServiceInvocationContext;
import com.rensatec.jee.arq.spring.core.servicing.invocation.ResponseContextHolder;
import com.rensatec.jee.arq.spring.core.servicing.test.MockInvocationContextTestExecutionListener;

/**
 * The greeting module in a Spring test context with {@code <servicing:test-metadata>}: the listener
 * fills the invocation context and builds a test backend context before the class (and closes
 * its session, if any, after it), and the facade is called in mock security mode.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:greeting-test-context.xml")
@TestExecutionListeners({ DependencyInjectionTestExecutionListener.class, DirtiesContextTestExecutionListener.class,
		MockInvocationContextTestExecutionListener.class })
// Closed after the class, which unpublishes its SOAP and REST endpoints from CXF's default bus.
@DirtiesContext
public class GreetingServiceSpringTest {

	@Autowired
	private ISrvGreeting01 srvGreeting01;

	@Autowired
	private ServiceInvocationContext serviceInvocationContext;

	private final MockHttpServletResponse response = new MockHttpServletResponse();

	@Before
	public void bindRequest() {
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
		ResponseContextHolder.setHttpServletResponse(response);
	}

	@After
	public void resetRequest() {
		ResponseContextHolder.resetHttpServletResponse();
		RequestContextHolder.resetRequestAttributes();
	}

	@Test
	public void greetsInATestContext() {
		// The test backend context (pg-es), filled from servicing.aap.configuration.default.*.
		assertEquals("es", serviceInvocationContext.getLanguage());
		assertEquals("0001", serviceInvocationContext.getOperationalBank());

		GreetingRequest request = new GreetingRequest();
		request.setName("Spring");
		assertEquals("Hello, Spring!", srvGreeting01.greet(request).getMessage());
		assertNotNull(response.getHeader("consumerrequestid"));
	}
}
