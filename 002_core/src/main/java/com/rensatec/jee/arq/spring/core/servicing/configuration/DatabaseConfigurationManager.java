/*
 * Builds this configuration manager's property set from a configuration database, and falls back
 * to an ehcache copy when the database cannot be reached. init() first loads
 * database-cfg.properties from the classpath or the corporate filesystem root, builds a pooled
 * ConfigurationDataSource from it, then probes a connection. On success it reads architecture or
 * service properties through a DAO and stores them in the cache; otherwise it reads the last
 * stored map back from the cache. The result is merged with the connection keys into the
 * properties field that every lookup reads. getResourceAsInputStream takes the same
 * database-or-fallback path for files, exporting database files to a local tmp directory that the
 * fallback later scans.
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration;

import com.rensatec.jee.arq.spring.core.accesoADatos.ConfigurationDataSource;
import com.rensatec.jee.arq.spring.core.servicing.configuration.dao.ConfigurationDao;
import com.rensatec.jee.arq.spring.core.servicing.configuration.dao.ConfigurationDaoPostGreSql;
import com.rensatec.jee.arq.spring.core.servicing.configuration.dao.TypeFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.helpers.FileUtils;
import org.apache.cxf.helpers.IOUtils;
import org.springframework.beans.factory.BeanInitializationException;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;
import org.springframework.util.StringUtils;

/**
 * Whether it acts for the architecture or for one service is decided by
 * isRootConfigurationManager(), which selects the DAO query, the cache region and the cache key.
 */
