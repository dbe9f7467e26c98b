package com.rensatec.jee.arq.spring.core.servicing.configuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;

import javax.sql.DataSource;

import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * The configuration database of the tests: schema qzqp (the shipped DDL) in database test with the
 * rows of logical environment junit, and database-cfg.properties files that point at it.
 */
public class ConfigurationDatabase {

	public static final String URL = "jdbc:postgresql://127.0.0.1:5432/test";

	/** Nothing listens there. */
	public static final String UNREACHABLE_URL = "jdbc:postgresql://127.0.0.1:1/test";

	public static DataSource dataSource() {
		return new DriverManagerDataSource(URL, "postgres", "");
	}

	public static void seed() {
		DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("META-INF/arq-spring-servicing/sql/qzqp.sql"),
				new ClassPathResource("qzqp-junit.sql", ConfigurationDatabase.class)), dataSource());
	}

	/**
	 * A class loader that finds classpath:/META-INF/arq-spring-servicing/database-cfg.properties in dir, with
	 * logical environment junit and the given keys.
	 */
	public static ClassLoader databaseCfg(File dir, String url, String username, String jndiDataSource, String filePath)
			throws IOException {
		Properties cfg = new Properties();
		cfg.setProperty("cfg.database.logical.environment", "junit");
		cfg.setProperty("cfg.database.master.version", "");
		cfg.setProperty("cfg.database.service.arq.driverClassName", "org.postgresql.Driver");
		cfg.setProperty("cfg.database.service.arq.url", url);
		cfg.setProperty("cfg.database.service.arq.username", username);
		cfg.setProperty("cfg.database.service.arq.password", "");
		if (jndiDataSource != null) {
			cfg.setProperty("cfg.database.service.arq.jndiDataSource", jndiDataSource);
		}
		cfg.setProperty("cfg.database.file.path", filePath);
		File file = new File(dir, "META-INF/arq-spring-servicing/database-cfg.properties");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			cfg.store(out, null);
		}
		return new URLClassLoader(new URL[] { dir.toURI().toURL() }, ConfigurationDatabase.class.getClassLoader());
	}

	/**
	 * An initialized manager of the container, or of module serviceLogicalId of abcd, in a local
	 * environment with the given configuration root, reading database-cfg.properties with classLoader.
	 */
	public static DatabaseConfigurationManager manager(File root, ClassLoader classLoader, String serviceLogicalId) {
		GenericApplicationContext applicationContext = new GenericApplicationContext();
		applicationContext.setClassLoader(classLoader);
		BusinessServiceModuleContainerMetadata containerMetadata = new BusinessServiceModuleContainerMetadata();
		containerMetadata.setLocalConfigurationFilesystemRoot(root.getPath());
		DatabaseConfigurationManager manager = new DatabaseConfigurationManager();
		manager.setApplicationContext(applicationContext);
		manager.setEnvironmentMetadata(new BusinessServiceEnvironmentMetadata());
		manager.setArchitectureMetadata(new BusinessServiceArchitectureMetadata());
		manager.setContainerMetadata(containerMetadata);
		if (serviceLogicalId != null) {
			BusinessServiceModuleMetadata moduleMetadata = new BusinessServiceModuleMetadata();
			moduleMetadata.setApplicationName("abcd");
			moduleMetadata.setServiceLogicalId(serviceLogicalId);
			manager.setModuleMetadata(moduleMetadata);
		}
		manager.init();
		return manager;
	}
}
