-- Configuration of the example in the configuration database, for -Dconfiguration.manager.type=DATABASE:
-- the values of example/config as rows of schema qzqp (created by
-- 002_core/src/main/resources/META-INF/arq-spring-servicing/sql/qzqp.sql). All its version codes are
-- 'example'; loading it again first deletes them.
DELETE FROM qzqp.tqzqpmve WHERE cod_vermaest = 'example';
DELETE FROM qzqp.tqzqpvma WHERE cod_vermaest = 'example';
DELETE FROM qzqp.tqzqppva WHERE cod_pcfversi = 'example';
DELETE FROM qzqp.tqzqppcf WHERE cod_pcfversi = 'example';
DELETE FROM qzqp.tqzqpaap WHERE cod_aapversi = 'example';
DELETE FROM qzqp.tqzqppap WHERE cod_papversi = 'example';
DELETE FROM qzqp.tqzqpatr WHERE cod_serversi = 'example';
DELETE FROM qzqp.tqzqpser WHERE cod_serversi = 'example';
DELETE FROM qzqp.tqzqpter WHERE cod_terversi = 'example';

-- The active version of logical environment 'lc' (cfg.database.logical.environment of database-cfg.properties).
INSERT INTO qzqp.tqzqpmve (cod_vermaest, cod_entologi, cod_pcfversi, cod_terversi, cod_serversi, cod_papversi, xti_vermaact)
  VALUES ('example', 'lc', 'example', 'example', 'example', 'example', true);
INSERT INTO qzqp.tqzqpvma (cod_vermaest, cod_aapversi) VALUES ('example', 'example');

-- Properties: scope A1 of the container qsrv (qsrv/online/cfg/default.properties, but for the
-- architecture data source database.service.arq.*, which comes from database-cfg.properties) and the log
-- group (qsrv/online/cfg/log4j.properties). Each property's code is its name.
INSERT INTO qzqp.tqzqppcf (cod_propicfg, cod_pcfversi, des_pcfnombr, cod_gpropied) VALUES
  ('servicing.context.id', 'example', 'servicing.context.id', 'arq'),
  ('servicing.security.mock', 'example', 'servicing.security.mock', 'arq'),
  ('arqspring.distributed.cache.active', 'example', 'arqspring.distributed.cache.active', 'arq'),
  ('arqpring.distributed.cache.arq.cache.names', 'example', 'arqpring.distributed.cache.arq.cache.names', 'arq'),
  ('arqspring.imcdao.accessDB.contract', 'example', 'arqspring.imcdao.accessDB.contract', 'arq'),
  ('arqspring.imcdao.accessDB.user', 'example', 'arqspring.imcdao.accessDB.user', 'arq'),
  ('log4j.rootLogger', 'example', 'log4j.rootLogger', 'log'),
  ('log4j.appender.console', 'example', 'log4j.appender.console', 'log'),
  ('log4j.appender.console.layout', 'example', 'log4j.appender.console.layout', 'log'),
  ('log4j.appender.console.layout.ConversionPattern', 'example', 'log4j.appender.console.layout.ConversionPattern', 'log');
INSERT INTO qzqp.tqzqppva (cod_propicfg, cod_pcfversi, cod_ambitopr, cod_uuaaosn, des_pvadescr) VALUES
  ('servicing.context.id', 'example', 'A1', 'qsrv', 'pg-es'),
  ('servicing.security.mock', 'example', 'A1', 'qsrv', 'true'),
  ('arqspring.distributed.cache.active', 'example', 'A1', 'qsrv', 'false'),
  ('arqpring.distributed.cache.arq.cache.names', 'example', 'A1', 'qsrv', 'context,contract,user'),
  ('arqspring.imcdao.accessDB.contract', 'example', 'A1', 'qsrv', 'true'),
  ('arqspring.imcdao.accessDB.user', 'example', 'A1', 'qsrv', 'true'),
  ('log4j.rootLogger', 'example', 'A1', 'qsrv', 'INFO, console'),
  ('log4j.appender.console', 'example', 'A1', 'qsrv', 'org.apache.log4j.ConsoleAppender'),
  ('log4j.appender.console.layout', 'example', 'A1', 'qsrv', 'org.apache.log4j.PatternLayout'),
  ('log4j.appender.console.layout.ConversionPattern', 'example', 'A1', 'qsrv', '%d{HH:mm:ss} %-5p [%c{1}] %m%n');
