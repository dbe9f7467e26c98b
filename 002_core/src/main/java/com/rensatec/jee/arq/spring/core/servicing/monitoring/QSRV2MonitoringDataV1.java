package com.rensatec.jee.arq.spring.core.servicing.monitoring;

/**
 * Registro QSRV2 (versión 1) para el "cuadro de mando": sólo los campos comunes, con el estado HTTP
 * como resultado.
 */
public class QSRV2MonitoringDataV1 extends MonitoringData {

	public QSRV2MonitoringDataV1() {
		super("QSRV2V1");
	}

	@Override
	protected void appendRecordFields(StringBuilder text) {
		// Sin campos propios.
	}

}
