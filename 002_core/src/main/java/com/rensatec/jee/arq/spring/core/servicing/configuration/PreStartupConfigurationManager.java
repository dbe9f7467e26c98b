/*
 * Loads the key-value configuration that a module or container needs before startup, from either a
 * fixed set of properties files or a database, and then answers typed lookups on it. Callers first
 * inject the environment, architecture, container and module metadata through the setters, then
 * call one of the two public load methods. Both build a variable resolver from that metadata and
 * pick the source from the system property configuration.manager.type. File loading picks a new or
 * an old directory layout by probing for one marker file; database loading reads from a local
 * cache when no connection can be opened and refreshes that cache when one can. The result is kept
 * in a single Properties field that every property getter reads, and before any load those getters
 * return null, false or an empty result.
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration;

import com.rensatec.jee.arq.spring.core.accesoADatos.ConfigurationDataSource;
import com.rensatec.jee.arq.spring.core.servicing.configuration.dao.ConfigurationDaoPostGreSql;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.sql.DataSource;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

/**
 * The metadata setters must run before a load method: path building and the database branch
 * dereference the metadata fields without null checks, while the pass-through getters further down
 * tolerate null and return null or false instead.
 */
public class PreStartupConfigurationManager implements ConfigurationManager{

    /**
     * Nombre de la propiedad del sistema que especifica qué tipo de manager
     * de configuración hay que usar.
     */
    private static final String SYSTEM_PROPERTY_CONFIGURATION_MANAGER_TYPE = "configuration.manager.type";
    /**
     * Compared case-insensitively against the system property, so "database" also selects database
     * loading; any other value, including an unset property, selects filesystem loading.
     */
    private static final String DATABASE_CONFIGURATION_MANAGER = "DATABASE";

    /**
     * Besides feeding the variable resolver, the environment metadata decides between local and
     * corporate paths and supplies the corporate filesystem root.
     */
    private BusinessServiceEnvironmentMetadata environmentMetadata;
    private BusinessServiceArchitectureMetadata architectureMetadata;
    /**
     * The container metadata supplies the local filesystem root, and its UUAA becomes the
     * application name when the container itself is loaded.
     */
    private BusinessServiceModuleContainerMetadata containerMetadata;
    /**
     * A null value here is what makes isRootConfigurationManager answer true; the application name
     * it holds drives every file path, the database query and the cache key.
     */
    private BusinessServiceModuleMetadata moduleMetadata;

    /**
     * Almacén de propiedades de configuración.
     */
    private Properties properties;

    /**
     * Establece los metadatos del entorno en el que se ejecuta la aplicación.
     *
     * @param environmentMetadata
     *            Los metadatos del entorno en el que se ejecuta la aplicación.
     */
    public void setEnvironmentMetadata(
            BusinessServiceEnvironmentMetadata environmentMetadata) {
        this.environmentMetadata = environmentMetadata;
    }

    /**
     * Establece los metadatos de la arquitectura de la aplicación.
     *
     * @param architectureMetadata
     *            Los metadatos de la arquitectura de la aplicación.
     */
    public void setArchitectureMetadata(
            BusinessServiceArchitectureMetadata architectureMetadata) {
        this.architectureMetadata = architectureMetadata;
    }

    /**
     * Establece los metadatos del contenedor de la aplicación.
     *
     * @param containerMetadata
     *            Los metadatos del contenedor de la aplicación.
     */
    public void setContainerMetadata(
            BusinessServiceModuleContainerMetadata containerMetadata) {
        this.containerMetadata = containerMetadata;
    }

    /**
     * Establece los metadatos del módulo de la aplicación.
     *
     * @param moduleMetadata
     *            Los metadatos del módulo de la aplicación.
     */
    public void setModuleMetadata(BusinessServiceModuleMetadata moduleMetadata) {
        // loadContainerPreStartupConfiguration overwrites whatever is set here with a freshly
        // created object.
        this.moduleMetadata = moduleMetadata;
    }

    /**
     * Uses the injected module metadata unchanged, so setModuleMetadata must have been called
     * first; with a null module the path building throws NullPointerException.
     */
    public void loadApplicationPreStartupConfiguration() {

        loadPreStartupConfiguration();
    }

    /**
     * Loads configuration for the container itself, which is treated as an application named after
     * the container UUAA; with UUAA KXYZ the registry file becomes
     * <root>/KXYZ/online/cfg/KXYZ_registry.properties.
     */
    public void loadContainerPreStartupConfiguration() {

        // The container metadata must be set, or this dereference throws NullPointerException
        // before anything is loaded.
        String applicationName = this.containerMetadata.getContainerUUAA();
        // Creating the module object also turns isRootConfigurationManager to false from here on.
        this.moduleMetadata = new BusinessServiceModuleMetadata();
        this.moduleMetadata.setApplicationName(applicationName);

        loadPreStartupConfiguration();
    }

