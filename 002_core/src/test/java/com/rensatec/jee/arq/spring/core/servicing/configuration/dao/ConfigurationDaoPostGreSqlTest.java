/*
 * Runs ConfigurationDaoPostGreSql against the seeded configuration database. It checks how rows of
 * several scopes merge into one map, and how stored files are found by exact name or by pattern.
 * The class-level setup must run before any test, because it fills the database and gives the
 * shared static DAO its data source. Both tests read the same rows.
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.util.StreamUtils;

import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationDatabase;

/**
 * Reads the rows of ConfigurationDatabase (qzqp-junit.sql).
 */
public class ConfigurationDaoPostGreSqlTest {

	private static final ConfigurationDaoPostGreSql dao = new ConfigurationDaoPostGreSql();

	@BeforeClass
	public static void seed() {
		ConfigurationDatabase.seed();
		dao.setDataSource(ConfigurationDatabase.dataSource());
	}

	@Test
	public void propertiesOfEachScopeOverrideTheMoreGeneralOnes() {
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("servicing.context.id", "pg-es");
		expected.put("servicing.default.lazy.behavior", "true");
		expected.put("k.arq", "arq");
		expected.put("k.aap", "aap");
		// Here k.app holds aap from the context id's AAP rows. The service load below turns it
		// into app, so the narrower scope wins.
		expected.put("k.app", "aap");
		assertEquals("A1 of qsrv, then the AAP of its context id", expected, dao.loadArchitectureProperties("qsrv", "junit", null));

		expected.put("k.app", "app");
		expected.put("k.srv", "srv");
		expected.put("k.pap", "pap");
		expected.put("sn.greeting.start", "true");
		expected.put("sn.greeting.lazy", "true");
		expected.put("sn.other.start", "false");
		assertEquals("then A1 of abcd, A2 of greeting, the application and the attributes of every service", expected,
				dao.loadServiceProperties("qsrv", "abcd", "greeting", "junit", ""));

		// The pre-startup load does not include the architecture and service keys checked above.
		// It also accepts the application name in upper case.
		expected.clear();
		expected.put("servicing.default.lazy.behavior", "true");
		expected.put("log4j.rootLogger", "DEBUG");
		expected.put("sn.greeting.start", "true");
		expected.put("sn.greeting.lazy", "true");
		assertEquals("the log group of qsrv and abcd, and the attributes of the services of abcd", expected,
				dao.loadPreStartupProperties("qsrv", "ABCD", "junit", null));

		// A master version as the last argument selects that version's rows, so k.arq reads arq-2
		// instead of arq.
		assertEquals("a master version reads its own rows", "arq-2", dao.loadArchitectureProperties("qsrv", "junit", "junit-2").get("k.arq"));
	}

	@Test
	public void filesByNameAndByPattern() throws IOException {
		assertEquals("<hazelcast/>", text(dao.loadInputStream("hazelcast_arqspring_confBase.xml", "junit", null)));
		// A name containing * is not matched as a pattern here, so no file is found and null comes
		// back.
		assertNull(dao.loadInputStream("errors_*.xml", "junit", null));

		Map<String, String> files = new HashMap<String, String>();
		for (TypeFile file : dao.loadInputStreamFromPattern("errors_*.xml", "junit", null)) {
			files.put(file.getPathName(), text(file.getFile()));
		}
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("errors_junit.xml", "junit errors");
		expected.put("errors_more.xml", "more errors");
		assertEquals(expected, files);
	}

	private static String text(InputStream in) throws IOException {
		return StreamUtils.copyToString(in, StandardCharsets.UTF_8);
	}
}
