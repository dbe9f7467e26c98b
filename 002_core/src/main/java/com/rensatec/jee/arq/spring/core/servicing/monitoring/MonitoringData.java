package com.rensatec.jee.arq.spring.core.servicing.monitoring;

import java.util.Locale;

/**
 * Registro para el "cuadro de mando" y su forma de texto de ancho fijo, que es lo que se envía.
 * <p>
 * Cada campo ocupa siempre su ancho: un texto va alineado a la izquierda, relleno con blancos y
 * cortado al ancho (null = todo blancos); un número va alineado a la derecha y relleno con ceros.
 * Fechas en milisegundos desde 1970 y duraciones en milisegundos. Campos comunes, en este orden:
 * 
 * <pre>
 * recordId              7  (p.e. "QSRV1V1")
 * executionDate        13
 * executionDuration    13
 * executionResult       3
 * providingApplication  8
 * serviceId            12
 * </pre>
 * 
 * seguidos de los campos propios de cada registro.
 */
public abstract class MonitoringData {

	static final int RECORD_ID_WIDTH = 7;
	static final int DATE_WIDTH = 13;
	static final int DURATION_WIDTH = 13;
	static final int RESULT_WIDTH = 3;
	static final int APPLICATION_WIDTH = 8;
	static final int SERVICE_ID_WIDTH = 12;
	static final int CODE_WIDTH = 8;
	static final int PROPERTY_WIDTH = 20;
	static final int COUNT_WIDTH = 3;
	static final int TRANSACTION_NAME_WIDTH = 8;

	private final String recordId;

	private long executionDate;
	private long executionDuration;
	private int executionResult;
	private String providingApplication;
	private String serviceId;

	/**
	 * @param recordId
	 *            Tipo y versión del registro, al principio del texto.
	 */
	protected MonitoringData(String recordId) {
		this.recordId = recordId;
	}

	public void setExecutionDate(long executionDate) {
		this.executionDate = executionDate;
	}

	public void setExecutionDuration(long executionDuration) {
		this.executionDuration = executionDuration;
	}

	public void setExecutionResult(int executionResult) {
		this.executionResult = executionResult;
	}

	public void setProvidingApplication(String providingApplication) {
		this.providingApplication = providingApplication;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	/**
	 * @return El registro como texto de ancho fijo.
	 */
	public final String toText() {
		StringBuilder text = new StringBuilder();
		appendText(text, recordId, RECORD_ID_WIDTH);
		appendNumber(text, executionDate, DATE_WIDTH);
		appendNumber(text, executionDuration, DURATION_WIDTH);
		appendNumber(text, executionResult, RESULT_WIDTH);
		appendText(text, providingApplication, APPLICATION_WIDTH);
		appendText(text, serviceId, SERVICE_ID_WIDTH);
		appendRecordFields(text);
		return text.toString();
	}

	/**
	 * Añade los campos propios del registro tras los comunes.
	 */
	protected abstract void appendRecordFields(StringBuilder text);

	/**
	 * Añade un texto alineado a la izquierda, relleno con blancos y cortado al ancho.
	 */
	static void appendText(StringBuilder text, String value, int width) {
		String field = value == null ? "" : value;
		if (field.length() > width) {
			field = field.substring(0, width);
		}
		text.append(field);
		for (int i = field.length(); i < width; i++) {
			text.append(' ');
		}
	}

	/**
	 * Añade un número alineado a la derecha y relleno con ceros; si no cabe se dejan sus últimas
	 * cifras.
	 */
	static void appendNumber(StringBuilder text, long value, int width) {
		String field = String.format(Locale.ROOT, "%0" + width + "d", value);
		text.append(field.substring(field.length() - width));
	}

}