    /**
     * Shared by both entry points; the resolver receives all four metadata objects before the
     * source is chosen, so variable substitution sees the same metadata whichever source is used.
     */
    private void loadPreStartupConfiguration() {

        //Crear el resolvedor de variables
        VariablePropertiesResolver propertiesResolver = new VariablePropertiesResolver();
        propertiesResolver.setEnvironmentMetadata(this.environmentMetadata);
        propertiesResolver.setArchitectureMetadata(this.architectureMetadata);
        propertiesResolver.setContainerMetadata(this.containerMetadata);
        propertiesResolver.setModuleMetadata(this.moduleMetadata);

        //Detectar si hay que usar BBDD o filesystem y obtener las propiedades
        String configurationManagerType = System
                .getProperty(SYSTEM_PROPERTY_CONFIGURATION_MANAGER_TYPE);
        // The constant is the receiver, so an unset system property yields false instead of a
        // NullPointerException and loading falls to the filesystem.
        if (DATABASE_CONFIGURATION_MANAGER
                .equalsIgnoreCase(configurationManagerType)) {
            this.properties = this
                    .loadPreStartupConfigurationFromDatabase(propertiesResolver);
        } else {
            this.properties = this
                    .loadPreStartupConfigurationFromFilesystem(propertiesResolver);
        }
    }

    /**
     * Feeds every candidate file that exists and can be read into one shared Properties, in the
     * order of the list, through a persister that also gets the resolver; when no file is present
     * the set starts empty and only custom variables are added.
     */
    private Properties loadPreStartupConfigurationFromFilesystem(
            PropertiesResolver propertiesResolver) {

        //Obtener los ficheros de configuración de pre-arranque
        List<File> preStartupConfigurationResources = this.getPreStartupConfigurationResources();

        //Leer los ficheros de configuración existentes y legibles
        Properties preStartupConfigurationProperties = new Properties();
        IncludeCapablePropertiesPersister propertiesPersister = new IncludeCapablePropertiesPersister();
        propertiesPersister.setPropertiesResolver(propertiesResolver);
        for (File file : preStartupConfigurationResources) {

            // Checked before opening so that absent optional files, such as the op-specific
            // variables, are skipped without raising.
            if (file.exists() && file.canRead()) {

                // Try-with-resources closes each stream even when loading it fails, and an
                // IOException here only skips that file, leaving values from earlier files in
                // place.
                try (FileInputStream fileInputStream = new FileInputStream(file)) {

                    propertiesPersister.load(preStartupConfigurationProperties, fileInputStream);

                } catch (IOException ioException) {

                    //Los ficheros que no se pueden leer se ignoran

                }

            }

        }

        //Añadir valores de variables que no es posible obtener de otra forma
        propertiesResolver.addCustomVariables(preStartupConfigurationProperties);

        //Resolver variables en todas las propiedades
        preStartupConfigurationProperties = propertiesResolver.resolveProperties(preStartupConfigurationProperties);

        // Custom variables are added before resolution so that file values referring to them can
        // be substituted; the resolver's return value replaced the local, so the resolved object
        // is what the caller stores.
        return preStartupConfigurationProperties;
    }

    //Devuelve los ficheros de configuración de pre-arranque, de la ubicación
    //nueva si existe o de la antigua en caso contrario
    private List<File> getPreStartupConfigurationResources() {

        //Intentamos usar una de las ubicaciones nuevas
        if(this.environmentMetadata.isLocalEnvironment()) {

            //Estamos en local, comprobar por "estándar"
            StringBuilder builder = new StringBuilder();
            // Local marker path: <localRoot>/<app>/online/cfg/<app>_registry.properties; with root
            // /cfg and application ABCD it is /cfg/ABCD/online/cfg/ABCD_registry.properties, and
            // its presence alone selects the new layout for all four files.
            builder.append(containerMetadata.getLocalConfigurationFilesystemRoot())
                   .append("/")
                   .append(moduleMetadata.getApplicationName())
                   .append("/online/cfg/")
                   .append(this.moduleMetadata.getApplicationName())
                   .append("_registry.properties");

            // The marker is also the first file of the new local list, so a present marker is
            // always among the files read.
            File file = new File(builder.toString());
            if(file.exists()) {
                //esto prepara las nuevas
                return this.getNewLocalPreStartupConfigurationResources();
            }else {
                //esto prepara las viejas
                return this.getOldLocalPreStartupConfigurationResources();
            }

        }else {

            //Estamos en corporativo, comprobar por "estándar"
            StringBuilder builder = new StringBuilder();
            // The corporate marker is per architecture, not per application:
            // <corporateRoot>/<architectureUUAA>/online/cfg/default.properties; it only selects
            // the layout and is not one of the files loaded afterwards.
            builder.append(this.environmentMetadata.getCorporativeConfigurationFilesystemRoot())
                   .append("/")
                   .append(this.architectureMetadata.getArchitectureUUAA())
                   .append("/online/cfg/default.properties");

            File file = new File(builder.toString());
            if(file.exists()) {
                //esto prepara las nuevas
                return this.getNewCorporativePreStartupConfigurationResources();
            }else {
                //esto prepara las viejas
                return this.getOldCorporativePreStartupConfigurationResources();
            }
        }
    }

