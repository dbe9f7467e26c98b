package com.rensatec.jee.arq.spring.core.cache;

import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;

import java.io.InputStream;
import java.util.List;

/**
 * 
 * Arqspring distributed caching configuration utils.
 *
 */
public class ArqSpringDistributedCacheUtils {

    /** ConfigurationManager <tt>ConfigurationManager</tt> */
    private ConfigurationManager configurationManager;
    
    /** Propiedad con el paquete donde se buscan implementaciones de com.hazelcast.core.EntryListener */
    private static final String DISTRIBUTED_CACHE_LISTENER_PACKAGE_PROPERTY = "arqpring.distributed.cache.listener.package";
    /** Propiedad para configurar el fichero hazelcast ( hazelcast.xml ) */
    private static final String DISTRIBUTED_CACHE_CFG_FILE_PROPERTY = "arqspringdistributed.cache.cfg.file";
    /** Propiedad del HOSTNAME */
    private static final String SYSTEM_PROPERTY_HOSTNAME = "HOSTNAME";
    /** Propiedad del Grupo */
    private static final String SYSTEM_PROPERTY_GRUPO = "GRUPO";
    /** Propeidad del cloneId */
    private static final String SYSTEM_PROPERTY_CLONEID = "cloneId";
    /** Propiedad que define el nombre del cluster */
    private static final String DISTRIBUTED_CACHE_HZCLUSTERNAME_PROPERTY = "arqspringdistributed.cache.cluster.name";
    
    /** Nombre del cluster por defecto */
    private static final String DISTRIBUTED_CACHE_HZCLUSTERNAME_DEFAULT = "dev";

    /** Password del cluster. */
    private static final String DISTRIBUTED_CACHE_HZCLUSTERPASS_PROPERTY = "arqspringdistributed.cache.cluster.pwd";
    /** Password por defecto del cluster */
    private static final String DISTRIBUTED_CACHE_HZCLUSTERPASS_DEFAULT = "dev-pass";

    /** Prefijo del nombre de la instancia del cluster */
    private static final String HAZELCAST_INSTANCE = "hz_instance_";

    /** Nombre de instancia por defecto */
    private static final String DEFAULT_INSTANCE_NAME = "localinstance";

    /** Backup default */
    private static final int DEFAULT_BACKUP = 2;
    /** Propiedad para configurar el backup */
    private static final String DISTRIBUTED_CACHE_BACKUP_PROPERTY = "arqspringdistributed.cache.backup.nodes";

    /** Activar/Desactivar cache distribuida. */
    private static final String DISTRIBUTED_CACHE_ACTIVE_PROPERTY = "arqspring.distributed.cache.active";
    /** Número máximo de entradas (ítems) */
    private static final String DISTRIBUTED_CACHE_MAX_SIZE_PROPERTY = "arqspringdistributed.cache.max.size";
    /** Tiempo en segundos que un elemento puede estar en cache */
    private static final String DISTRIBUTED_CACHE_TIME_TO_LIVE_PROPERTY = "arqspringdistributed.cache.time.to.live";
    /** Propiedad para configurar idle seconds */
    private static final String DISTRIBUTED_CACHE_MAX_IDLE_SECONDS_PROPERTY = "arqspringdistributed.cache.max.idle.seconds";
    /** Tiempo de inactividad de una entrada en la cache (sin acceso recibido y/o enviado por la entrada) */
    private static final int DISTRIBUTED_CACHE_MAX_IDLE_SECONDS_DEFAULT = 0;
    /** Propiedad para configurar el evition policy */
    private static final String DISTRIBUTED_CACHE_EVICTION_POLICY_PROPERTY = "arqspringdistributed.cache.eviction.policy";
    /** Política de borrado por defecto */
    private static final String DISTRIBUTED_CACHE_EVICTION_POLICY_DEFAULT = "NONE";
    /** Propiedad para configurar el evition percentage */
    private static final String DISTRIBUTED_CACHE_EVICTION_PERCENTAGE_PROPERTY = "arqspringdistributed.cache.eviction.percentage";
    /** Valor por defecto para el porcentaje de borrado */
    private static final int DISTRIBUTED_CACHE_EVICTION_PERCENTAGE_DEFAULT = 25;
    /** Propiedad para configurar si se crea un NearCache para la distribuida */
    private static final String DISTRIBUTED_CACHE_NEAR_CACHE_PROPERTY = "arqspringdistributed.cache.near.cache";
    
