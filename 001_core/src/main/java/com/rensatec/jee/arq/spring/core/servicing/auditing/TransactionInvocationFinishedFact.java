/*
 * Audit fact for the end of one transaction invocation. It identifies the transaction by name,
 * type, subtype, version and protocol. The two constructors record two outcomes. One records a
 * warning code, a warning description and a message with no error. The other records the thrown
 * error and leaves the warning fields and the message null. Only the warning code and description
 * can change after construction, through their setters; every other field is fixed once built.
 * toString lists all nine fields in declaration order, nulls included.
 */
package com.rensatec.jee.arq.spring.core.servicing.auditing;

/**
 * Hecho representativo del final de invocación de una transacción.
 */
public class TransactionInvocationFinishedFact implements Fact {

	private String transactionName;
	private String transactionType;
	private String transactionSubtype;
	private String transactionVersion;
	private String protocolName;
	private String warningCode;
	private String warningDescription;
	private String message;
	private Throwable transactionInvocationError;

	/**
	 * Completion form: transactionInvocationError stays null. No argument is checked, so nulls are
	 * stored as given.
	 */
	public TransactionInvocationFinishedFact(String transactionName, String transactionType, String transactionSubtype, String transactionVersion,
			String protocolName, String warningCode, String warningDescription, String message) {
		this.transactionName = transactionName;
		this.transactionType = transactionType;
		this.transactionSubtype = transactionSubtype;
		this.transactionVersion = transactionVersion;
		this.protocolName = protocolName;
		this.warningCode = warningCode;
		this.warningDescription = warningDescription;
		this.message = message;
	}

	/**
	 * Error form: warningCode, warningDescription and message start null. The warning pair can
	 * still be filled later through the setters, but message cannot.
	 */
	public TransactionInvocationFinishedFact(String transactionName, String transactionType, String transactionSubtype, String transactionVersion,
			String protocolName, Throwable transactionInvocationError) {
		this.transactionName = transactionName;
		this.transactionType = transactionType;
		this.transactionSubtype = transactionSubtype;
		this.transactionVersion = transactionVersion;
		this.protocolName = protocolName;
		this.transactionInvocationError = transactionInvocationError;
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

	public String getWarningCode() {
		return this.warningCode;
	}

	/**
	 * Mutable after construction, so toString and getWarningCode reflect whatever the last setter
	 * call stored.
	 */
	public void setWarningCode(String warningCode) {
		this.warningCode = warningCode;
	}

	public String getWarningDescription() {
		return this.warningDescription;
	}

	public void setWarningDescription(String warningDescription) {
		this.warningDescription = warningDescription;
	}

	public String getMessage() {
		return this.message;
	}

	public Throwable getTransactionInvocationError() {
		return this.transactionInvocationError;
	}

	/**
	 * Throwables are appended through their own toString, so only class and message appear here,
	 * not the stack trace.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TransactionInvocationFinishedFact [transactionName=");
		builder.append(transactionName);
		builder.append(", transactionType=");
		builder.append(transactionType);
		builder.append(", transactionSubtype=");
		builder.append(transactionSubtype);
		builder.append(", transactionVersion=");
		builder.append(transactionVersion);
		builder.append(", protocolName=");
		builder.append(protocolName);
		builder.append(", warningCode=");
		builder.append(warningCode);
		builder.append(", warningDescription=");
		builder.append(warningDescription);
		builder.append(", message=");
		builder.append(message);
		builder.append(", transactionInvocationError=");
		builder.append(transactionInvocationError);
		builder.append("]");
		return builder.toString();
	}
}
