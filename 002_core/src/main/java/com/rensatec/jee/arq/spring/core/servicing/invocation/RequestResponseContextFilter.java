/*
 * Binds the servlet response to the handling thread through ResponseContextHolder for the whole
 * filter chain, on top of the request binding done by Spring's RequestContextFilter, and always
 * unbinds it afterwards.
 */
package com.rensatec.jee.arq.spring.core.servicing.invocation;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.MDC;
import org.springframework.web.filter.RequestContextFilter;

public class RequestResponseContextFilter extends RequestContextFilter {

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
			throws ServletException, IOException {

		// Overwrites both MDC keys with empty values so log lines for this request don't carry
		// values left on the same thread by an earlier request.
		MDC.put("requestId", "");
		MDC.put("logicalId", "");

		ResponseContextHolder.setHttpServletResponse(response);
		if (logger.isDebugEnabled()) {
			logger.debug("Bound response context to thread: " + response);
		}
		try {

			super.doFilterInternal(request, response, filterChain);

		} finally {
			response = ResponseContextHolder.getHttpServletResponse();
			// Runs in finally so the binding is removed even when the chain throws; otherwise a
			// pooled thread would keep this response for its next request.
			ResponseContextHolder.resetHttpServletResponse();
			if (logger.isDebugEnabled()) {
				logger.debug("Cleared thread-bound response context: " + response);
			}
		}

	}

}
