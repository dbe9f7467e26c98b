package com.rensatec.jee.arq.spring.core.cache;

import com.rensatec.jee.arq.spring.core.log.I18nLog;
import com.rensatec.jee.arq.spring.core.log.I18nLogFactory;
import com.hazelcast.client.ClientConfig;
import com.hazelcast.client.HazelcastClient;
import com.hazelcast.config.Config;
import com.hazelcast.config.GroupConfig;
import com.hazelcast.config.Join;
import com.hazelcast.config.MapConfig;
import com.hazelcast.config.NetworkConfig;
import com.hazelcast.core.EntryListener;
import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.PostConstruct;

/**
 *
 * Component ArqSpringDistributedCache
 *
 * Implementation of IArqSpringDistributedCache interface.
 *
 */

public class ArqSpringDistributedCacheImpl implements IArqSpringDistributedCache{
	private static final I18nLog LOG = I18nLogFactory.getLogI18n(ArqSpringDistributedCacheImpl.class, "META-INF/arq-spring/i18n/cache/mensajesCache");

	//Separator between the parts of the instance name
	private static final String UNDERSCORE = "_";

	// Lock synchronizing creation
	private static final Object lock = new Object(); 
	
	// Config and utils
	private static IArqSpringDistributedCacheConfiguration configurationHelper = null;
	private static ArqSpringDistributedCacheUtils arqSpringDistributedCacheUtils = null;
	
    // Instance Client Hazelcast
	private static HazelcastInstance client = null;
	
	// Instance Node Hazelcast
	private static HazelcastInstance node_instance = null;
	
	// timeout for asyncronous operations. Config default value
	private static long timeout = 100;
	
	// distributed cache is active and available for the application.
	private static Boolean distributedCacheActive = null; 
	
	/**
	 * Default constructor
	 */
	public ArqSpringDistributedCacheImpl(IArqSpringDistributedCacheConfiguration configurationHelper, ArqSpringDistributedCacheUtils arqSpringDistributedCacheUtils){	
			// These fields are static, so the last constructed instance supplies the helpers for
			// every caller, including the static getHazelCastInstance.
			ArqSpringDistributedCacheImpl.configurationHelper=configurationHelper;
			ArqSpringDistributedCacheImpl.arqSpringDistributedCacheUtils=arqSpringDistributedCacheUtils;
			distributedCacheActive=Boolean.FALSE;
			// Boolean.valueOf is true only for "true" in any case. A missing or other value leaves
			// the cache inactive.
			distributedCacheActive = Boolean.valueOf(ArqSpringDistributedCacheImpl.arqSpringDistributedCacheUtils.getCacheProperty(ArqSpringDistributedCacheUtils.getDistributedCacheActiveProperty()));
			
			String stimeout = ArqSpringDistributedCacheImpl.arqSpringDistributedCacheUtils.getCacheProperty("arqspringdistributed.cache.timeout");
			if (stimeout != null){
				// A non-numeric value throws NumberFormatException here. Without the property, the
				// timeout stays at 100 ms.
				timeout = Long.parseLong(stimeout);
			}
	}
	
	/**
	 * Get the Object for a specific key on the map defined as default
	 */
	public Object getElement(String key) {
		// Every single-key method delegates to its two-argument form with the default cache name,
		// which must still pass the cache-name check.
		return this.getElement(arqSpringDistributedCacheUtils.getDistributedCacheDefaultCacheName(), key);
	}
	
	/**
	 * Get the Object for a specific key on the map defined as default asynchronously
	 */
	public Object getElementAsync(String key) {
		return this.getElementAsync(arqSpringDistributedCacheUtils.getDistributedCacheDefaultCacheName(), key);
	}
	
	/**
	 * Store the object on the map defined as default
	 */
	public void storeElement(String key,Object element){
		storeElement(arqSpringDistributedCacheUtils.getDistributedCacheDefaultCacheName(),key,element);
	}
	
	/**
	 * Store the object on the map defined as default asynchronously 
	 */
	public void storeElementAsync(String key,Object element){
		storeElementAsync(arqSpringDistributedCacheUtils.getDistributedCacheDefaultCacheName(),key,element);
	}
	
