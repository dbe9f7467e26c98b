/*
 * Audit fact for the start of a transaction invocation. It carries the same five identifying
 * fields as the finished fact plus a message. All six values are set once in the constructor and
 * exposed only through getters. With no setters, an instance cannot change after creation.
 */
package com.rensatec.jee.arq.spring.core.servicing.auditing;

/**
 * Hecho representativo del inicio de invocación de una transacción.
 */
public class TransactionInvocationStartedFact implements Fact {

	private String transactionName;
	private String transactionType;
	private String transactionSubtype;
	private String transactionVersion;
	private String protocolName;
	private String message;

	/**
	 * No argument is checked; nulls are stored as given and print as the text null in toString.
	 */
	public TransactionInvocationStartedFact(String transactionName, String transactionType, String transactionSubtype, String transactionVersion,
			String protocolName, String message) {
		this.transactionName = transactionName;
		this.transactionType = transactionType;
		this.transactionSubtype = transactionSubtype;
		this.transactionVersion = transactionVersion;
		this.protocolName = protocolName;
		this.message = message;
	}

	public String getTransactionName() {
		return this.transactionName;
	}

	public String getTransactionType() {
		return this.transactionType;
	}

	public String getTransactionSubtype() {
		return this.transactionSubtype;
	}

	public String getTransactionVersion() {
		return this.transactionVersion;
	}

	public String getProtocolName() {
		return this.protocolName;
	}

	public String getMessage() {
		return this.message;
	}

	/**
	 * Prints every field in declaration order, so the output lines up with the start of
	 * TransactionInvocationFinishedFact's output for the same transaction.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TransactionInvocationStartedFact [transactionName=");
		builder.append(transactionName);
		builder.append(", transactionType=");
		builder.append(transactionType);
		builder.append(", transactionSubtype=");
		builder.append(transactionSubtype);
		builder.append(", transactionVersion=");
		builder.append(transactionVersion);
		builder.append(", protocolName=");
		builder.append(protocolName);
		builder.append(", message=");
		builder.append(message);
		builder.append("]");
		return builder.toString();
	}
}
