/*
 * Carries one error as returned to a service consumer. JAXB binds it to a servicing-fault root
 * element, and it is Serializable so it can also travel as Java-serialized data. Every field is
 * read and written through a plain getter and setter with no checks, so the class keeps no
 * invariants of its own. The propOrder list fixes the XML element order, so adding, renaming or
 * removing a field also means updating that list, or JAXB rejects the mapping.
 */
package com.rensatec.jee.arq.spring.core.servicing.gce.xml.instance;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Error devuelto al consumidor de un servicio: cuerpo de las respuestas REST de error y detalle
 * de los fallos SOAP. Viaja también serializado dentro de las excepciones HttpInvoker.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "version", "consumerRequestId", "errorCode", "errorMessage", "errorMetainfo", "httpStatus", "severity", "systemErrorCode", "systemErrorDescription", "systemErrorCause" })
@XmlRootElement(name = "servicing-fault")
public class ErrorInstance implements Serializable {

	// Changing this value breaks deserialization of instances written with the earlier value.
	private static final long serialVersionUID = 1L;
	// version and httpStatus are ints, so when unset they are 0 rather than absent and are always
	// written to the XML.
	protected int version;
	protected String consumerRequestId;
	protected String errorCode;
	protected String errorMessage;
	// errorMetainfo and severity are objects, so a null value leaves their element out of the XML.
	protected ErrorMetainfo errorMetainfo;
	protected int httpStatus;
	protected ErrorSeverity severity;
	protected String systemErrorCode;
	protected String systemErrorDescription;
	protected String systemErrorCause;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getConsumerRequestId() {
		return consumerRequestId;
	}

	public void setConsumerRequestId(String consumerRequestId) {
		this.consumerRequestId = consumerRequestId;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public ErrorMetainfo getErrorMetainfo() {
		return errorMetainfo;
	}

	public void setErrorMetainfo(ErrorMetainfo errorMetainfo) {
		this.errorMetainfo = errorMetainfo;
	}

	public int getHttpStatus() {
		return httpStatus;
	}

	public void setHttpStatus(int httpStatus) {
		this.httpStatus = httpStatus;
	}

	public ErrorSeverity getSeverity() {
		return severity;
	}

	public void setSeverity(ErrorSeverity severity) {
		this.severity = severity;
	}

	public String getSystemErrorCode() {
		return systemErrorCode;
	}

	public void setSystemErrorCode(String systemErrorCode) {
		this.systemErrorCode = systemErrorCode;
	}

	public String getSystemErrorDescription() {
		return systemErrorDescription;
	}

	public void setSystemErrorDescription(String systemErrorDescription) {
		this.systemErrorDescription = systemErrorDescription;
	}

	public String getSystemErrorCause() {
		return systemErrorCause;
	}

	public void setSystemErrorCause(String systemErrorCause) {
		this.systemErrorCause = systemErrorCause;
	}

	@Override
	public String toString() {
		// errorMetainfo is printed through its own toString, and null fields print as null.
		return "ErrorInstance [version=" + version + ", consumerRequestId=" + consumerRequestId + ", errorCode=" + errorCode + ", errorMessage=" + errorMessage
				+ ", errorMetainfo=" + errorMetainfo + ", httpStatus=" + httpStatus + ", severity=" + severity
				+ ", systemErrorCode=" + systemErrorCode + ", systemErrorDescription=" + systemErrorDescription + ", systemErrorCause=" + systemErrorCause + "]";
	}
}