	/**
	 * Remove the object from a specific map by a given key on the map defined as default 
	 */
	public void removeElement(String key){
		removeElement(arqSpringDistributedCacheUtils.getDistributedCacheDefaultCacheName(),key);
	}
	
	/**
	 * Remove the object from a specific map by a given key on the map defined as default asynchronously
	 */
	public void removeElementAsync(String key){
		removeElementAsync(arqSpringDistributedCacheUtils.getDistributedCacheDefaultCacheName(),key);
	}
	
	/**
	 * Get the Object for a specific key on a map
	 */
	public Object getElement(String cache,String key) {
		long startOperation = System.currentTimeMillis();
		
		// The cache name is checked before the instance lookup. A null result here covers an
		// undefined cache, an inactive cache, and a missing key alike.
		if (!this.existCache(cache)){
			return null;
		}		
		
		if(LOG.isDebugEnabled()){
			LOG.debug("com.rensatec.jee.arq.spring.core.cache.distributed.getElement", new Object[]{key, cache});
		}
		
		HazelcastInstance hzi = getHazelCastInstance();
		
		if (hzi == null){
			if(LOG.isDebugEnabled()){
				LOG.debug("com.rensatec.jee.arq.spring.core.cache.distributed.instanciaHzCast", new Object[]{hzi});
			}
			return null;
		}
		// getMap creates the distributed map on first use if it does not exist yet.
		IMap<String, Object> cacheMap = hzi.getMap(cache);
		
		Object object = cacheMap.get(key);
	
		long endOperation = System.currentTimeMillis();	
		if(LOG.isDebugEnabled()){
			StringBuffer message = new StringBuffer();
			message.append("Time elapsed retrieving element ").append(key).append(" :").append((endOperation - startOperation)).append(" (ms)");
			LOG.debug(message.toString(), new Object[0]);
		}
		return object;
	}
	
	
	/**
	 * Get the Object for a specific key on a map asynchronously
	 */
	@Override
	public Object getElementAsync(String cache,String key) {
		
		long startOperation = System.currentTimeMillis();
		
		if (!this.existCache(cache)){
			return null;
		}		
		
		if(LOG.isDebugEnabled()){
			LOG.debug("com.rensatec.jee.arq.spring.core.cache.distributed.getElement", new Object[]{key, cache});
		}
		
		HazelcastInstance hzi = getHazelCastInstance();
		
		if (hzi == null){
			if(LOG.isDebugEnabled()){
				LOG.debug("com.rensatec.jee.arq.spring.core.cache.distributed.instanciaHzCast", new Object[]{hzi});
			}
			return null;
		}
		IMap<String, Object> cacheMap = hzi.getMap(cache);
		
		Future<Object> future = cacheMap.getAsync(key);
		Object element=null;
		try{
			// The call waits at most timeout milliseconds. On timeout, interruption or failure the
			// error is logged and null is returned, just as for a missing key.
			element= future.get(timeout,TimeUnit.MILLISECONDS);
		}catch(InterruptedException e){
			Thread.currentThread().interrupt();
			if (LOG.isErrorEnabled()){
				LOG.error(e,"Error retrieving element from cache due to timeout", new Object[0]);
			}
		}catch(ExecutionException e){
			if (LOG.isErrorEnabled()){
				LOG.error(e,"Error retrieving element from cache due to timeout", new Object[0]);
			}
		}catch(TimeoutException e){
			if (LOG.isErrorEnabled()){
				LOG.error(e,"Error retrieving element from cache due to timeout", new Object[0]);
			}
		}
	
		long endOperation = System.currentTimeMillis();	
		if(LOG.isDebugEnabled()){
			StringBuffer message = new StringBuffer();
			message.append("Time elapsed retrieving element ").append(key).append(" :").append((endOperation - startOperation)).append(" (ms)");
			LOG.debug(message.toString(), new Object[0]);
		}
		
		return element;
	}
	