-- Backend contexts (qsrv/online/cfg/aap_<context>.properties): those of servicing.context.id are read.
INSERT INTO qzqp.tqzqpaap (cod_appconte, cod_aapversi, des_aapnombr, des_aapvalor) VALUES
  ('pg-es', 'example', 'servicing.aap.configuration.default.profilable', 'false'),
  ('pg-es', 'example', 'servicing.aap.configuration.default.office', 'false'),
  ('pg-es', 'example', 'servicing.aap.configuration.default.language', 'es'),
  ('pg-es', 'example', 'servicing.aap.configuration.default.country', 'ES'),
  ('pg-es', 'example', 'servicing.aap.configuration.default.physicalBank', '0001'),
  ('pg-es', 'example', 'servicing.aap.configuration.default.operationalBank', '0001'),
  ('pg-es', 'example', 'servicing.aap.configuration.default.baseForeignCurrency', 'EUR'),
  ('pg-es', 'example', 'servicing.aap.configuration.default.callingChannel', '01'),
  ('pg-es', 'example', 'servicing.aap.configuration.10000001.callingChannel', '02'),
  ('ps9-mx', 'example', 'servicing.aap.configuration.default.language', 'es'),
  ('ps9-mx', 'example', 'servicing.aap.configuration.default.callingChannel', '01'),
  ('ps9-mx', 'example', 'servicing.aap.configuration.default.accountingTerminal', '0001'),
  ('ps9-mx', 'example', 'servicing.aap.configuration.default.logicalTerminal', '0001'),
  ('ps9-mx', 'example', 'servicing.aap.configuration.10000001.callingChannel', '02');
-- Scope A1 of abcd (cod_uuaaosn 'abcd'), scope A2 of greeting (cod_ambitopr 'A2', cod_uuaaosn 'greeting') and
-- application abcd (tqzqppap): no rows, as their files in example/config hold no values.

-- Module greeting of application abcd (abcd/online/cfg/abcd_registry.properties).
INSERT INTO qzqp.tqzqpser (cod_idlogico, cod_aplicaci, cod_serversi) VALUES ('greeting', 'abcd', 'example');
INSERT INTO qzqp.tqzqpatr (cod_idlogico, cod_serversi, cod_idatribu, des_atribval) VALUES
  ('greeting', 'example', 'start', 'true'),
  ('greeting', 'example', 'lazy', 'false');

-- Files: the architecture's error catalogue (a copy of
-- 002_core/src/main/resources/META-INF/arq-spring-servicing/errors_qsrv.xml) and the Hazelcast node
-- configuration (read only when arqspring.distributed.cache.active is true).
INSERT INTO qzqp.tqzqpter (des_ternombr, cod_terversi, des_terfiche) VALUES ('errors_qsrv.xml', 'example', convert_to('<?xml version="1.0" encoding="UTF-8"?>
<!-- Errors that the architecture raises: found by ErrorManagerImpl as classpath*:/META-INF/arq-spring-servicing/errors_*.xml. -->
<error-definitions xmlns="http://rensatec.com/gce" xmlns:ext="http://rensatec.com/arq-spring-servicing/gce-extension"
	application="qsrv" family="servicing" architecture="SpringServicingArchitecture">

	<error-definition code="1" alias="technicalError" severity="FATAL" ext:http-status="500">
		<message>Technical error</message>
	</error-definition>

	<error-definition code="2" alias="serviceUnavailable" severity="FATAL" ext:http-status="503">
		<message>Service unavailable</message>
	</error-definition>

	<error-definition code="3" alias="gatewayTimeOut" severity="ERROR" ext:http-status="504">
		<message>The backend did not answer in time</message>
	</error-definition>

	<error-definition code="4" alias="conflict" severity="ERROR" ext:http-status="409">
		<message>The backend refused the operation</message>
	</error-definition>

	<error-definition code="5" alias="unauthorized" severity="ERROR" ext:http-status="401">
		<message>The operation needs an authorization</message>
	</error-definition>

	<error-definition code="6" alias="forbidden" severity="ERROR" ext:http-status="403">
		<message>Access denied</message>
	</error-definition>

	<error-definition code="7" alias="backendSessionOpeningNotAllowed" severity="ERROR" ext:http-status="403">
		<message>A backend session can only be opened at login</message>
	</error-definition>

	<error-definition code="8" alias="serializedBackendContextNotFound" severity="ERROR" ext:http-status="401">
		<message>No session found: log in again</message>
	</error-definition>

	<error-definition code="9" alias="errorValidationInput" severity="ERROR" ext:http-status="400">
		<message>Invalid request: {0}</message>
	</error-definition>

	<error-definition code="10" alias="errorValidationOutput" severity="ERROR" ext:http-status="500">
		<message>Invalid response: {0}</message>
	</error-definition>

	<error-definition code="11" alias="aliasnotfound" severity="ERROR" ext:http-status="500">
		<message>Unknown error {0}</message>
	</error-definition>

</error-definitions>', 'UTF8'));
INSERT INTO qzqp.tqzqpter (des_ternombr, cod_terversi, des_terfiche) VALUES ('hazelcast_arqspring_confBase.xml', 'example', convert_to('<?xml version="1.0" encoding="UTF-8"?>
<hazelcast xmlns="http://www.hazelcast.com/schema/config">
	<properties>
		<property name="hazelcast.version.check.enabled">false</property>
		<property name="hazelcast.socket.bind.any">false</property>
	</properties>
	<network>
		<port auto-increment="true">5701</port>
		<join>
			<multicast enabled="false" />
			<tcp-ip enabled="true"><interface>127.0.0.1</interface></tcp-ip>
		</join>
		<interfaces enabled="true"><interface>127.0.0.1</interface></interfaces>
	</network>
</hazelcast>', 'UTF8'));
