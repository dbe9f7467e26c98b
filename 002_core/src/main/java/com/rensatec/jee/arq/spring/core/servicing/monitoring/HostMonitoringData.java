/*
 * Holds one host transaction of a request and writes it into the monitoring record text.
 * ExtendedMonitoringData calls appendTo once per transaction after writing their count, so each
 * transaction adds exactly 34 characters (8 + 13 + 13).
 */
package com.rensatec.jee.arq.spring.core.servicing.monitoring;

/**
 * Una transacción de host de la petición. Como texto:
 * 
 * <pre>
 * transactionName    8
 * executionDate     13
 * executionDuration 13
 * </pre>
 */
public class HostMonitoringData {

	private String transactionName;
	private long executionDate;
	private long executionDuration;

	public void setTransactionName(String transactionName) {
		this.transactionName = transactionName;
	}

	public void setExecutionDate(long executionDate) {
		this.executionDate = executionDate;
	}

	public void setExecutionDuration(long executionDuration) {
		this.executionDuration = executionDuration;
	}

	void appendTo(StringBuilder text) {
		MonitoringData.appendText(text, transactionName, MonitoringData.TRANSACTION_NAME_WIDTH);
		// A value longer than 13 digits keeps only its last 13 digits.
		MonitoringData.appendNumber(text, executionDate, MonitoringData.DATE_WIDTH);
		MonitoringData.appendNumber(text, executionDuration, MonitoringData.DURATION_WIDTH);
	}

}