    /** Valor por defecto para el near cache */
    private static final boolean DISTRIBUTED_CACHE_NEAR_CACHE_DEFAULT = Boolean.FALSE;

    /** Nombre de la tx para procesar cache de distribuida. */
    private static final String DISTRIBUTED_CACHE_CACHE_TX_PROPERTY = "arqspring.seguridad.gpo.cache.distribuida.perfilado";
    
    /**
     * @return Propiedad definida de la transaccion.
     */
    public static String getDistributedCacheCacheTxProperty() {
        // Returns the property key, not its value; resolve the value through getCacheProperty.
        return DISTRIBUTED_CACHE_CACHE_TX_PROPERTY;
    }

    /**
     * @return DISTRIBUTED_CACHE_CFG_FILE_PROPERTY (arqspringdistributed.cache.cfg.file)
     */
    public static String getDistributedCacheCfgFileProperty() {
        // Key only; the Hazelcast configuration file name is whatever the configuration holds
        // under it.
        return DISTRIBUTED_CACHE_CFG_FILE_PROPERTY;
    }

    /**
     * @return SYSTEM_PROPERTY_HOSTNAME (HOSTNAME)
     */
    public static String getSystemPropertyHostname() {
        // Returns the name of the system property to look up, not the host name itself.
        return SYSTEM_PROPERTY_HOSTNAME;
    }

    /**
     * @return SYSTEM_PROPERTY_GRUPO (GRUPO)
     */
    public static String getSystemPropertyGrupo() {
        return SYSTEM_PROPERTY_GRUPO;
    }

    /**
     * @return SYSTEM_PROPERTY_CLONEID (cloneId)
     */
    public static String getSystemPropertyCloneid() {
        return SYSTEM_PROPERTY_CLONEID;
    }

    /**
     * @return the DISTRIBUTED_CACHE_HZCLUSTERNAME_PROPERTY
     */
    public static String getDistributedCacheHzclusternameProperty() {
        return DISTRIBUTED_CACHE_HZCLUSTERNAME_PROPERTY;
    }

    /**
     * @return the DISTRIBUTED_CACHE_HZCLUSTERNAME_DEFAULT
     */
    public static String getDistributedCacheHzclusternameDefault() {
        return DISTRIBUTED_CACHE_HZCLUSTERNAME_DEFAULT;
    }

    /**
     * @return the DISTRIBUTED_CACHE_HZCLUSTERPASS_PROPERTY
     */
    public static String getDistributedCacheHzclusterpassProperty() {
        return DISTRIBUTED_CACHE_HZCLUSTERPASS_PROPERTY;
    }

    /**
     * @return the DISTRIBUTED_CACHE_HZCLUSTERPASS_DEFAULT
     */
    public static String getDistributedCacheHzclusterpassDefault() {
        return DISTRIBUTED_CACHE_HZCLUSTERPASS_DEFAULT;
    }

    /**
     * 
     * @return HAZELCAST_INSTANCE
     */
    public static String getHazelcastInstance() {
        // Returns only the prefix string, not a complete instance name.
        return HAZELCAST_INSTANCE;
    }

    /**
     * @return DEFAULT_INSTANCE_NAME (localinstance)
     */
    public static String getDefaultInstanceName() {
        return DEFAULT_INSTANCE_NAME;
    }
    
