package com.rensatec.jee.arq.spring.core.servicing.monitoring;

// The filter itself (request events and sending the MonitoringObject) is not written yet.
public class MonitoringFilter {

	public static final String REQUEST_ATTRIBUTE_MONITORING_OBJECT = "com.rensatec.jee.arq.spring.core.servicing.monitoring.MonitoringFilter.MONITORING_OBJECT";

}