	/**
	 * Store the object on a specific map
	 */
	@Override
	public void storeElement(String cache,String key,Object element){
		
		long startOperation = System.currentTimeMillis();
		
		if (!this.existCache(cache)){
			return;
		}		
		
		if(LOG.isDebugEnabled()){
			LOG.debug("com.rensatec.jee.arq.spring.core.cache.distributed.storeElement", new Object[]{element,key, cache});
		}
		
		HazelcastInstance hzi = getHazelCastInstance();
		
		if (hzi == null){
			if(LOG.isDebugEnabled()){
				LOG.debug("com.rensatec.jee.arq.spring.core.cache.distributed.instanciaHzCast", new Object[]{hzi});
			}
			return;
		}
		
		IMap<String, Object> cacheMap = hzi.getMap(cache);
		cacheMap.put(key, element);
		
		long endOperation = System.currentTimeMillis();	
		if(LOG.isDebugEnabled()){
			LOG.debug("com.rensatec.jee.arq.spring.core.cache.distributed.storeElement.stored", new Object[]{element,key, cache});
			StringBuffer message = new StringBuffer();
			message.append("Time elapsed storing element ").append(key).append(" :").append((endOperation - startOperation)).append(" (ms)");
			LOG.debug(message.toString(), new Object[0]);
		}
	}
	
	/**
	 * Store the object on a specific map asynchronously
	 */
	public void storeElementAsync(String cache,String key,Object element){
		
		long startOperation = System.currentTimeMillis();
		
		if (!this.existCache(cache)){
			return;
		}		
		
		if(LOG.isDebugEnabled()){
			LOG.debug("com.rensatec.jee.arq.spring.core.cache.distributed.storeElement", new Object[]{element,key, cache});
		}
		
		HazelcastInstance hzi = getHazelCastInstance();
		
		if (hzi == null){
			if(LOG.isDebugEnabled()){
				LOG.debug("com.rensatec.jee.arq.spring.core.cache.distributed.instanciaHzCast", new Object[]{hzi});
			}
			return;
		}
		
		IMap<String, Object> cacheMap = hzi.getMap(cache);
		Future<Object> future = cacheMap.putAsync(key, element);
		try{
			// The call waits at most timeout milliseconds for the put to finish. A timeout or
			// failure is only logged, and the method returns normally.
			future.get(timeout,TimeUnit.MILLISECONDS);
		}catch(InterruptedException e){
			Thread.currentThread().interrupt();
			if (LOG.isErrorEnabled()){
				LOG.error(e,"Error storing element from cache due to timeout", new Object[0]);
			}
		}catch(ExecutionException e){
			if (LOG.isErrorEnabled()){
				LOG.error(e,"Error storing element from cache due to timeout", new Object[0]);
				
			}
		}catch(TimeoutException e){
			if (LOG.isErrorEnabled()){
				LOG.error(e,"Error storing element from cache due to timeout", new Object[0]);
			}
		}
		
		long endOperation = System.currentTimeMillis();	
		if(LOG.isDebugEnabled()){
			LOG.debug("com.rensatec.jee.arq.spring.core.cache.distributed.storeElement.stored", new Object[]{element,key, cache});
			StringBuffer message = new StringBuffer();
			message.append("Time elapsed storing element ").append(key).append(" :").append((endOperation - startOperation)).append(" (ms)");
			LOG.debug(message.toString(), new Object[0]);
		}
	}
	
	/**
	 * Remove an object from a specific map by a given key
	 */
	@Override
	public void removeElement(String cache,String key){
		
		long startOperation = System.currentTimeMillis();
		
		if (!this.existCache(cache)){
			return;
		}		
		
		if(LOG.isDebugEnabled()){
			LOG.debug("com.rensatec.jee.arq.spring.core.cache.distributed.removeElement", new Object[]{key, cache});
		}
		
		HazelcastInstance hzi = getHazelCastInstance();
		
		if (hzi == null){
			if(LOG.isDebugEnabled()){
				LOG.debug("com.rensatec.jee.arq.spring.core.cache.distributed.instanciaHzCast", new Object[]{hzi});
			}
			return;
		}
		
		IMap<String, Object> cacheMap = hzi.getMap(cache);
		cacheMap.remove(key);
		
		long endOperation = System.currentTimeMillis();	
		if(LOG.isDebugEnabled()){
			LOG.debug("com.rensatec.jee.arq.spring.core.cache.distributed.removeElement.removed", new Object[]{key, cache});
			StringBuffer message = new StringBuffer();
			message.append("Time elapsed removing element ").append(key).append(" :").append((endOperation - startOperation)).append(" (ms)");
			LOG.debug(message.toString(), new Object[0]);
		}
	}
	