    /**
     * 
     * @return Nombre del cache por defecto especificado en la propiedad arqpring.distributed.cache.cache.names
     */
    public String getDistributedCacheDefaultCacheName() {
        // The result is never null: an unset or blank property yields an empty string.
        String defaultCacheName = "";
        String cacheNames = getCacheProperty(getDistributedCacheCacheNamesProperty());
        
        // The trim is used only for the blank check; the stored value keeps its spaces.
        if(cacheNames != null && !cacheNames.trim().isEmpty()) {
            // The split does not trim. "users, roles" gives "users", but " users,roles" gives "
            // users" with its leading space. String.split drops trailing empty strings, so ",,,"
            // gives a zero-length array, which the length check turns into an empty name.
            String[] arrayCacheName = cacheNames.split(",");
            defaultCacheName =  arrayCacheName != null && arrayCacheName.length > 0 ? arrayCacheName[0] : "";
        }
        
        return defaultCacheName;
    }

    /**
     * @return 2
     */
    public static int getDefaultBackup() {
        // The backup count as an int. The key to override it is in
        // getDistributedCacheBackupProperty.
        return DEFAULT_BACKUP;
    }

    /**
     * @return DISTRIBUTED_CACHE_BACKUP_PROPERTY (arqspringdistributed.cache.backup.nodes)
     */
    public static String getDistributedCacheBackupProperty() {
        return DISTRIBUTED_CACHE_BACKUP_PROPERTY;
    }

    /**
     * @return DISTRIBUTED_CACHE_ACTIVE_PROPERTY (arqspring.distributed.cache.active)
     */
    public static String getDistributedCacheActiveProperty() {
        return DISTRIBUTED_CACHE_ACTIVE_PROPERTY;
    }

    /**
     * @return DISTRIBUTED_CACHE_MAX_SIZE_PROPERTY (arqspringdistributed.cache.max.size)
     */
    public static String getDistributedCacheMaxSizeProperty() {
        return DISTRIBUTED_CACHE_MAX_SIZE_PROPERTY;
    }

    /**
     * @return DISTRIBUTED_CACHE_TIME_TO_LIVE_PROPERTY (arqspringdistributed.cache.time.to.live)
     */
    public static String getDistributedCacheTimeToLiveProperty() {
        return DISTRIBUTED_CACHE_TIME_TO_LIVE_PROPERTY;
    }

    /**
     * @return DISTRIBUTED_CACHE_MAX_IDLE_SECONDS_PROPERTY (arqspringdistributed.cache.max.idle.seconds)
     */
    public static String getDistributedCacheMaxIdleSecondsProperty() {
        return DISTRIBUTED_CACHE_MAX_IDLE_SECONDS_PROPERTY;
    }

    /**
     * 
     * @return DISTRIBUTED_CACHE_MAX_IDLE_SECONDS_DEFAULT (0)
     */
    public static int getDistributedCacheMaxIdleSecondsDefault() {
        // Default for the max idle seconds key. In Hazelcast a value of 0 means no idle expiry.
        return DISTRIBUTED_CACHE_MAX_IDLE_SECONDS_DEFAULT;
    }

    /**
     * @return DISTRIBUTED_CACHE_EVICTION_POLICY_PROPERTY (arqspringdistributed.cache.eviction.policy)
     */
    public static String getDistributedCacheEvictionPolicyProperty() {
        return DISTRIBUTED_CACHE_EVICTION_POLICY_PROPERTY;
    }

    /**
     * 
     * @return DISTRIBUTED_CACHE_EVICTION_POLICY_DEFAULT (NONE)
     */
    public static String getDistributedCacheEvictionPolicyDefault() {
        return DISTRIBUTED_CACHE_EVICTION_POLICY_DEFAULT;
    }

