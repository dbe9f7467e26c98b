/*
 * Runs one set of checks twice against one configuration root. The first pass uses a database-cfg
 * pointing at the seeded database, the second one pointing at a port where nothing listens. The
 * second pass can only pass from what the first left under root. Each pass builds a container
 * manager and a module manager through ConfigurationDatabase. A final manager checks reading when
 * the database-cfg has no JNDI key.
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.util.StreamUtils;

/**
 * The runtime configuration of the container and of module greeting of abcd from the database,
 * and from the disk cache under the local configuration root once the database is down.
 */
public class DatabaseConfigurationManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void seed() {
		// Seeds once for the class, before any manager reads.
		ConfigurationDatabase.seed();
	}

	@Test
	public void valuesAndFilesComeFromTheDatabaseAndThenFromTheDiskCache() throws Exception {
		File root = folder.newFolder("config");
		for (String url : new String[] { ConfigurationDatabase.URL, ConfigurationDatabase.UNREACHABLE_URL }) {
			// Each pass gets a fresh folder for its database-cfg, with an empty JNDI name and file
			// path; only root is shared between passes.
			ClassLoader classLoader = ConfigurationDatabase.databaseCfg(folder.newFolder(), url, "postgres", "", "");

			DatabaseConfigurationManager container = ConfigurationDatabase.manager(root, classLoader, null);
			// The url is the assertion message, so a failure shows which pass it came from.
			assertEquals(url, "aap", container.getProperty("k.app"));
			// In the second pass this is the unreachable url, so the value comes from the current
			// database-cfg, read without its "cfg." prefix, and not from the cache.
			assertEquals(url, container.getProperty("database.service.arq.url"));
			assertEquals(Collections.singletonList("<hazelcast/>"), texts(container.getResourceAsInputStream("hazelcast_arqspring_confBase.xml")));

			DatabaseConfigurationManager module = ConfigurationDatabase.manager(root, classLoader, "greeting");
			assertEquals("pap", module.getProperty("k.pap"));
			assertEquals("true", module.getProperty("sn.greeting.lazy"));
			List<String> errors = texts(module.getResourceAsInputStream("errors_*.xml"));
			// errors_*.xml yields two streams; sorting makes the check independent of their order.
			Collections.sort(errors);
			assertEquals(url, "[junit errors, more errors]", errors.toString());
		}
		// The cached copy under abcd/online/tmp holds exactly the 12 characters of "junit errors".
		assertEquals("junit errors".length(), new File(root, "abcd/online/tmp/errors_junit.xml").length());

		// a database-cfg without a JNDI name
		ClassLoader withoutJndiName = ConfigurationDatabase.databaseCfg(folder.newFolder(), ConfigurationDatabase.URL, "postgres", null, "");
		assertEquals("aap", ConfigurationDatabase.manager(root, withoutJndiName, null).getProperty("k.app"));
	}

	private static List<String> texts(List<InputStream> streams) throws IOException {
		List<String> texts = new ArrayList<String>();
		for (InputStream in : streams) {
			texts.add(StreamUtils.copyToString(in, StandardCharsets.UTF_8));
		}
		return texts;
	}
}