    /**
     * Four files in order registry, variables, log4j, configuration; only the registry sits under
     * the application's own directory, the other three under the architecture's directory with
     * names prefixed by the application.
     */
    private List<File> getNewLocalPreStartupConfigurationResources(){

        List<File> result = new ArrayList<>();

        //registry
        StringBuilder builder = new StringBuilder();
        builder.append(this.containerMetadata.getLocalConfigurationFilesystemRoot())
               .append("/")
               .append(this.moduleMetadata.getApplicationName())
               .append("/online/cfg/")
               .append(this.moduleMetadata.getApplicationName())
               .append("_registry.properties");
        result.add(new File(builder.toString()));

        //variables
        builder = new StringBuilder();
        builder.append(this.containerMetadata.getLocalConfigurationFilesystemRoot())
               .append("/")
               .append(this.architectureMetadata.getArchitectureUUAA())
               .append("/online/cfg/")
               .append(this.moduleMetadata.getApplicationName())
               .append("_variables.properties");
        result.add(new File(builder.toString()));

        //log4j
        builder = new StringBuilder();
        builder.append(this.containerMetadata.getLocalConfigurationFilesystemRoot())
               .append("/")
               .append(this.architectureMetadata.getArchitectureUUAA())
               .append("/online/cfg/")
               .append("log4j.properties");
        result.add(new File(builder.toString()));

        //configuration
        builder = new StringBuilder();
        builder.append(this.containerMetadata.getLocalConfigurationFilesystemRoot())
               .append("/")
               .append(this.architectureMetadata.getArchitectureUUAA())
               .append("/online/cfg/")
               .append(this.moduleMetadata.getApplicationName())
               .append("_configuration.properties");
        result.add(new File(builder.toString()));

        return result;
    }

    /**
     * Same four files in the same order as the new local list, with the cfg directory at
     * /online/multipais/multicanal/cfg/ instead of /online/cfg/.
     */
    private List<File> getOldLocalPreStartupConfigurationResources(){

        List<File> result = new ArrayList<>();

        //registry
        StringBuilder builder = new StringBuilder();
        builder.append(this.containerMetadata.getLocalConfigurationFilesystemRoot())
               .append("/")
               .append(this.moduleMetadata.getApplicationName())
               .append("/online/multipais/multicanal/cfg/")
               .append(this.moduleMetadata.getApplicationName())
               .append("_registry.properties");
        result.add(new File(builder.toString()));

        //variables
        builder = new StringBuilder();
        builder.append(this.containerMetadata.getLocalConfigurationFilesystemRoot())
               .append("/")
               .append(this.architectureMetadata.getArchitectureUUAA())
               .append("/online/multipais/multicanal/cfg/")
               .append(this.moduleMetadata.getApplicationName())
               .append("_variables.properties");
        result.add(new File(builder.toString()));

        //log4j
        builder = new StringBuilder();
        builder.append(this.containerMetadata.getLocalConfigurationFilesystemRoot())
               .append("/")
               .append(this.architectureMetadata.getArchitectureUUAA())
               .append("/online/multipais/multicanal/cfg/")
               .append("log4j.properties");
        result.add(new File(builder.toString()));

        //configuration
        builder = new StringBuilder();
        builder.append(this.containerMetadata.getLocalConfigurationFilesystemRoot())
               .append("/")
               .append(this.architectureMetadata.getArchitectureUUAA())
               .append("/online/multipais/multicanal/cfg/")
               .append(this.moduleMetadata.getApplicationName())
               .append("_configuration.properties");
        result.add(new File(builder.toString()));

        return result;
    }

    /**
     * Seven files: the registry under the application directory, then log4j, the default and
     * default op variables, the application's own variables and op variables, and the
     * configuration file, all under the architecture directory; unlike the local list, log4j comes
     * before the variables.
     */
    private List<File> getNewCorporativePreStartupConfigurationResources(){

        List<File> result = new ArrayList<>();

        //registry
        StringBuilder builder = new StringBuilder();
        builder.append(this.environmentMetadata.getCorporativeConfigurationFilesystemRoot())
               .append("/")
               .append(this.moduleMetadata.getApplicationName())
               .append("/online/cfg/")
               .append(this.moduleMetadata.getApplicationName())
               .append("_registry.properties");
        result.add(new File(builder.toString()));

        //log4j
        builder = new StringBuilder();
        builder.append(this.environmentMetadata.getCorporativeConfigurationFilesystemRoot())
               .append("/")
               .append(this.architectureMetadata.getArchitectureUUAA())
               .append("/online/cfg/")
               .append("log4j.properties");
        result.add(new File(builder.toString()));

        //variables
        builder = new StringBuilder();
        builder.append(this.environmentMetadata.getCorporativeConfigurationFilesystemRoot())
               .append("/")
               .append(this.architectureMetadata.getArchitectureUUAA())
               .append("/online/cfg/")
               .append("entorno/")
               .append("default_variables.properties");
        // Variable files live in an entorno subdirectory; the two default_* files carry no
        // application name, while the next two are named after the application.
        result.add(new File(builder.toString()));

        //variables OP
        builder = new StringBuilder();
        builder.append(this.environmentMetadata.getCorporativeConfigurationFilesystemRoot())
               .append("/")
               .append(this.architectureMetadata.getArchitectureUUAA())
               .append("/online/cfg/")
               .append("entorno/")
               .append("default_op_variables.properties");
        result.add(new File(builder.toString()));

        //variables específicas
        builder = new StringBuilder();
        builder.append(this.environmentMetadata.getCorporativeConfigurationFilesystemRoot())
               .append("/")
               .append(this.architectureMetadata.getArchitectureUUAA())
               .append("/online/cfg/")
               .append("entorno/")
               .append(this.moduleMetadata.getApplicationName())
               .append("_variables.properties");
        result.add(new File(builder.toString()));

        //variables OP específicas
        builder = new StringBuilder();
        builder.append(this.environmentMetadata.getCorporativeConfigurationFilesystemRoot())
               .append("/")
               .append(this.architectureMetadata.getArchitectureUUAA())
               .append("/online/cfg/")
               .append("entorno/")
               .append(this.moduleMetadata.getApplicationName())
               .append("_op_variables.properties");
        result.add(new File(builder.toString()));

        //configuration
        builder = new StringBuilder();
        builder.append(this.environmentMetadata.getCorporativeConfigurationFilesystemRoot())
               .append("/")
               .append(this.architectureMetadata.getArchitectureUUAA())
               .append("/online/cfg/")
               .append(this.moduleMetadata.getApplicationName())
               .append("_configuration.properties");
        result.add(new File(builder.toString()));

        return result;
    }

