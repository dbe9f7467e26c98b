package com.rensatec.jee.arq.spring.core.servicing.monitoring;

import java.util.List;

/**
 * Datos extendidos de un registro QSRV1: las cinco propiedades de la aplicación y las
 * transacciones de host. Como texto:
 * 
 * <pre>
 * property1..property5  20 cada una
 * número de transacciones 3
 * cada transacción      ver {@link HostMonitoringData}
 * </pre>
 */
public class ExtendedMonitoringData {

	private List<HostMonitoringData> hostMonitoringData;
	private String property1;
	private String property2;
	private String property3;
	private String property4;
	private String property5;

	public void setHostMonitoringData(List<HostMonitoringData> hostMonitoringData) {
		this.hostMonitoringData = hostMonitoringData;
	}

	public void setProperty1(String property1) {
		this.property1 = property1;
	}

	public void setProperty2(String property2) {
		this.property2 = property2;
	}

	public void setProperty3(String property3) {
		this.property3 = property3;
	}

	public void setProperty4(String property4) {
		this.property4 = property4;
	}

	public void setProperty5(String property5) {
		this.property5 = property5;
	}

	void appendTo(StringBuilder text) {
		MonitoringData.appendText(text, property1, MonitoringData.PROPERTY_WIDTH);
		MonitoringData.appendText(text, property2, MonitoringData.PROPERTY_WIDTH);
		MonitoringData.appendText(text, property3, MonitoringData.PROPERTY_WIDTH);
		MonitoringData.appendText(text, property4, MonitoringData.PROPERTY_WIDTH);
		MonitoringData.appendText(text, property5, MonitoringData.PROPERTY_WIDTH);
		MonitoringData.appendNumber(text, hostMonitoringData.size(), MonitoringData.COUNT_WIDTH);
		for (HostMonitoringData transaction : hostMonitoringData) {
			transaction.appendTo(text);
		}
	}

}
