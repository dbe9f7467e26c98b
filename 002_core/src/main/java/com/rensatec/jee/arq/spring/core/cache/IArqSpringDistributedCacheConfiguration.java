package com.rensatec.jee.arq.spring.core.cache;

import com.hazelcast.config.Config;

/**
 * Interfaz para inicializar el nodo de la distribuida.
 */
public interface IArqSpringDistributedCacheConfiguration {

    /**
     * 
     * Inicializa la configuracion del nodo.
     * @param config Config de origen del consumidor.
     * @return Config actualizado.
     */
    Config initializeNodeConfiguration(Config config);

}