    /**
     * Same seven files in the same order as the new corporate list, with the cfg directory at
     * /online/multipais/multicanal/cfg/.
     */
    private List<File> getOldCorporativePreStartupConfigurationResources(){

        List<File> result = new ArrayList<>();

        //registry
        StringBuilder builder = new StringBuilder();
        builder.append(this.environmentMetadata.getCorporativeConfigurationFilesystemRoot())
               .append("/")
               .append(this.moduleMetadata.getApplicationName())
               .append("/online/multipais/multicanal/cfg/")
               .append(this.moduleMetadata.getApplicationName())
               .append("_registry.properties");
        result.add(new File(builder.toString()));

        //log4j
        builder = new StringBuilder();
        builder.append(this.environmentMetadata.getCorporativeConfigurationFilesystemRoot())
               .append("/")
               .append(this.architectureMetadata.getArchitectureUUAA())
               .append("/online/multipais/multicanal/cfg/")
               .append("log4j.properties");
        result.add(new File(builder.toString()));

        //variables
        builder = new StringBuilder();
        builder.append(this.environmentMetadata.getCorporativeConfigurationFilesystemRoot())
               .append("/")
               .append(this.architectureMetadata.getArchitectureUUAA())
               .append("/online/multipais/multicanal/cfg/")
               .append("entorno/")
               .append("default_variables.properties");
        result.add(new File(builder.toString()));

        //variables OP
        builder = new StringBuilder();
        builder.append(this.environmentMetadata.getCorporativeConfigurationFilesystemRoot())
               .append("/")
               .append(this.architectureMetadata.getArchitectureUUAA())
               .append("/online/multipais/multicanal/cfg/")
               .append("entorno/")
               .append("default_op_variables.properties");
        result.add(new File(builder.toString()));

        //variables específicas
        builder = new StringBuilder();
        builder.append(this.environmentMetadata.getCorporativeConfigurationFilesystemRoot())
               .append("/")
               .append(this.architectureMetadata.getArchitectureUUAA())
               .append("/online/multipais/multicanal/cfg/")
               .append("entorno/")
               .append(this.moduleMetadata.getApplicationName())
               .append("_variables.properties");
        result.add(new File(builder.toString()));

        //variables OP específicas
        builder = new StringBuilder();
        builder.append(this.environmentMetadata.getCorporativeConfigurationFilesystemRoot())
               .append("/")
               .append(this.architectureMetadata.getArchitectureUUAA())
               .append("/online/multipais/multicanal/cfg/")
               .append("entorno/")
               .append(this.moduleMetadata.getApplicationName())
               .append("_op_variables.properties");
        result.add(new File(builder.toString()));

        //configuration
        builder = new StringBuilder();
        builder.append(this.environmentMetadata.getCorporativeConfigurationFilesystemRoot())
               .append("/")
               .append(this.architectureMetadata.getArchitectureUUAA())
               .append("/online/multipais/multicanal/cfg/")
               .append(this.moduleMetadata.getApplicationName())
               .append("_configuration.properties");
        result.add(new File(builder.toString()));

        return result;
    }

