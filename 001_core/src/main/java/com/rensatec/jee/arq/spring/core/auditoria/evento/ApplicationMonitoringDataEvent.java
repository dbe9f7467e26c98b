/*
 * Holds five free-form text values as a point event whose action the constructor fixes to
 * APPLICATION_MONITORING_DATA. Callers write each value through its setter and read it back
 * through its getter. No value is checked or required, so any of the five may stay null. toString
 * prints all five along with the timestamp inherited from the parent event.
 */
package com.rensatec.jee.arq.spring.core.auditoria.evento;

/**
 * Los cinco datos de monitorización que la aplicación registra durante una petición; viajan al
 * registro de monitorización con los eventos de la petición.
 */
public class ApplicationMonitoringDataEvent extends EventoPuntual {

	private String property1;
	private String property2;
	private String property3;
	private String property4;
	private String property5;

	public ApplicationMonitoringDataEvent() {
		super(Accion.APPLICATION_MONITORING_DATA);
	}

	public String getProperty1() {
		return property1;
	}

	public void setProperty1(String property1) {
		this.property1 = property1;
	}

	public String getProperty2() {
		return property2;
	}

	public void setProperty2(String property2) {
		this.property2 = property2;
	}

	public String getProperty3() {
		return property3;
	}

	public void setProperty3(String property3) {
		this.property3 = property3;
	}

	public String getProperty4() {
		return property4;
	}

	public void setProperty4(String property4) {
		this.property4 = property4;
	}

	public String getProperty5() {
		return property5;
	}

	public void setProperty5(String property5) {
		this.property5 = property5;
	}

	@Override
	public String toString() {
		// A null property prints as the word null rather than being left out.
		return "ApplicationMonitoringDataEvent [property1=" + property1 + ", property2=" + property2 + ", property3="
				+ property3 + ", property4=" + property4 + ", property5=" + property5 + ", timestamp=" + timestamp + "]";
	}
}
