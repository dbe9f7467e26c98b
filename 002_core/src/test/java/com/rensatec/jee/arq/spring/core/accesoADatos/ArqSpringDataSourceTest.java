package com.rensatec.jee.arq.spring.core.accesoADatos;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationDatabase;
import com.rensatec.jee.arq.spring.core.servicing.configuration.DatabaseConfigurationManager;

/**
 * Connections of the architecture data source: its own pool, or the container's JNDI data source with
 * the credentials of the file that the configuration names.
 */
public class ArqSpringDataSourceTest {

	private static final String JNDI_NAME = "java:comp/env/jdbc/qsrv";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Context naming;

	@After
	public void unbind() throws NamingException {
		if (naming != null) {
			naming.unbind(JNDI_NAME);
		}
	}

	@Test
	public void withoutEnvironmentTheLocalPoolIsUsedEvenWithAJndiName() {
		ArqSpringDataSource dataSource = new ArqSpringDataSource();
		dataSource.setDriverClassName("org.postgresql.Driver");
		dataSource.setUrl(ConfigurationDatabase.URL);
		dataSource.setUsername("postgres");
		dataSource.setJndiDataSource(JNDI_NAME);
		assertEquals("postgres", new JdbcTemplate(dataSource).queryForObject("select current_user", String.class));
	}

	/**
	 * The configuration database and then the architecture data source are reached through JNDI, both
	 * with the user of the credentials file, not the configured one.
	 */
	@Test
	public void inAnEnvironmentTheJndiDataSourceIsUsedWithTheCredentialsFile() throws Exception {
		ConfigurationDatabase.seed();
		// Bound through JNDI: the builder that another test activated first may be the one in place.
		SimpleNamingContextBuilder.emptyActivatedContextBuilder();
		naming = new InitialContext();
		naming.bind(JNDI_NAME, new DriverManagerDataSource(ConfigurationDatabase.URL));
		Properties credentials = new Properties();
		credentials.setProperty("VAR.USUARIO_BD_POSTGRESQL", "postgres");
		credentials.setProperty("VAR.PASSWORD_BD_POSTGRESQL", "");
		File credentialsFile = folder.newFile();
		try (OutputStream out = new FileOutputStream(credentialsFile)) {
			credentials.store(out, null);
		}
		DatabaseConfigurationManager configurationManager = ConfigurationDatabase.manager(folder.newFolder("config"),
				ConfigurationDatabase.databaseCfg(folder.newFolder(), "", "nobody", JNDI_NAME, credentialsFile.getPath()), null);
		assertEquals("arq", configurationManager.getProperty("k.arq"));

		System.setProperty("ENTORNO", "junit");
		ArqSpringDataSource dataSource;
		try {
			dataSource = new ArqSpringDataSource();
		} finally {
			System.clearProperty("ENTORNO");
		}
		dataSource.setConfigurationManager(configurationManager);
		dataSource.setJndiDataSource(configurationManager.getProperty("database.service.arq.jndiDataSource"));
		dataSource.setUsername(configurationManager.getProperty("database.service.arq.username"));
		assertEquals("postgres", new JdbcTemplate(dataSource).queryForObject("select current_user", String.class));
	}
}