    /**
     * Reads the database settings, builds a data source and probes it; with a connection the
     * properties come from the DAO and are written to the cache, without one they are read back
     * from that cache. A failure in either branch becomes an IllegalStateException, so the load
     * method throws instead of storing an empty configuration.
     */
    private Properties loadPreStartupConfigurationFromDatabase(
            PropertiesResolver propertiesResolver) {

        //Cargar la configuración de acceso a base de datos
        Properties databaseConfiguration = this.loadDatabaseConfiguration();

        //Inicializar el DataSource
        ConfigurationDataSource configurationDataSource = this
                .createConfigurationDataSource(databaseConfiguration);

        // Filled only after the online or offline branch has produced the map, so both branches
        // share the same copying and resolution steps below.
        Properties preStartupConfigurationProperties = new Properties();

        //Cargar las propiedades desde la base de datos (o de caché de forma transparente)
        Map<String, String> preStartupConfigurationMap = null;
        // The same name filters the DAO query and forms both the cache lookup and the element key,
        // so the online write and the offline read pair up per application.
        final String applicationName = this.moduleMetadata.getApplicationName();

        //Comprobar si hay conexión; si la hay se carga de base de datos y se actualiza la caché,
        //si no, se carga de la caché local
        if(this.checkConnection(configurationDataSource)){

            //El DataSource está disponible
            try {

                //Preparar el acceso a la BBDD
                ConfigurationDaoPostGreSql dao = new ConfigurationDaoPostGreSql();
                // The DAO gets the data source that the probe just opened a connection on.
                dao.setDataSource(configurationDataSource);

                //Cargar los datos de la base de datos
                final String logicalEnvironment = databaseConfiguration.getProperty("cfg.database.logical.environment");
                final String masterVersion = databaseConfiguration.getProperty("cfg.database.master.version");
                preStartupConfigurationMap = dao.loadPreStartupProperties(this.architectureMetadata.getArchitectureUUAA(),
                                                                          applicationName,
                                                                          logicalEnvironment,
                                                                          masterVersion);

                //Y cachearlos
                ConfigurationCacheManager configurationCacheManager = new ConfigurationCacheManager();
                // The cache is picked by environment, container and application, the same three
                // arguments the offline branch passes.
                Cache configurationCache = configurationCacheManager.getConfigurationCache(this.environmentMetadata,
                                                                                           this.containerMetadata,
                                                                                           applicationName);
                // The key must match the one the offline branch below reads, or it will never find
                // what is stored here.
                configurationCache.put(new Element("PreStartupProperties_" + applicationName, preStartupConfigurationMap));
                // Flushed before the manager is shut down so the stored map is written out and
                // available to a later offline start.
                configurationCache.flush();
                configurationCacheManager.shutdown();

            }catch (Throwable throwable) {

                // Catching Throwable means DAO, cache and even Error failures all surface as the
                // same IllegalStateException with the original as its cause.
                throw new IllegalStateException("Could not load pre-startup configuration from database", throwable);

            }

        }else {

            //El DataSource no está disponible cargar caché
            ConfigurationCacheManager configurationCacheManager = new ConfigurationCacheManager();
            try {

                //Obtener el caché
                Cache configurationCache = configurationCacheManager.getConfigurationCache(this.environmentMetadata,
                                                                                           this.containerMetadata,
                                                                                           applicationName);

                String cacheElementName = "PreStartupProperties_" + applicationName;
                Element element = configurationCache.get(cacheElementName);
                // A missing element, for example when no earlier online load wrote one for this
                // application, fails loudly here instead of yielding empty configuration.
                if (element == null) {
                    throw new IllegalStateException("Could not find cache element " + cacheElementName);
                }
                //Intentar recuperar las propiedades
                preStartupConfigurationMap = (Map<String, String>) element.getValue();
            }catch (Throwable throwable) {

                throw new IllegalStateException("Could not load pre-startup configuration from cache", throwable);

            }finally {

                // Runs on success and on failure, so the cache manager is released even when the
                // exception above is thrown.
                configurationCacheManager.shutdown();

            }
        }

        //Ya se han cargado el Map con las propiedades, cargar el resto de información como lo haría cualquier otro configuration manager
        if (preStartupConfigurationMap != null) {

            // Entries are copied one by one into a Hashtable-backed Properties, where a null key
            // or value throws NullPointerException.
            for (Map.Entry<String, String> entry : preStartupConfigurationMap.entrySet()) {

                preStartupConfigurationProperties.put(entry.getKey(),
                                                      entry.getValue());
            }

        }

        //Añadir valores de variables que no es posible obtener de otra forma
        propertiesResolver.addCustomVariables(preStartupConfigurationProperties);

        //Resolver variables en todas las propiedades
        preStartupConfigurationProperties = propertiesResolver.resolveProperties(preStartupConfigurationProperties);

        // Same custom-variable and resolution steps as the filesystem path, so values read from
        // the database are resolved the same way file values are.
        return preStartupConfigurationProperties;
    }

    /**
     * Locally the settings come from the classpath resource
     * META-INF/arq-spring-servicing/database-cfg.properties; elsewhere from
     * <corporateRoot>/<architectureUUAA>/online/cfg/entorno/database-cfg.properties, which is
     * skipped when absent or unreadable, leaving every data source setting null.
     */
    private Properties loadDatabaseConfiguration() {

        IncludeCapablePropertiesPersister propertiesPersister = new IncludeCapablePropertiesPersister();

        Properties databaseConfiguration = new Properties();
        try {

            if (this.environmentMetadata.isLocalEnvironment()) {

                //Local
                final String fileName = "META-INF/arq-spring-servicing/database-cfg.properties";
                // The thread's context class loader is used, so the resource is looked up in the
                // deployed application's classpath.
                try (InputStream inputStream = Thread.currentThread()
                                                .getContextClassLoader()
                                                .getResourceAsStream(fileName)) {
                    propertiesPersister.load(databaseConfiguration, inputStream);
                }

            } else {

                //En entornos y desarrollo
                StringBuilder builder = new StringBuilder();
                builder.append(this.environmentMetadata.getCorporativeConfigurationFilesystemRoot())
                       .append("/")
                       .append(this.architectureMetadata.getArchitectureUUAA())
                       .append("/online/cfg/entorno/")
                       .append("database-cfg.properties");

                File resource = new File(builder.toString());

                // Without this check a missing corporate file would throw FileNotFoundException,
                // an IOException, and abort the load through the catch below.
                if (resource.exists() && resource.canRead()) {
                    try (FileInputStream fileInputStream = new FileInputStream(resource)) {
                        propertiesPersister.load(databaseConfiguration, fileInputStream);
                    }
                }

            }

            return databaseConfiguration;

        }catch(IOException ioException) {

            // Wraps read failures in an unchecked exception so the load methods keep their
            // signatures without checked exceptions.
            throw new IllegalStateException("Could not read database configuration file", ioException);

        }
    }

