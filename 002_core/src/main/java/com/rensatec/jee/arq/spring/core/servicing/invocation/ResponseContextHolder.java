/*
 * Keeps the current HTTP servlet response in a per-thread slot, which RequestResponseContextFilter
 * sets and clears around each request, so code deeper in the call can reach the response without
 * having it passed along.
 */
package com.rensatec.jee.arq.spring.core.servicing.invocation;

import javax.servlet.http.HttpServletResponse;

import org.springframework.core.NamedThreadLocal;

public class ResponseContextHolder {

	private static final ThreadLocal<HttpServletResponse> httpServletResponseHolder = new NamedThreadLocal<HttpServletResponse>(
			"HTTP servlet response");

	public static void resetHttpServletResponse() {
		httpServletResponseHolder.remove();
	}

	public static void setHttpServletResponse(HttpServletResponse response) {
		httpServletResponseHolder.set(response);
	}

	public static HttpServletResponse getHttpServletResponse() {
		return httpServletResponseHolder.get();
	}

	/**
	 * Unlike getHttpServletResponse, never returns null: it throws IllegalStateException when no
	 * response is bound to this thread, such as outside the filter or on another thread.
	 */
	public static HttpServletResponse currentHttpServletResponse() throws IllegalStateException {
		HttpServletResponse response = getHttpServletResponse();
		if (response == null) {
			throw new IllegalStateException(
					"No thread-bound response found: Are you referring to response outside of an actual web request, or processing a request outside of the originally receiving thread?");
		}
		return response;
	}

}