    /**
     * @return DISTRIBUTED_CACHE_EVICTION_PERCENTAGE_PROPERTY (arqspringdistributed.cache.eviction.percentage)
     */
    public static String getDistributedCacheEvictionPercentageProperty() {
        return DISTRIBUTED_CACHE_EVICTION_PERCENTAGE_PROPERTY;
    }

    /**
     * @return DISTRIBUTED_CACHE_EVICTION_PERCENTAGE_DEFAULT (25)
     */
    public static int getDistributedCacheEvictionPercentageDefault() {
        // A percentage (25 means 25%), not a count of entries.
        return DISTRIBUTED_CACHE_EVICTION_PERCENTAGE_DEFAULT;
    }

    /**
     * 
     * @return DISTRIBUTED_CACHE_NEAR_CACHE_PROPERTY (arqspringdistributed.cache.near.cache)
     */
    public static String getDistributedCacheNearCacheProperty() {
        return DISTRIBUTED_CACHE_NEAR_CACHE_PROPERTY;
    }

    /**
     * @return DISTRIBUTED_CACHE_NEAR_CACHE_DEFAULT (false)
     */
    public static boolean isDistributedCacheNearCacheDefault() {
        // Boolean.FALSE is unboxed here, so callers always get a primitive false.
        return DISTRIBUTED_CACHE_NEAR_CACHE_DEFAULT;
    }

    /** Propiedad con el listado de caches de arquitectura. */
    private static final String DISTRIBUTED_CACHE_CACHE_ARQ_NAMES_PROPERTY = "arqpring.distributed.cache.arq.cache.names";
    
    /** @return DISTRIBUTED_CACHE_CACHE_ARQ_NAMES_PROPERTY (arqpring.distributed.cache.arq.cache.names) */
    protected static String getDistributedCacheArqCacheNamesProperty() {
        // Protected, unlike the other key getters, so it is visible only to this package and
        // subclasses.
        return DISTRIBUTED_CACHE_CACHE_ARQ_NAMES_PROPERTY;
    }
    
    /** Propiedad con el listado de caches, separados por comas; el primero es el cache por defecto. */
    private static final String DISTRIBUTED_CACHE_CACHE_NAMES_PROPERTY = "arqpring.distributed.cache.cache.names";
    
    /** @return DISTRIBUTED_CACHE_CACHE_NAMES_PROPERTY (arqpring.distributed.cache.cache.names) */
    public static String getDistributedCacheCacheNamesProperty() {
        // The value under this key is a comma-separated list. getDistributedCacheDefaultCacheName
        // takes its first element as the default cache.
        return DISTRIBUTED_CACHE_CACHE_NAMES_PROPERTY;
    }

    
    /**
     * 
     * @return DISTRIBUTED_CACHE_LISTENER_PACKAGE_PROPERTY (arqpring.distributed.cache.listener.package)
     */
    public static String getDistributedCacheListenerPackageProperty() {
        // Returns the key whose value names the package scanned for EntryListener implementations.
        return DISTRIBUTED_CACHE_LISTENER_PACKAGE_PROPERTY;
    }
    
    /**
     * Obtiene la property especificada.
     * @param key Clave. 
     * @return <tt>String</tt> que indica el valor de la propiedad.
     */
    public String getCacheProperty(final String key){
        // Needs setConfigurationManager to have been called first, or this throws
        // NullPointerException. The value is returned as-is, so callers must handle null and blank
        // themselves.
        return configurationManager.getProperty(key);
    }
    
    /**
     * 
     * @param resourceName Nombre del recurso a buscar.
     * @return Listado de InputStream del recurso.
     */
    public List<InputStream> getResourceAsInputStream( final String resourceName ) {
        // Has the same dependency on configurationManager as getCacheProperty. The static key
        // getters do not need it.
        return this.configurationManager.getResourceAsInputStream(resourceName);
    }

    /**
     * All instance methods read through this collaborator, so it must be injected before first
     * use.
     */
    public void setConfigurationManager(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }
    
    
}