    /**
     * Maps the cfg.database.service.arq.* keys onto driver, credentials, JNDI name and URL, and
     * cfg.database.file.path onto the file path; missing keys simply pass null.
     */
    private ConfigurationDataSource createConfigurationDataSource(
            Properties databaseConfiguration) {

        ConfigurationDataSource configurationDataSource = new ConfigurationDataSource();
        //TODO: ver si se puede utilizar el clone_id
        configurationDataSource.setEntorno(this.environmentMetadata.getEnvironmentName());
        configurationDataSource.setDriverClassName(databaseConfiguration.getProperty("cfg.database.service.arq.driverClassName"));
        configurationDataSource.setUsername(databaseConfiguration.getProperty("cfg.database.service.arq.username"));
        configurationDataSource.setPassword(databaseConfiguration.getProperty("cfg.database.service.arq.password"));
        configurationDataSource.setJndiDataSource(databaseConfiguration.getProperty("cfg.database.service.arq.jndiDataSource"));
        configurationDataSource.setUrl(databaseConfiguration.getProperty("cfg.database.service.arq.url"));
        configurationDataSource.setRutaFichero(databaseConfiguration.getProperty("cfg.database.file.path"));
        // Connections are validated when borrowed, when returned and while idle, each with the
        // validation query set below.
        configurationDataSource.setTestOnBorrow(true);
        configurationDataSource.setTestOnReturn(true);
        configurationDataSource.setTestWhileIdle(true);
        // 1000 * 60 * 30 = 1,800,000 ms, thirty minutes; the product is computed in int and fits
        // well below its limit before widening to long.
        final long timeBetweenEvictionRunsMillis = (1000 * 60 * 30);
        configurationDataSource.setTimeBetweenEvictionRunsMillis(timeBetweenEvictionRunsMillis);
        // Set to 3 so each eviction run examines at most three idle connections.
        configurationDataSource.setNumTestsPerEvictionRun(3);
        // Also thirty minutes, the same 1,800,000 ms as the eviction interval.
        final long minEvictableIdleTimeMillis = (1000 * 60 * 30);
        configurationDataSource.setMinEvictableIdleTimeMillis(minEvictableIdleTimeMillis);
        // SELECT 1 touches no table, so validation only checks that the connection answers.
        configurationDataSource.setValidationQuery("SELECT 1");
        configurationDataSource.setUsarUsuarioYPasswordConfig(false);

        return configurationDataSource;

    }

    /**
     * metodo que chequea si hay una conectividad entre la DB y la aplicación
     */
    private boolean checkConnection(DataSource datasource) {

        // A probe only: it answers true when a connection can be opened and closes it at once
        // through try-with-resources; an SQLException is printed and counted as no connection,
        // which sends loading to the cache.
        try {

            try (Connection conn = datasource.getConnection()) {
                if (null != conn)
                    return true;
            }

        }catch (SQLException e) {

            e.printStackTrace();

        }

        return false;

    }

    /**
     * False for a null key or before any load; uses containsKey on the table itself, so a key
     * visible only through Properties defaults is not counted here even though getProperty would
     * return it.
     */
    @Override
    public boolean containsProperty(String key) {

        if (key == null) {
            return false;
        }

        if (this.properties == null) {
            return false;
        }

        if (this.properties.containsKey(key) == false) {
            return false;
        }

        return true;
    }

    /**
     * These pass-through getters return null when the container metadata was never set instead of
     * throwing.
     */
    public String getApiContact() {

        if (this.containerMetadata == null) {
            return null;
        }

        return this.containerMetadata.getApiContact();
    }

    public String getApiDescription() {

        if (this.containerMetadata == null) {
            return null;
        }

        return this.containerMetadata.getApiDescription();
    }

    public String getApiLicense() {

        if (this.containerMetadata == null) {
            return null;
        }

        return this.containerMetadata.getApiLicense();
    }

    public String getApiLicenseUrl() {

        if (this.containerMetadata == null) {
            return null;
        }

        return this.containerMetadata.getApiLicenseUrl();
    }

    public String getApiTitle() {

        if (this.containerMetadata == null) {
            return null;
        }

        return this.containerMetadata.getApiTitle();
    }

    /**
     * This is the module's application name; after a container load it equals the container UUAA.
     */
    @Override
    public String getApplicationUUAA() {

        if (this.moduleMetadata == null) {
            return null;
        }

        return this.moduleMetadata.getApplicationName();
    }

    public String getContainerUUAA() {

        if (this.containerMetadata == null) {
            return null;
        }

        return this.containerMetadata.getContainerUUAA();
    }

    public String getArchitectureName() {

        if (this.architectureMetadata == null) {
            return null;
        }

        return this.architectureMetadata.getArchitectureName();
    }

    @Override
    public String getArchitectureUUAA() {

        if (this.architectureMetadata == null) {
            return null;
        }

        return this.architectureMetadata.getArchitectureUUAA();
    }

