package com.rensatec.jee.arq.spring.core.cache;

import com.rensatec.jee.arq.spring.core.log.I18nLog;
import com.rensatec.jee.arq.spring.core.log.I18nLogFactory;
import com.hazelcast.config.Config;
import com.hazelcast.config.FileSystemXmlConfig;
import com.hazelcast.config.MapConfig;
import com.hazelcast.config.NearCacheConfig;
import com.hazelcast.config.XmlConfigBuilder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ArqSpringDistributedCacheConfigurationImpl implements IArqSpringDistributedCacheConfiguration {

	private static final I18nLog LOG = I18nLogFactory.getLogI18n(ArqSpringDistributedCacheConfigurationImpl.class,
					"META-INF/arq-spring/i18n/cache/mensajesCache");
	private ArqSpringDistributedCacheUtils arqSpringDistributedCacheUtils;
	
	public void setarqSpringDistributedCacheUtils(
		ArqSpringDistributedCacheUtils arqSpringDistributedCacheUtils) {
			this.arqSpringDistributedCacheUtils = arqSpringDistributedCacheUtils;
	}

	/**
	 * Metodo que configura Hazelcast
	 */
	@Override
	public Config initializeNodeConfiguration(Config cfg) {
		// Starts as the incoming config. With type PROPERTIES, without the XML file or row, or when
		// the XML file is not found, the loopback-only setup below is used.
		Config config = cfg;
					
		if("DATABASE".equalsIgnoreCase(System.getProperty("configuration.manager.type"))){
			// Only the first stream in the list is read.
			List<InputStream> listaInputStream = arqSpringDistributedCacheUtils.getResourceAsInputStream("hazelcast_arqspring_confBase.xml");
			if(listaInputStream!=null && !listaInputStream.isEmpty()){
				try{
					XmlConfigBuilder builder = new XmlConfigBuilder(listaInputStream.get(0));
					config = builder.build();
				}finally{
					for(InputStream is : listaInputStream){
						if(is!=null){
							try{
								is.close();
							}catch(IOException e){
								// Nothing else to do with a stream that fails to close.
							}
						}
					}
				}
			}
		}else if(!"PROPERTIES".equalsIgnoreCase(System.getProperty("configuration.manager.type"))){
			try
			{
				// A null path means no file is configured, and the loopback-only setup is used.
				String rutaxml = arqSpringDistributedCacheUtils.getCacheProperty(ArqSpringDistributedCacheUtils.getDistributedCacheCfgFileProperty());
				LOG.debug("com.rensatec.jee.arq.spring.core.cache.distributed.inicializarCfgNodo.rutaxml",new Object[] { rutaxml });
				if(rutaxml!=null){
					config = new FileSystemXmlConfig(rutaxml);
				}
			}catch (FileNotFoundException e){
				// The error is only logged at debug level.
				LOG.debug("com.rensatec.jee.arq.spring.core.cache.distributed.ficheroNoEncontrado", new Object[] { e });
			}
		}
		if(config==null){
			// Fallback cluster setup: multicast is off, TCP/IP join lists only the loopback address
			// and the node listens on it alone, so it only finds members on the same host. It does
			// not ask the Hazelcast site for a newer version.
			Config fallback = new Config();
			fallback.setProperty("hazelcast.version.check.enabled", "false");
			fallback.setProperty("hazelcast.socket.bind.any", "false");
			fallback.getNetworkConfig().getInterfaces().setEnabled(true).addInterface("127.0.0.1");
			fallback.getNetworkConfig().getJoin().getMulticastConfig().setEnabled(Boolean.FALSE);
			fallback.getNetworkConfig().getJoin().getTcpIpConfig().setEnabled(Boolean.TRUE);
			fallback.getNetworkConfig().getJoin().getTcpIpConfig().getMembers().add("127.0.0.1");
			config = fallback;
		}
		// The node joins the group that the client mode connects to.
		String clusterName = arqSpringDistributedCacheUtils.getCacheProperty(ArqSpringDistributedCacheUtils.getDistributedCacheHzclusternameProperty());
		if(clusterName!=null){
			config.getGroupConfig().setName(clusterName);
		}
		String clusterPwd = arqSpringDistributedCacheUtils.getCacheProperty(ArqSpringDistributedCacheUtils.getDistributedCacheHzclusterpassProperty());
		if(clusterPwd!=null){
			config.getGroupConfig().setPassword(clusterPwd);
		}
		// Map configs are added to whichever config was chosen above.
		createCachesConfiguration(config);
		
		return config;
	}
	
	
	/**
	 * Indica si el valor es nulo o vacio.
	 * 
	 * @param value valor a comprobar
	 * @return TRUE si es nulo o vacio
	 */
	private Boolean isNullOrBlank(String value){
		Boolean isnull = Boolean.TRUE;
		
		// Blank strings count as unset, so "  " selects the default just like a missing property.
		if((value!=null) && (!value.trim().isEmpty())){
			isnull = Boolean.FALSE;
		}
		
		return isnull;
	}
	
	/**
	 * Crea la configuracion de la cache por defecto y de las caches indicadas en las propiedades.
	 * 
	 * @param hzcfg configuracion de Hazelcast
	 */
	private void createCachesConfiguration(Config hzcfg) 
	{		
		// The default cache is configured first, then the service caches, then the architecture
		// caches. A name repeated later replaces the earlier map config of that name.
		createCacheConfiguration(this.arqSpringDistributedCacheUtils.getDistributedCacheDefaultCacheName(),hzcfg);
		String cacheNames = this.arqSpringDistributedCacheUtils.getCacheProperty(ArqSpringDistributedCacheUtils.getDistributedCacheCacheNamesProperty());
		if((cacheNames !=null) && (!cacheNames.trim().isEmpty())){
			// Names are not trimmed: "a, b" yields the caches "a" and " b".
			String[] array_cacheNames = cacheNames.split(",");
			for(int i=0;i<array_cacheNames.length;i++){
				createCacheConfiguration(array_cacheNames[i],hzcfg);
			}
		}
	
		String arqCacheNames = this.arqSpringDistributedCacheUtils.getCacheProperty(ArqSpringDistributedCacheUtils.getDistributedCacheArqCacheNamesProperty());
		if((arqCacheNames !=null) && (!arqCacheNames.trim().isEmpty())){
			String[] array_cacheNames = arqCacheNames.split(",");
			for(int i=0;i<array_cacheNames.length;i++){
				createCacheConfiguration(array_cacheNames[i],hzcfg);
			}
		}
	}

	
	/**
	 * Crea y registra la configuracion de un mapa de Hazelcast para la cache indicada.
	 * 
	 * @param cacheName nombre de la cache
	 * @param hzcfg configuracion de Hazelcast
	 */
	private void createCacheConfiguration(String cacheName,Config hzcfg){

		MapConfig mapCfg = new MapConfig();
		mapCfg.setName(cacheName);
		
		//get backups
		String backupcount = getPropertyValue(cacheName, "backup.nodes");
		// A non-numeric value throws NumberFormatException out of this method.
		if(!isNullOrBlank(backupcount)){
			mapCfg.setBackupCount(Integer.parseInt(backupcount));
		}else{
			mapCfg.setBackupCount(ArqSpringDistributedCacheUtils.getDefaultBackup());
		}
		
		//get max_size
		String max_size = getPropertyValue(cacheName,"max.size"); 
		// There is no default here. Without max.size the map keeps its MaxSizeConfig default.
		if(!isNullOrBlank(max_size)){
			mapCfg.getMaxSizeConfig().setSize(Integer.parseInt((max_size)));
		}
		
		//get time to live
		String time_tolive = getPropertyValue(cacheName, "time.to.live");
		// Blank counts as unset, and no default is set when it is absent.
		if(!isNullOrBlank(time_tolive)){
			mapCfg.setTimeToLiveSeconds(Integer.parseInt(time_tolive));
		}
		
		//get max idle seconds
		String max_idle_seconds = getPropertyValue(cacheName, "max.idle.seconds");
		if(!isNullOrBlank(max_idle_seconds)){
			mapCfg.setMaxIdleSeconds(Integer.parseInt(max_idle_seconds));
		}else{
			mapCfg.setMaxIdleSeconds(ArqSpringDistributedCacheUtils.getDistributedCacheMaxIdleSecondsDefault());
		}
		
		//get eviction policy
		String evictionPolicy = getPropertyValue(cacheName, "eviction.policy");
		if(!isNullOrBlank(evictionPolicy)){
			mapCfg.setEvictionPolicy(evictionPolicy);
		}else{
			mapCfg.setEvictionPolicy(ArqSpringDistributedCacheUtils.getDistributedCacheEvictionPolicyDefault());
		}
		
		//get eviction percentage
		String evictionPercentage = getPropertyValue(cacheName, "eviction.percentage");
		if(!isNullOrBlank(evictionPercentage)){
			mapCfg.setEvictionPercentage(Integer.parseInt(evictionPercentage));
		}else{
			mapCfg.setEvictionPercentage(ArqSpringDistributedCacheUtils.getDistributedCacheEvictionPercentageDefault());
		}
		
		//get near cache 
		String nearCache = getPropertyValue(cacheName,"near.cache");
		if(!isNullOrBlank(nearCache)){
			// Only "true", in any case, enables the near cache.
			boolean bnearCache = Boolean.parseBoolean(nearCache);
			if(bnearCache){
				NearCacheConfig nearCacheConfig = new NearCacheConfig();
				// The near cache reuses the map's max.size, max.idle.seconds and time.to.live
				// values.
				if(!isNullOrBlank(max_size)){
					nearCacheConfig.setMaxSize(Integer.parseInt(max_size));
				}
				if(!isNullOrBlank(max_idle_seconds)){
					nearCacheConfig.setMaxIdleSeconds(Integer.parseInt(max_idle_seconds));
				}
				if(!isNullOrBlank(time_tolive)){
					nearCacheConfig.setTimeToLiveSeconds(Integer.parseInt(time_tolive));
				}
				
				mapCfg.setNearCacheConfig(nearCacheConfig);
			}
		}
		
		hzcfg.addMapConfig(mapCfg);
	}
	
	/**
	 * Obtiene el valor de la propiedad para la cache indicada; si no existe, el valor general.
	 * 
	 * @param cacheName nombre de la cache
	 * @param propertyName nombre de la propiedad
	 * @return valor de la propiedad o null
	 */
	private String getPropertyValue(String cacheName, String propertyName){
		// For cache "users" and property "max.size", the key
		// arqspringdistributed.cache.users.max.size is tried first, then
		// arqspringdistributed.cache.max.size.
		StringBuffer sb_property = new StringBuffer();
		sb_property.append("arqspringdistributed.cache.").append(cacheName).append(".").append(propertyName);
		String propertyValue = this.arqSpringDistributedCacheUtils.getCacheProperty(sb_property.toString());
		// This falls back only on null. An empty per-cache value hides the general one, and
		// callers then apply their built-in default instead.
		if(propertyValue!=null){
			return propertyValue;
		}
		
		sb_property = new StringBuffer();
		sb_property.append("arqspringdistributed.cache.").append(propertyName);
		propertyValue = this.arqSpringDistributedCacheUtils.getCacheProperty(sb_property.toString());
		
		return propertyValue;
	}
}
