/*
 * Checks the fixed-width text that toText builds for two record types, by filling each record by
 * hand and comparing the whole string.
 */
package com.rensatec.jee.arq.spring.core.servicing.monitoring;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

public class MonitoringDataTest {

	@Test
	public void qsrv2RecordIsCommonFieldsOnly() {
		QSRV2MonitoringDataV1 data = new QSRV2MonitoringDataV1();
		data.setExecutionDate(1500000000000L);
		data.setExecutionDuration(250);
		data.setExecutionResult(404);
		data.setProvidingApplication("QSRV");
		data.setServiceId("SRV0123456789XYZ");

		// Expected text in order: type and version, the date in 13 digits, the duration
		// zero-padded to 13, the result to 3, the application blank-padded to 8, and the service
		// id cut to 12 characters.
		assertEquals("QSRV2V1" + "1500000000000" + "0000000000250" + "404" + "QSRV    " + "SRV012345678", data.toText());
	}

	@Test
	public void qsrv1RecordAppendsItsFieldsAndExtendedData() {
		HostMonitoringData host = new HostMonitoringData();
		host.setTransactionName("J2A1");
		host.setExecutionDate(1500000000100L);
		host.setExecutionDuration(50);

		ExtendedMonitoringData extended = new ExtendedMonitoringData();
		extended.setHostMonitoringData(Collections.singletonList(host));
		extended.setProperty2("p2");

		QSRV1MonitoringDataV1 data = new QSRV1MonitoringDataV1();
		data.setExecutionDate(1500000000000L);
		data.setExecutionDuration(250);
		data.setExecutionResult(1);
		data.setProvidingApplication("QSRV");
		data.setServiceId("SRV01");
		data.setRequestingApplication("AAP1");
		data.setChannel("04");
		data.setAccessMedium(null);
		data.setProductService("PS");
		data.setExtendedMonitoringData(extended);

		String blank20 = "                    ";
		// A null access medium becomes 8 blanks. Five 20-character property slots follow, with
		// only the second filled. Then come the host entry count 001 and that entry's fields.
		assertEquals("QSRV1V1" + "1500000000000" + "0000000000250" + "001" + "QSRV    " + "SRV01       "
				+ "AAP1    " + "04      " + "        " + "PS      "
				+ blank20 + "p2                  " + blank20 + blank20 + blank20 + "001"
				+ "J2A1    " + "1500000000100" + "0000000000050", data.toText());
	}

}