    public String getArchitectureVersion() {

        if (this.architectureMetadata == null) {
            return null;
        }

        return this.architectureMetadata.getArchitectureVersion();
    }

    /**
     * The value is trimmed and blank counts as absent; Boolean.valueOf gives true only for "true"
     * in any case, so "yes" or "1" yield false, not null.
     */
    @Override
    public Boolean getBooleanProperty(String key) {

        String value = this.getProperty(key);
        value = this.clean(value);

        if (value == null) {
            return null;
        }

        //TODO: aquí gestionar un Boolean.parseBoolean o no
        return Boolean.valueOf(value);
    }

    /**
     * The default applies only to an absent or blank value; an unrecognised word such as "si"
     * still returns false.
     */
    @Override
    public Boolean getBooleanProperty(String key, Boolean defaultValue) {

        Boolean value = this.getBooleanProperty(key);
        if (value == null) {
            return defaultValue;
        }

        return value;
    }

    @Override
    public String getCloneId() {

        if (this.environmentMetadata == null) {
            return null;
        }

        return this.environmentMetadata.getCloneId();
    }

    public String getClusterId() {
        if (this.environmentMetadata == null) {
            return null;
        }

        return this.environmentMetadata.getClusterId();
    }

    @Override
    public String getCorporativeConfigurationFilesystemRoot() {

        if (this.environmentMetadata == null) {
            return null;
        }

        return this.environmentMetadata.getCorporativeConfigurationFilesystemRoot();
    }

    /**
     * The trimmed value must equal a constant's name exactly, case included; for an enum with RED,
     * "RED" works but "red" returns null, as does any other failure of valueOf.
     */
    @Override
    public <T extends Enum<T>> T getEnumProperty(String key, Class<T> type) {

        String value = this.getProperty(key);
        value = this.clean(value);

        if (value == null) {
            return null;
        }

        try {
            return Enum.valueOf(type, value);
        }catch(Exception exception) {
            return null;
        }
    }

    /**
     * Falls back to the default for an absent, blank or unmatched value alike, because all three
     * come back as null.
     */
    public <T extends Enum<T>> T getEnumProperty(String key, Class<T> type, T defaultValue) {

        T value = this.getEnumProperty(key, type);
        if (value == null) {
            return defaultValue;
        }

        return value;
    }

    public String getEnvironmentName() {

        if (this.environmentMetadata == null) {
            return null;
        }

        return this.environmentMetadata.getEnvironmentName();
    }

    public String getHostName() {

        if (this.environmentMetadata == null) {
            return null;
        }

        return this.environmentMetadata.getHostName();
    }

    public String getImsId() {

        if (this.environmentMetadata == null) {
            return null;
        }

        return this.environmentMetadata.getImsId();
    }

    /**
     * Trimmed and parsed as base-10 int: " 42 " gives 42, while "4.2" or "3000000000", which
     * exceeds the int range, give null instead of throwing.
     */
    @Override
    public Integer getIntegerProperty(String key) {

        String value = this.getProperty(key);
        value = this.clean(value);

        if (value == null) {
            return null;
        }

        try {

            return Integer.parseInt(value);

        }catch(NumberFormatException numberFormatException) {

            return null;
        }
    }

    /**
     * The default covers absent, blank and unparsable values, since all three return null.
     */
    @Override
    public Integer getIntegerProperty(String key, Integer defaultValue) {

        Integer value = this.getIntegerProperty(key);
        if (value == null) {
            return defaultValue;
        }

        return value;
    }

    /**
     * Splits on whitespace and commas, so "a, b,,c" gives [a, b, c] in order with duplicates kept;
     * a blank or missing value gives null, not an empty list.
     */
    @Override
    public List<String> getListProperty(String key) {

        String value = this.getProperty(key);
        value = this.clean(value);

        if (value == null) {
            return null;
        }

        //TODO: ¿Hay que tener en cuenta el entrecomillado?
        StringTokenizer tokenizer = new StringTokenizer(value, " \t\n\r\f,");
        ArrayList<String> list = new ArrayList<String>();

        while (tokenizer.hasMoreTokens()) {

            String item = tokenizer.nextToken();
            item = this.clean(item);

            if (item == null) {
                continue;
            }

            list.add(item);
        }

        return list;
    }

    /**
     * With no default arguments the result is an empty list; Arrays.asList returns a fixed-size
     * list, so adding to it throws UnsupportedOperationException.
     */
    public List<String> getListProperty(String key, String... defaultValue) {

        List<String> value = this.getListProperty(key);
        if (value == null) {
            return Arrays.asList(defaultValue);
        }

        return value;
    }

    public String getLocalConfigurationFilesystemRoot() {

        if (this.containerMetadata == null) {
            return null;
        }

        return this.containerMetadata.getLocalConfigurationFilesystemRoot();
    }

    public String getMQEnvironmentName() {

        if (this.environmentMetadata == null) {
            return null;
        }

        return this.environmentMetadata.getMQEnvironmentName();
    }

    /**
     * The builder is created even for a missing or blank key, receiving null as its value.
     */
    @Override
    public ParameterizedPropertyBuilder getParameterizedProperty(String key) {

        String value = this.getProperty(key);
        value = this.clean(value);

        return new ParameterizedPropertyBuilderImpl(value);
    }