	/**
	 * Remove an object from a specific map by a given key asynchronously
	 */
	public void removeElementAsync(String cache,String key){
		
		long startOperation = System.currentTimeMillis();
		
		if (!this.existCache(cache)){
			return;
		}		
		
		if(LOG.isDebugEnabled()){
			LOG.debug("com.rensatec.jee.arq.spring.core.cache.distributed.removeElement", new Object[]{key, cache});
		}
		
		HazelcastInstance hzi = getHazelCastInstance();
		
		if (hzi == null){
			if(LOG.isDebugEnabled()){
				LOG.debug("com.rensatec.jee.arq.spring.core.cache.distributed.instanciaHzCast", new Object[]{hzi});
			}
			return;
		}
		
		IMap<String, Object> cacheMap = hzi.getMap(cache);
		Future<Object> future = cacheMap.removeAsync(key);
		try{
			// The call waits at most timeout milliseconds for the removal. A timeout or failure is
			// only logged, and the method returns normally.
			future.get(timeout,TimeUnit.MILLISECONDS);
		}catch(InterruptedException e){
			Thread.currentThread().interrupt();
			if (LOG.isErrorEnabled()){
				LOG.error(e,"Error removing element from cache due to timeout", new Object[0]);
			}
		}catch(ExecutionException e){
			if (LOG.isErrorEnabled()){
				LOG.error(e,"Error removing element from cache due to timeout", new Object[0]);
				
			}
		}catch(TimeoutException e){
			if (LOG.isErrorEnabled()){
				LOG.error(e,"Error removing element from cache due to timeout", new Object[0]);
			}
		}
		
		long endOperation = System.currentTimeMillis();	
		if(LOG.isDebugEnabled()){
			LOG.debug("com.rensatec.jee.arq.spring.core.cache.distributed.removeElement.removed", new Object[]{key, cache});
			StringBuffer message = new StringBuffer();
			message.append("Time elapsed removing element ").append(key).append(" :").append((endOperation - startOperation)).append(" (ms)");
			LOG.debug(message.toString(), new Object[0]);
		}
	}
	
	/**
	 * Invalidate node
	 */
	protected void shutDownNode(){
		if (node_instance != null){
			// Only the embedded node is stopped. In node mode the client is this same instance, so
			// the next lookup finds it not running and builds a new one.
			node_instance.getLifecycleService().shutdown();
		}
	}
	
	/**
	 * Get the singleton for HazelCast client. The client is created the first time accessing this method.
	 * If the client instance is no longer running, it is shut down and a new one is created
	 * (the node configuration is obtained from <code>IArqSpringDistributedCacheConfiguration</code>).
	 * 
	 * @return			HazelcastInstance
	 * 
	 */
	
