/*
 * Exposes per-invocation caller data (language, confidentiality, user, operational bank and
 * branch) and accepts a warning given by code and alias.
 */
package com.rensatec.jee.arq.spring.core.servicing.context;

public interface ServiceInvocationContext {

	String getLanguage();

	String getConfidentiality();

	void setWarning(final String code, final String alias);

	String getUser();

	String getOperationalBank();

	String getOperationalBranch();
}