    /**
     * Returns the raw value without trimming, unlike the typed getters; Properties.getProperty
     * also consults any defaults attached to the stored object.
     */
    @Override
    public String getProperty(String key) {

        if (key == null) {
            return null;
        }

        if (this.properties == null) {
            return null;
        }

        return this.properties.getProperty(key);
    }

    /**
     * The default replaces only an absent value; an empty string stored for the key is returned as
     * is.
     */
    @Override
    public String getProperty(String key, String defaultValue) {

        String value = this.getProperty(key);
        if (value == null) {
            return defaultValue;
        }

        return value;
    }

    /**
     * stringPropertyNames includes only entries whose key and value are both Strings, defaults
     * included; the ArrayList copy means callers can change the list without touching the stored
     * set.
     */
    @Override
    public List<String> getPropertyNames() {

        if (this.properties == null) {
            return null;
        }

        return new ArrayList<>(this.properties.stringPropertyNames());
    }

    /**
     * matches() requires the whole name to match: "db\\..*" selects "db.url", but "db" alone does
     * not; a null or invalid expression gives an empty list rather than an exception.
     */
    @Override
    public List<String> getPropertyNames(String regularExpression) {

        List<String> matchingPropertyNames = new ArrayList<>();

        if (regularExpression == null) {
            return matchingPropertyNames;
        }

        try{

            Pattern pattern = Pattern.compile(regularExpression);
            List<String> propertyNames = this.getPropertyNames();
            for(String propertyName: propertyNames) {

                Matcher matcher = pattern.matcher(propertyName);
                boolean matches = matcher.matches();
                if (matches == true) {
                    matchingPropertyNames.add(propertyName);
                }
            }

            return matchingPropertyNames;

        }catch(PatternSyntaxException patternSyntaxException){

            return matchingPropertyNames;
        }
    }

    public List<InetAddress> getPublicAddresses() {

        if (this.environmentMetadata == null) {
            return null;
        }

        return this.environmentMetadata.getPublicAddresses();
    }

    //No soportado en esta implementación
    @Override
    public List<InputStream> getResourceAsInputStream(String pattern) {

        // Always null, so callers must check for null rather than iterate the result.
        return null;
    }

    public String getServerName() {

        if (this.environmentMetadata == null) {
            return null;
        }

        return this.environmentMetadata.getServerName();
    }

    @Override
    public String getServiceLogicalId() {

        if (this.moduleMetadata == null) {
            return null;
        }

        return this.moduleMetadata.getServiceLogicalId();
    }

    @Override
    public String getServiceLogicalIdAsFilenameToken() {

        // Plain character replacement: "a.b.c" becomes "a_b_c".
        String value = this.getServiceLogicalId();
        if (value == null) {
            return null;
        }

        //No se usa expresión regular
        return value.replace('.', '_');
    }

    /**
     * Plain character replacement: "a.b.c" becomes "a/b/c".
     */
    public String getServiceLogicalIdAsURLToken() {

        String value = this.getServiceLogicalId();
        if (value == null) {
            return null;
        }

        //No se usa expresión regular
        return value.replace('.', '/');
    }

    /**
     * Same tokenising and cleaning as getListProperty, but into a HashSet, so "a,b,a" yields two
     * items and order is not kept; blank or missing gives null.
     */
    @Override
    public Set<String> getSetProperty(String key) {

        String value = this.getProperty(key);
        value = this.clean(value);

        if (value == null) {
            return null;
        }

        //TODO: ¿Hay que tener en cuenta el entrecomillado?
        StringTokenizer tokenizer = new StringTokenizer(value, " \t\n\r\f,");
        HashSet<String> set = new HashSet<String>();

        while (tokenizer.hasMoreTokens()) {

            String item = tokenizer.nextToken();
            item = this.clean(item);

            if (item == null) {
                continue;
            }

            set.add(item);
        }

        return set;

    }

    /**
     * The defaults are copied into a new HashSet, so duplicate defaults collapse and the result
     * can be modified.
     */
    public Set<String> getSetProperty(String key, String... defaultValue) {

        Set<String> value = this.getSetProperty(key);
        if (value == null) {
            return new HashSet<String>(Arrays.asList(defaultValue));
        }

        return value;
    }

    /**
     * Answers false when no environment metadata was set, the same answer the setter-free case
     * would give for a corporate environment.
     */
    @Override
    public boolean isLocalEnvironment() {

        if (this.environmentMetadata == null) {
            return false;
        }

        return this.environmentMetadata.isLocalEnvironment();
    }

    /**
     * True only while no module metadata has been set; after a container load it becomes false
     * because a module object is created.
     */
    @Override
    public boolean isRootConfigurationManager() {

        if (this.moduleMetadata == null) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Returns the stored object itself, not a copy, so changes made by a caller show up in later
     * lookups; null before any load.
     */
    public Properties getAllProperties() {
        return this.properties;
    }

    /**
     * Trims, then maps an empty result to null: "  x " becomes "x" and "   " becomes null, which
     * is how the typed getters treat blank values as absent.
     */
    private String clean(String value) {

        if (value == null) {
            return null;
        }

        String cleanedValue = value.trim();

        if ("".equals(cleanedValue)) {
            return null;
        }

        return cleanedValue;
    }
}