	protected static HazelcastInstance getHazelCastInstance() {
		
		// One lock guards the whole lookup, so concurrent callers never start two nodes or two
		// clients. A caller that finds the client running returns it. Otherwise the dead client is
		// shut down and a new one is built, and the listeners are registered on it again.
		synchronized(lock){
			if (!distributedCacheActive){
				if(LOG.isDebugEnabled()){
					LOG.debug("com.rensatec.jee.arq.spring.core.cache.distributed.notactive", new Object[0]);
				}
				return null;
			}
			
			if (client != null && client.getLifecycleService().isRunning()){
						return client;
			}
			else{
				if (client!= null){
					client.getLifecycleService().shutdown();
					if(LOG.isDebugEnabled()){
						LOG.debug("com.rensatec.jee.arq.spring.core.cache.distributed.client.not.operative", new Object[0]);
					}
				}
				
				//Check property to create a node, if a member is running a member with the same name will be returned.
				String instanceName = getInstanceName();
				StringBuffer sb_hzi_instance = new StringBuffer();
				// The property key joins the configured prefix and the instance name, so each
				// instance name is tracked separately.
				sb_hzi_instance.append(ArqSpringDistributedCacheUtils.getHazelcastInstance()).append(instanceName);
				String hzinstance = System.getProperty(sb_hzi_instance.toString());
				 
				if(LOG.isDebugEnabled()){
					LOG.debug("com.rensatec.jee.arq.spring.core.cache.distributed.hzinstance.name", new Object[]{(sb_hzi_instance + ":" + hzinstance)});
				}
				
				//Configuration for HazelCast Node. A new node is only started if none is registered for this instance name.
				Config cfg = null;
				// The system property named after this instance marks that a node was already
				// started for this instance name in this JVM. Only the first call starts a node,
				// and later calls skip that step.
				if (hzinstance == null){
					cfg = configurationHelper.initializeNodeConfiguration(cfg);
					node_instance = Hazelcast.newHazelcastInstance(cfg);
					System.setProperty(sb_hzi_instance.toString(), instanceName);
				}else{
					// The node configuration is still built when no node is started here, because
					// the client addresses and the listener registration below both read it.
					cfg = configurationHelper.initializeNodeConfiguration(cfg);
				}
				
				//Create hazelcast instance
				String hzinstanceMode = arqSpringDistributedCacheUtils.getCacheProperty("arqspring.distributed.cache.hzinstance.mode");
				if (hzinstanceMode == null){
					hzinstanceMode = "node";
				}
				// The mode is trimmed and compared in lower case, so " NODE " also selects node
				// mode. Node mode is the default. In node mode the client is the embedded node
				// itself. Any other value connects a separate client to the cluster.
				if ("node".equals(hzinstanceMode.trim().toLowerCase())){
					if (node_instance == null || !node_instance.getLifecycleService().isRunning()){
						node_instance = Hazelcast.newHazelcastInstance(cfg);
						System.setProperty(sb_hzi_instance.toString(), instanceName);
					}
					client = node_instance;
				}else{
					//Client Configuration
					ClientConfig clientConfig = new ClientConfig();
					
					//Set the name group for client (with the same name group of node default)
					String hz_cluster_name = arqSpringDistributedCacheUtils.getCacheProperty(ArqSpringDistributedCacheUtils.getDistributedCacheHzclusternameProperty());
					if (hz_cluster_name == null){
					    hz_cluster_name = ArqSpringDistributedCacheUtils.getDistributedCacheHzclusternameDefault();
					}
					String hz_cluster_pwd = arqSpringDistributedCacheUtils.getCacheProperty(ArqSpringDistributedCacheUtils.getDistributedCacheHzclusterpassProperty());
					if (hz_cluster_pwd == null){
						hz_cluster_pwd = ArqSpringDistributedCacheUtils.getDistributedCacheHzclusterpassDefault();
					}
					if(LOG.isDebugEnabled()){
						LOG.debug("com.rensatec.jee.arq.spring.core.cache.distributed.cluster.name", new Object[]{hz_cluster_name});
					}
					GroupConfig groupConfig = null;
					// The password can still be null if its default is null. In that case only the
					// group name is set.
					if (hz_cluster_pwd == null){
					    groupConfig = new GroupConfig(hz_cluster_name);
					}else{
					    groupConfig = new GroupConfig(hz_cluster_name, hz_cluster_pwd);
					}
					clientConfig.setGroupConfig(groupConfig);
					
					//Get NetworkConfig and Join from HZ default Node
					NetworkConfig networkConfig = cfg.getNetworkConfig();
					Join join = networkConfig.getJoin();
					//Get the port for client. It will be used every port from the range
					int port = networkConfig.getPort();
					
					//Get a list with every address (with its port) to connect from the client
					List<String> colInterfacesPorts = getAddressToConnectFromClient(join,port);
					// The client tries these addresses in list order.
					clientConfig.setAddresses(colInterfacesPorts);
					
					//Set connection timeout
					String reConnectionTimeOut = arqSpringDistributedCacheUtils.getCacheProperty("arqspring.distributed.cache.client.reconnect.timeout");
					if (reConnectionTimeOut == null){
						reConnectionTimeOut = "500";
					}
					
					// The timeout must be a whole number, or Integer.valueOf throws. The default
					// is 500.
					clientConfig.setReConnectionTimeOut(Integer.valueOf(reConnectionTimeOut));
					
					//Get Client Instance
					try{
						// If the first client connection fails, a local node is started and the
						// connection is tried once more. A second failure is not caught and
						// reaches the caller.
						client = HazelcastClient.newHazelcastClient(clientConfig);
					}catch(Exception e){
						//Start a local node and retry the client connection
						cfg = configurationHelper.initializeNodeConfiguration(cfg);
						node_instance = Hazelcast.newHazelcastInstance(cfg);
						System.setProperty(sb_hzi_instance.toString(), instanceName);
						
						//If an error occurs here, Exception will be thrown.
						client = HazelcastClient.newHazelcastClient(clientConfig);
					}
				}
				
				//Register listeners
				registerListeners(cfg);
				
				return client;
			}
		}
	}
	
	
	private Boolean existCache(String cacheName){
		boolean exist = Boolean.FALSE;
		String cacheNames = arqSpringDistributedCacheUtils.getCacheProperty(ArqSpringDistributedCacheUtils.getDistributedCacheCacheNamesProperty());
		if (cacheNames != null && !cacheNames.trim().isEmpty()){
			String[] arrayCacheName = cacheNames.split(",");
			for (int i = 0; i < arrayCacheName.length; i++) {
				// Names are compared exactly and the list is not trimmed, so "a, b" does not match
				// "b". The default cache name is accepted only inside this loop. That means the
				// default cache is unknown if both name lists are null or blank.
				if (cacheName.equals(arrayCacheName[i]) || cacheName.equals(arqSpringDistributedCacheUtils.getDistributedCacheDefaultCacheName())){
					exist = Boolean.TRUE;
				}
			}
		}
		//Arquitecture Caches
		String arqCacheNames = arqSpringDistributedCacheUtils.getCacheProperty(ArqSpringDistributedCacheUtils.getDistributedCacheArqCacheNamesProperty());
		if (arqCacheNames != null && !arqCacheNames.trim().isEmpty()){
			String[] arrayCacheName = arqCacheNames.split(",");
			for (int i = 0; i < arrayCacheName.length; i++) {
				if (cacheName.equals(arrayCacheName[i]) || cacheName.equals(arqSpringDistributedCacheUtils.getDistributedCacheDefaultCacheName())){
					exist = Boolean.TRUE;
				}
			}
		}
		// Unknown caches are logged at info level and never reach Hazelcast, so an unknown cache
		// name never starts a node.
		if (!exist){
			if(LOG.isInfoEnabled()){
				LOG.info("com.rensatec.jee.arq.spring.core.cache.distributed.cache.not.defined", new Object[]{cacheName});
			}
		}
		return exist;

	}
	
