package com.rensatec.jee.arq.spring.core.cache;

import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IMap;
import com.hazelcast.core.Instance;
import com.hazelcast.spring.cache.HazelcastCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.cache.support.NoOpCacheManager;

/**
 * Implementación cache manager - Cargando todos los IMaps del cluster.
 *
 */
public class HazelcastCacheManager implements CacheManager, InitializingBean {

    /**
     * Contenedor cache.
     */
    private final ConcurrentMap<String, Cache> caches;
    /**
     * Hazelcast instance.
     */
    private HazelcastInstance hazelcastInstance;
    /**
     * No cache manager.
     */
    private NoOpCacheManager nopCacheManager;
    
    /**
     * ArqSpringDistributedCacheUtils arqSpringDistributedCacheUtils 
     */
    private ArqSpringDistributedCacheUtils arqSpringDistributedCacheUtils;
    
    /**
     * Propiedad del danger switch.
     */
    private Boolean distributedCacheActive;
    
    /**
     * Creates a new {@code HazelcastCacheManager}.
     */
    public HazelcastCacheManager() {
        // Until afterPropertiesSet runs, the flag is false, so every getCache returns a no-op
        // cache.
        this.nopCacheManager = new NoOpCacheManager();
        this.distributedCacheActive = Boolean.FALSE;
        this.caches = new ConcurrentHashMap<String, Cache>();
    }

    /**
     * Cache manager creado con una hazelcast-instance.
     * @param hazelcastInstance
     *            hazelcast Instance
     * @param arqSpringDistributedCacheUtils ArqSpringDistributedCacheUtils
     */
    public HazelcastCacheManager(
            final HazelcastInstance hazelcastInstance, 
            final ArqSpringDistributedCacheUtils arqSpringDistributedCacheUtils) {
        // Delegates so the no-op manager, flag and map are initialised before the two fields
        // below.
        this();
        this.hazelcastInstance = hazelcastInstance;
        this.arqSpringDistributedCacheUtils = arqSpringDistributedCacheUtils;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Boolean.valueOf is true only for "true", ignoring case. A missing value or any other
        // value leaves the distributed cache off. The no-arg constructor leaves
        // arqSpringDistributedCacheUtils null, in which case the flag stays false.
        if (arqSpringDistributedCacheUtils != null) {
            this.distributedCacheActive = Boolean.valueOf(arqSpringDistributedCacheUtils
                .getCacheProperty(ArqSpringDistributedCacheUtils.getDistributedCacheActiveProperty()));
        }
        // The flag is set before this check. With no instance the manager can be active yet hold
        // no caches, so every name falls back to no-op.
        if (hazelcastInstance != null) {
            // This is a one-time snapshot. Maps created in the cluster later are never registered
            // here and resolve to no-op caches.
            Collection<Instance> instances = hazelcastInstance.getInstances();
            for (Instance instance : instances) {
                if (instance.getInstanceType() == Instance.InstanceType.MAP) {
                    final IMap<Object, Object> map = (IMap<Object, Object>) instance;
                    // Duplicate map names overwrite; the last instance seen wins.
                    caches.put(map.getName(), new HazelcastCache(map));
                }
            }
        } else {
            return;
        }
    }

    @Override
    public Cache getCache(final String name) {
        // The switch overrides loaded caches: when off, even known map names get a no-op cache.
        if(!this.distributedCacheActive){
            return this.nopCacheManager.getCache(name);
        }
        Cache cache = this.caches.get(name);
        if (cache == null) {
            // Unknown names get a no-op cache instead of null, so callers never receive null from
            // this method.
            cache = this.nopCacheManager.getCache(name);
        }
        return cache;
    }

    /**
     * Hazelcast instance con el que operar.
     * @param hzInstance Instance
     */
    public void setHazelcastInstance(final HazelcastInstance hzInstance) {
        // Setting the instance after afterPropertiesSet does not reload the cache map.
        this.hazelcastInstance = hzInstance;
    }

    @Override
    public Collection<String> getCacheNames() {
        if(!this.distributedCacheActive){
            return new ArrayList<String>();
        }
        // Unmodifiable but live: it reflects later changes to the underlying key set.
        return Collections.unmodifiableCollection(this.caches.keySet());
    }

}