public class DatabaseConfigurationManager extends
		DelegatingConfigurationManager implements ApplicationContextAware {

	private static final Log LOG = LogFactory
			.getLog(DatabaseConfigurationManager.class);

	/**
	 * Final merged configuration that the getters serve; each init() call replaces it wholesale,
	 * and it is null before the first call.
	 */
	private Properties properties;
	/**
	 * Raw contents of database-cfg.properties. It holds the connection settings plus the logical
	 * environment and master version passed to every DAO query, so getResourceAsInputStream also
	 * depends on init() having run.
	 */
	private Properties dataBaseCFG;

	/**
	 * Pool built by createDataSource(); every DAO from getDao() and every checkConnection() probe
	 * share it.
	 */
	private ConfigurationDataSource datasource;

	/**
	 * Resolves a Spring resource pattern and swaps URL-backed matches for FileSystemResource via
	 * getFile(). On IOException it logs and returns whatever was collected so far, so callers get
	 * an empty or shorter list rather than an exception.
	 */
	private List<Resource> getResources(String pattern) {
		List<Resource> result = new ArrayList<Resource>();
		try {
			Resource[] resources = this.applicationContext.getResources(pattern);
			if (resources != null) {
				for (Resource resource : resources) {
					if (resource instanceof UrlResource) {
						result.add(new FileSystemResource(resource.getFile()));
					} else {
						result.add(resource);
					}
				}
				return result;
			} else {
				LOG.warn("No resources found with pattern " + pattern);
			}
		} catch (IOException e) {
			LOG.error(
					"Errors found while looking for resources with pattern "
							+ pattern, e);
		}

		return result;
	}

	/**
	 * Must run before any lookup. The three metadata checks fail fast because the cache regions
	 * and the file paths below are built from that metadata.
	 */
	public void init() {

		if (environmentMetadata == null) {
			throw new IllegalStateException(
					"Could not find environment metadata, check if <servicing:container-metadata> is present in applicationContext.xml");
		}

		if (architectureMetadata == null) {
			throw new IllegalStateException(
					"Could not find architecture metadata, check if <servicing:container-metadata> is present in applicationContext.xml");
		}

		if (containerMetadata == null) {
			throw new IllegalStateException(
					"Could not find application container metadata, check if <servicing:container-metadata> is present in applicationContext.xml");
		}

		// Order matters: createDataSource() and the DAO queries read dataBaseCFG, so it has to be
		// loaded first.
		dataBaseCFG = getProperties();

		createDataSource();

		// Obtenemos las Propiedades de la BBDD
		Map<String, String> mapProperties = new LinkedHashMap<String, String>();

		// Si hay conexion a BBDD
		if (checkConnection()) {

			ConfigurationDao dao = getDao();
			String logicalEnvironment = dataBaseCFG
					.getProperty("cfg.database.logical.environment");
			String masterVersion = dataBaseCFG
			.getProperty("cfg.database.master.version");
			
			// The root manager loads the architecture-wide set; any other manager loads only its
			// service's set, keyed by architecture UUAA, application UUAA and service logical id.
			if (isRootConfigurationManager()) {
				// Obtenemos todas las propiedades de la Arquitectura
				mapProperties = dao.loadArchitectureProperties(
						getArchitectureUUAA(), logicalEnvironment,
						masterVersion);
			}

			else {
				// Obtenemos las propiedades del Servicio
			
				mapProperties = dao.loadServiceProperties(
						getArchitectureUUAA(), getApplicationUUAA(),
						getServiceLogicalId(), logicalEnvironment,
						masterVersion);
			
			}

			// Actualizamos el Cache
			if (isRootConfigurationManager()) {

				// The fresh map overwrites the cached copy under cfgProperties_ plus the
				// architecture UUAA, so a later start with the database down can read it back. A
				// new cache manager is created per use and shut down right after flush().
				ConfigurationCacheManager configurationCacheManager = new ConfigurationCacheManager();
				// Buscamos la parte de la cache que contiene la arquitectura
				Cache configurationCache = configurationCacheManager
						.getConfigurationCache(environmentMetadata,
								containerMetadata, getArchitectureUUAA());
				// Actualizamos los datos de la ultima conexion.
				configurationCache.put(new Element("cfgProperties_"
						+ getArchitectureUUAA(), mapProperties));
				configurationCache.flush();
				configurationCacheManager.shutdown();

			} else {
				// Buscamos la parte de la Cache que contiene el servicio
				ConfigurationCacheManager configurationCacheManager = new ConfigurationCacheManager();
				
				// Service entries live in the application UUAA region, keyed by service logical
				// id; for example, service id S1 gives key cfgProperties_S1.
				Cache configurationCache = configurationCacheManager
						.getConfigurationCache(environmentMetadata,
								containerMetadata, getApplicationUUAA());
				configurationCache.put(new Element("cfgProperties_"
						+ getServiceLogicalId(), mapProperties));
				configurationCache.flush();
				configurationCacheManager.shutdown();
			}

		} else {

			// Cache de Configuracion.
			if (isRootConfigurationManager()) {
				ConfigurationCacheManager configurationCacheManager = new ConfigurationCacheManager();
				Cache configurationCache = configurationCacheManager
						.getConfigurationCache(environmentMetadata,
								containerMetadata, getArchitectureUUAA());

				// Obtenemos las propiedades del BBDD desde la Cache
				Element element = configurationCache
						.get("cfgProperties_" + getArchitectureUUAA());
				// If nothing was ever cached, mapProperties stays the empty map created above, so
				// only the database-cfg keys end up in properties.
				if (element != null) {
					mapProperties = (Map<String, String>) element.getValue();
				} else {
					LOG.error("Error: Can not found element "
							+ "cfgProperties_" + getArchitectureUUAA()
							+ " in Cache and DDBB is down");
				}
				configurationCacheManager.shutdown();
			} else {
				// Buscamos la parte de la Cache que contiene el servicio
				ConfigurationCacheManager configurationCacheManager = new ConfigurationCacheManager();
				Cache configurationCache = configurationCacheManager
						.getConfigurationCache(environmentMetadata,
								containerMetadata, getApplicationUUAA());

				// Obtenemos las propiedades del BBDD desde la Cache
				Element element = configurationCache
						.get("cfgProperties_" + getServiceLogicalId());
				// Same fallback as for the root manager, but the lookup uses the service key in
				// the application region.
				if (element != null) {
					mapProperties = (Map<String, String>) element.getValue();
				} else {
					LOG.error("Error: Can not found element "
							+ "cfgProperties_" + getServiceLogicalId()
							+ " in Cache and DDBB is down");
				}
				configurationCacheManager.shutdown();
			}
		}

		// Meterlo todo en las propiedades de la Clase

		properties = new Properties();

		// Propiedades
		// Metemos como propiedades los datos del fichero database-cfg
		putIfNotNull(properties, "database.service.arq.driverClassName",
						dataBaseCFG
								.getProperty("cfg.database.service.arq.driverClassName"));
		// Properties also rejects null here, so a key missing from database-cfg is not
		// stored.
		putIfNotNull(properties, "database.service.arq.username", dataBaseCFG
				.getProperty("cfg.database.service.arq.username"));
		putIfNotNull(properties, "database.service.arq.password", dataBaseCFG
				.getProperty("cfg.database.service.arq.password"));
		putIfNotNull(properties, "database.service.arq.jndiDataSource", dataBaseCFG
				.getProperty("cfg.database.service.arq.jndiDataSource"));
		putIfNotNull(properties, "database.service.arq.url",
				dataBaseCFG.getProperty("cfg.database.service.arq.url"));
		putIfNotNull(properties, "database.file.path",
				dataBaseCFG.getProperty("cfg.database.file.path"));

		// Database values overwrite any same-named connection key stored above. A null value
		// becomes an empty string because Properties refuses null values.
		for (Map.Entry<String, String> entry : mapProperties.entrySet()) {
			String value = entry.getValue();
			if (value == null) {
				value = "";
			}
			properties.put(entry.getKey(), value);
		}

		// The resolver may return a different Properties object, so the field is reassigned first
		// and the custom variables are added to the resolved copy.
		if (this.propertiesResolver != null) {
			this.properties = this.propertiesResolver
					.resolveProperties(properties);
			propertiesResolver.addCustomVariables(properties);
		}

	}

	private static void putIfNotNull(Properties target, String key, String value) {
		if (value != null) {
			target.put(key, value);
		}
	}

	/**
	 * A null name or an uninitialised manager yields null rather than an exception.
	 */
	@Override
	protected String innerGetProperty(String name) {
		if (name == null) {
			return null;
		}
		if (properties == null) {
			return null;
		}

		return properties.getProperty(name);
	}

	/**
	 * Collections.list copies the names into a new ArrayList, so callers may modify it freely.
	 * Before init() this returns null, not an empty list.
	 */
	@Override
	protected List<String> innerGetPropertyNames() {
		if (properties == null) {
			return null;
		}

		return Collections.list((java.util.Enumeration<String>) properties.propertyNames());
	}

	/**
	 * containsKey checks only this table's own entries, not any Properties defaults, so it can
	 * disagree with innerGetProperty when defaults are present.
	 */
	@Override
	protected boolean innerContainsProperty(String name) {
		if (name == null) {
			return false;
		}
		if (properties == null) {
			return false;
		}

		return properties.containsKey(name);
	}

	/**
	 * Returns the field as is without reading any locations; the result is null before init().
	 */
	protected Properties mergeProperties() throws IOException {
		return properties;
	}

	/**
	 * Hands out the live object, not a copy, so changes made by callers show up in later lookups.
	 */
	@Override
	public Properties getAllProperties() {
		return properties;
	}

	@Override
	public List<InputStream> getResourceAsInputStream(String pattern) {
		List<InputStream> result = new ArrayList<InputStream>();

		// Variable donde Guardaremos la ruta de donde se cargaran los ficheros
		String cacheFilePath = "";

		// Variable donde Guardamos la UUAA
		String applicationUUAA = getArchitectureUUAA();
		// Root managers use the architecture UUAA directory, and service managers use their
		// application UUAA.
		if (!isRootConfigurationManager()) {
			applicationUUAA = getApplicationUUAA();
		}

		// For example, local root /cfg and UUAA XX01 give /cfg/XX01/online/tmp/.
		if (environmentMetadata.isLocalEnvironment()) {
			cacheFilePath = containerMetadata
					.getLocalConfigurationFilesystemRoot()
					+ "/"
					+ applicationUUAA
					+ "/online/tmp/";
		} else {
			// For example, environment "env1" and UUAA "XX01" give "/env1/XX01/online/tmp/".
			cacheFilePath = "/" + environmentMetadata.getEnvironmentName()
					+ "/" + applicationUUAA + "/online/tmp/";
		}

		// Acceso a BBDD
		if (checkConnection()) {
			// The pattern reaches the DAO unchanged; the * to .* rewrite applies only to the
			// filesystem fallback.
			ConfigurationDao dao = getDao();
			List<TypeFile> listResources = dao.loadInputStreamFromPattern(
					pattern,
					dataBaseCFG.getProperty("cfg.database.logical.environment"),
					dataBaseCFG.getProperty("cfg.database.master.version"));

			// When the database is up but has no match, the empty list is returned and the tmp
			// directory is not consulted.
			if (listResources == null || listResources.size() == 0) {
				// No encontrado en la BBDD
				return result;

			} else {

				// Formamos cada elemento y copiamos a la ruta
				for (TypeFile typeFile : listResources) {
					// Each file is written to cacheFilePath plus its path name, overwriting any
					// earlier export, so the fallback branch can find it later. The stream is then
					// rewound with reset() so the caller reads it from the start.
					String fileName = typeFile.getPathName();
					InputStream resource = null;
					try {
						resource = typeFile.getFile();
						OutputStream outputStream = new FileOutputStream(
								new File(cacheFilePath + fileName));

						try {
							// IOUtils.copy returns the byte count. An empty file is only logged;
							// it is still written and returned.
							if (IOUtils.copy(resource, outputStream) <= 0) {
								LOG.error("0 bytes export of " + fileName + " from DB.");
							}

							resource.reset();
							outputStream.flush();
						} finally {
							outputStream.close();
						}
						result.add(resource);
					} catch (FileNotFoundException e1) {
						// Raised when the tmp file cannot be opened for writing, for example if
						// the directory is missing. The database stream, if already obtained, is
						// still returned, just without a disk copy.
						LOG.error("File " + fileName + "not found");
						if (resource != null) {
							result.add(resource);
						}
					} catch (IOException e) {
						// Any other I/O failure leaves that file out of the result.
						LOG.error("Error writing file " + fileName
								+ " exception:" + e.getMessage());
					}
				}

				return result;
			}

		} else {

			// Busqueda por patron en el Directorio propuesto.
			pattern = StringUtils.replace(pattern, "*", ".*");
			// The converted pattern is used as a regular expression against file names. For
			// example, *.xml becomes .*.xml, and the remaining dot there matches any character.
			List<File> filesCoincidentes = FileUtils.getFiles(new File(
					cacheFilePath), pattern);

			for (File file : filesCoincidentes) {
				try {
					// Callers own the returned streams and must close them.
					InputStream resource = new FileInputStream(file);
					result.add(resource);
				} catch (FileNotFoundException e) {
					LOG.error("File " + file.getName() + "not found");
				}
			}

			return result;
		}
	}

	// Obtiene las propiedades internas (del fichero database-cfg.properties)
	private Properties getProperties() {

		// The located resources go through the inherited setLocations and loadProperties. An
		// IOException aborts bean initialisation instead of continuing without connection
		// settings.
		LOG.debug("Buscamos el fichero database-cfg.properties");
		List<Resource> resources = new ArrayList<Resource>();
		StringBuilder builder = new StringBuilder();

		// Definimos los patrones a buscar.
		if (isLocalEnvironment()) {
			resources
					.addAll(getResources("classpath:/META-INF/arq-spring-servicing/database-cfg.properties"));

		} else {
			// For example, root /cfg and UUAA XX01 give
			// file:/cfg/XX01/online/cfg/entorno/database-cfg.properties.
			builder.append("file:")
					.append(getCorporativeConfigurationFilesystemRoot())
					.append("/").append(getArchitectureUUAA())
					.append("/online/cfg/entorno/");

			builder.append("database-cfg.properties");
			resources.addAll(getResources(builder.toString()));
		}

		Properties dataBaseCFG = new Properties();

		try {
			// Insertamos en Properties (del Spring) los ficheros encontrados.
			this.setLocations(resources
					.toArray(new Resource[resources.size()]));

			// Cargamos los properties desde fichero.
			loadProperties(dataBaseCFG);
		} catch (IOException e) {
			throw new BeanInitializationException(
					"Unable to load database configuration", e);
		}
		return dataBaseCFG;

	}

	// Crea el DataSource de configuracion a partir de database-cfg
	private void createDataSource() {
		// Datasource
		ConfigurationDataSource configurationDataSource = new ConfigurationDataSource();

		// Each setter below is called only when its key is present in database-cfg; an absent key
		// leaves that setter uncalled.
		configurationDataSource.setEntorno(environmentMetadata
				.getEnvironmentName());

		// DriverClassName
		String driverClassName = dataBaseCFG
				.getProperty("cfg.database.service.arq.driverClassName");
		if (driverClassName != null) {
			configurationDataSource.setDriverClassName(driverClassName);
		}

		// Username
		String username = dataBaseCFG
				.getProperty("cfg.database.service.arq.username");
		if (username != null) {
			configurationDataSource.setUsername(username);
		}

		// Password
		String password = dataBaseCFG
				.getProperty("cfg.database.service.arq.password");
		if (password != null) {
			configurationDataSource.setPassword(password);
		}

		// Url
		String url = dataBaseCFG.getProperty("cfg.database.service.arq.url");
		if (url != null) {
			configurationDataSource.setUrl(url);
		}

		String jndi = dataBaseCFG
				.getProperty("cfg.database.service.arq.jndiDataSource");
		if (jndi != null) {
			configurationDataSource.setJndiDataSource(jndi);
		}

		String filePath = dataBaseCFG
				.getProperty("cfg.database.file.path");
		if (filePath != null) {
			configurationDataSource.setRutaFichero(filePath);
		}

		// Valid input needs either all three of driver, user and URL non-empty, or both JNDI name
		// and file path non-empty. For example, URL and user set with an empty driver and no JNDI
		// name throws here.
		boolean driverUserUrlNulos = driverClassName == null
				|| driverClassName.isEmpty() || username == null
				|| username.isEmpty() || url == null || url.isEmpty();

		boolean jndiPathNulos = jndi == null || jndi.isEmpty()
				|| filePath == null || filePath.isEmpty();

		if (driverUserUrlNulos && jndiPathNulos) {
			throw new RuntimeException(
					"Error accessing to Configuration Database. Insufficient properties.");
		}

		else {

			// Connections are validated with SELECT 1 on borrow, on return and while idle. 1800000
			// ms is 30 minutes, used both as the eviction interval and as the minimum idle time,
			// with 3 connections tested per run.
			configurationDataSource.setTestOnBorrow(true);
			configurationDataSource.setTestOnReturn(true);

			long timeBetweenEvictionRunsMillis = 1800000;
			configurationDataSource
					.setTimeBetweenEvictionRunsMillis(timeBetweenEvictionRunsMillis);

			configurationDataSource.setNumTestsPerEvictionRun(3);
			long minEvictableIdleTimeMillis = 1800000;
			configurationDataSource
					.setMinEvictableIdleTimeMillis(minEvictableIdleTimeMillis);
			configurationDataSource.setTestWhileIdle(true);

			configurationDataSource.setValidationQuery("SELECT 1");

			configurationDataSource.setUsarUsuarioYPasswordConfig(false);
		}
		// Assigned only after the property check, so a thrown error leaves datasource unset.
		datasource = configurationDataSource;
	}

	private ConfigurationDao getDao() {
		ConfigurationDaoPostGreSql dao = new ConfigurationDaoPostGreSql();
		dao.setDataSource(datasource);
		return dao;
	}

	/**
	 * Borrows a connection and returns it at once, only to prove the database is reachable. Any
	 * SQLException counts as down, which sends the callers to the cache or the tmp directory.
	 */
	private boolean checkConnection() {
		try {
			Connection conn = datasource.getConnection();
			if (conn != null) {
				// Devolvemos la conexion de prueba al pool
				conn.close();
				return true;
			} else {
				return false;
			}

		} catch (SQLException e) {
			LOG.error(e.getMessage())	;
			return false;
		}
	}

}
