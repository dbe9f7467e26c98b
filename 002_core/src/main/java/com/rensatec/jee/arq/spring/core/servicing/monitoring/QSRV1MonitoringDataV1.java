package com.rensatec.jee.arq.spring.core.servicing.monitoring;

/**
 * Registro QSRV1 (versión 1) para el "cuadro de mando". Tras los campos comunes de
 * {@link MonitoringData}:
 * 
 * <pre>
 * requestingApplication  8
 * channel                8
 * accessMedium           8
 * productService         8
 * </pre>
 * 
 * y, si los hay, los datos extendidos ({@link ExtendedMonitoringData}).
 */
public class QSRV1MonitoringDataV1 extends MonitoringData {

	private String requestingApplication;
	private String channel;
	private String accessMedium;
	private String productService;
	private ExtendedMonitoringData extendedMonitoringData;

	public QSRV1MonitoringDataV1() {
		super("QSRV1V1");
	}

	public void setRequestingApplication(String requestingApplication) {
		this.requestingApplication = requestingApplication;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setAccessMedium(String accessMedium) {
		this.accessMedium = accessMedium;
	}

	public void setProductService(String productService) {
		this.productService = productService;
	}

	public void setExtendedMonitoringData(ExtendedMonitoringData extendedMonitoringData) {
		this.extendedMonitoringData = extendedMonitoringData;
	}

	@Override
	protected void appendRecordFields(StringBuilder text) {
		appendText(text, requestingApplication, APPLICATION_WIDTH);
		appendText(text, channel, CODE_WIDTH);
		appendText(text, accessMedium, CODE_WIDTH);
		appendText(text, productService, CODE_WIDTH);
		if (extendedMonitoringData != null) {
			extendedMonitoringData.appendTo(text);
		}
	}

}
