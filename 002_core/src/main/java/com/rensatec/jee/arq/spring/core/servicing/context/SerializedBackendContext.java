/*
 * Holds a backend context in its stored form: the serialized context text together with its
 * identifier, the user and aap it belongs to, and a shared flag. Every field is plain mutable
 * state set through its setter, with no checks on the values.
 */
package com.rensatec.jee.arq.spring.core.servicing.context;

import java.io.Serializable;

/**
 * Backend context in its stored form: the JSON written by a BackendContextBuilder plus the
 * user/aap key it is persisted under. Kept as is in the distributed cache.
 */
public class SerializedBackendContext implements Serializable {

	/**
	 * Stored instances stay readable only while this value and the field layout remain compatible,
	 * so changing fields calls for reviewing it.
	 */
	private static final long serialVersionUID = 1L;

	private ContextIdentifier id;
	private String user;
	private String aap;
	private boolean shared;
	private String serializedContext;

	public ContextIdentifier getId() {
		return id;
	}

	public void setId(ContextIdentifier id) {
		this.id = id;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getAap() {
		return aap;
	}

	public void setAap(String aap) {
		this.aap = aap;
	}

	public boolean isShared() {
		return shared;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}

	public String getSerializedContext() {
		return serializedContext;
	}

	public void setSerializedContext(String serializedContext) {
		this.serializedContext = serializedContext;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("SerializedBackendContext [id=");
		builder.append(id);
		builder.append(", user=");
		builder.append(user);
		builder.append(", aap=");
		builder.append(aap);
		builder.append(", shared=");
		builder.append(shared);
		builder.append(", serializedContext=");
		// The whole serialized context is appended, so the result grows with the stored context.
		builder.append(serializedContext);
		builder.append("]");
		return builder.toString();
	}
}