	/**
	 * Reads from the configuration whether the distributed cache is active
	 * @return boolean
	 */
	@PostConstruct
	private boolean isDistributedCacheActive() {
		distributedCacheActive=Boolean.FALSE;
		// Re-reads the same property after construction, so the flag matches the configuration
		// when the bean is ready.
		distributedCacheActive = Boolean.valueOf(arqSpringDistributedCacheUtils.getCacheProperty(ArqSpringDistributedCacheUtils.getDistributedCacheActiveProperty()));
		return distributedCacheActive;
	}
	
	/**
	 * Get a String identifying the instance name of the component.
	 * It will be hostname_grupo_cloneid, or the default instance name
	 * @return String
	 */
	private static String getInstanceName() {
		String instanceName= null;
		// All three system properties must be present, or the default name is used. For example,
		// host "h1", group "g" and clone "c1" give "h1_g_c1".
		if(System.getProperty(ArqSpringDistributedCacheUtils.getSystemPropertyHostname())!= null && 
		   System.getProperty(ArqSpringDistributedCacheUtils.getSystemPropertyGrupo())!= null && 
		   System.getProperty(ArqSpringDistributedCacheUtils.getSystemPropertyCloneid())!= null){
			StringBuffer sb = new StringBuffer();
			sb.append(System.getProperty(ArqSpringDistributedCacheUtils.getSystemPropertyHostname())).append(UNDERSCORE).append(System.getProperty(ArqSpringDistributedCacheUtils.getSystemPropertyGrupo())).append(UNDERSCORE).append(System.getProperty(ArqSpringDistributedCacheUtils.getSystemPropertyCloneid()));
			instanceName= sb.toString();
		}else{
			instanceName=ArqSpringDistributedCacheUtils.getDefaultInstanceName();
		}
		LOG.debug("com.rensatec.jee.arq.spring.core.cache.distributed.getInstanceName", new Object[]{instanceName});
		return instanceName;
	}

	
	
	/**
	 * Register Listeners. It adds every listener found in the listener package to every configured map.
	 */
		
	 private static void registerListeners(Config cfg) {
	                 String listenerPackage = arqSpringDistributedCacheUtils.getCacheProperty(ArqSpringDistributedCacheUtils.getDistributedCacheListenerPackageProperty());
	                 // A blank or missing package falls back to the architecture listener package.
	                 if ((listenerPackage == null) || (listenerPackage.trim().equals(""))) {
	                	 LOG.debug("com.rensatec.jee.arq.spring.core.cache.distributed.listener.listener", new Object[0]);
	                	 listenerPackage = "com.rensatec.jee.arq.spring.core.cache.listener";
	                 }

	                 List<Class<?>> listener_class = DistributedCacheListenerClassScanner.getDataGridListener(listenerPackage);

	        // Only maps declared in the node configuration get listeners. Maps created later by
	        // name get none.
	        Map<String,MapConfig> caches_maps = cfg.getMapConfigs();
	        String cache = null; 
	        for (Iterator it_caches_maps = caches_maps.keySet().iterator(); it_caches_maps.hasNext();){
	        	cache = (String) it_caches_maps.next();
	        
	         	
	        	// A new listener instance is created for every configured map, so listeners never
	        	// share state across maps. A class that cannot be instantiated is logged and
	        	// skipped for that map, and the remaining listeners are still added.
	        	for (Class listener : listener_class){
		             	EntryListener el = null;
		             	try{
		             		el = (EntryListener)listener.newInstance();
		             	}catch (InstantiationException e){
		             		//Error al instanciar el listener
		             		LOG.debug(e, "com.rensatec.jee.arq.spring.core.cache.distributed.listener.error",new Object[] { listener.getName(), e.getMessage() });
		             	}catch (IllegalAccessException e){
		             		//Error al instanciar el listener
		             		LOG.debug(e, "com.rensatec.jee.arq.spring.core.cache.distributed.listener.error",new Object[] { listener.getName(), e.getMessage() });
		             	}
		             	if (el != null){
		             		// Listeners are added through the client, not the node. The second
		             		// argument asks Hazelcast to include the entry value in events.
		             		client.getMap(cache).addEntryListener(el, Boolean.TRUE);
		             	}
	        	}
	        }   
	 }
	 
	  
	 /**
	  * Get all the addresses to create the client.
	  * @param join		join configuration of the node
	  * @param port		first port of the node
	  * @return			list of host:port addresses
	  */
	 private static List<String> getAddressToConnectFromClient(Join join, int port){
		 List<String> colInterfacesPorts = new ArrayList<String>();
		 
		 //TCP/IP config takes precedence over multicast config
		 boolean istcpEnabled = join.getTcpIpConfig().isEnabled();
		 boolean isMultiCastEnabled = join.getMulticastConfig().isEnabled();
		 
		 if (istcpEnabled) {
			    //Members configured for TCP/IP; each one gets a range of 25 ports.
			    List<String> miembros = join.getTcpIpConfig().getMembers();
		    	for (String member : miembros) {

		    		System.out.println("Member" + member);
			    	// Each TCP/IP member gets 25 consecutive ports starting at the node port. For
			    	// example, member hostA with port 5701 yields hostA:5701 through hostA:5725,
			    	// so 2 members yield 50 addresses.
			    	for (int i = 0; i < 25; i++) {
			    		StringBuffer sb = new StringBuffer();
			    		sb.append(member).append(":").append((port + i));
			    		colInterfacesPorts.add(sb.toString());
			    	}	
				 }
		    	// When TCP/IP is enabled, the multicast settings are ignored.
		    	return colInterfacesPorts;

	     }
		 if (isMultiCastEnabled){
			// The multicast group is no member address: the members are found only at run time, so
			// the client is given the node ports of this host, where a node is started beside it.
			for (int i = 0; i < 25; i++) {
				StringBuffer sbaddress = new StringBuffer();
				sbaddress.append("127.0.0.1").append(":").append((port + i));
				colInterfacesPorts.add(sbaddress.toString());
			}
		 }
		 
		// If neither TCP/IP nor multicast is enabled, the list is empty.
		return colInterfacesPorts;

	 }
}
