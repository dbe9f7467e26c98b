package com.rensatec.jee.arq.spring.core.cache;

import com.rensatec.jee.arq.spring.core.servicing.configuration.BusinessServiceModuleContainerMetadata;
import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;

import java.io.IOException;

import net.sf.ehcache.CacheException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.cache.ehcache.EhCacheManagerFactoryBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.io.Resource;

/**
 * Definicion del factory bean de ehcache.
 */
public class ArqSpringCacheManagerFactoryBean extends EhCacheManagerFactoryBean implements
		ApplicationContextAware {

	private static final Log LOG = LogFactory.getLog(ArqSpringCacheManagerFactoryBean.class);
	
	/** Configurador de atributos para el servicio actual. */
	private ConfigurationManager configurationManager;
	/** Metadatos en tiempo de ejecucion del servicio actual. */
	private BusinessServiceModuleContainerMetadata containerMetadata;
	
	/**application context.*/
	private ApplicationContext applicationContext; 
	
	/** Configuracion de ehcache. */
	private org.springframework.core.io.Resource configLocation;
	

  /**
   * Metadatos en tiempo de ejecucion del servicio.
   *
   * @param containerMetadata Metadatos del servicio
   */
  public void setContainerMetadata(final BusinessServiceModuleContainerMetadata containerMetadata) {
    this.containerMetadata = containerMetadata;
	}
	
	/**
   * Configurador de atributos para el servicio.
   *
   * @param configurationManager Configurador de atributos
   */
	public void setConfigurationManager(final ConfigurationManager configurationManager) {
  	this.configurationManager = configurationManager;
  }
  
  /**
   * Guarda la configuracion de ehcache indicada.
   * No se traslada a la clase padre; la configuracion se resuelve en afterPropertiesSet.
   *
   * @param configLocation Configuracion de ehcache.
   */
  @Override
  public void setConfigLocation(final org.springframework.core.io.Resource configLocation) {
      this.configLocation = configLocation;
  }
	
  /* (non-Javadoc)
   * @see org.springframework.context.ApplicationContextAware#setApplicationContext(org.springframework.context.ApplicationContext)
   */
  public void setApplicationContext(final ApplicationContext applicationContext) throws BeansException {
  	this.applicationContext = applicationContext;
  }
  
  /* (non-Javadoc)
   * @see org.springframework.cache.ehcache.EhCacheManagerFactoryBean#afterPropertiesSet()
   */
	@Override
	public void afterPropertiesSet() throws IOException, CacheException {
		// Buscar fichero especifico de cache.
		// Si no existe el fichero, el componente cache no funcionara correctamente.
		if(!this.configurationManager.isRootConfigurationManager()){
			
			// configurationManager and applicationContext must both be injected before this runs,
			// or it fails with a NullPointerException. For a logical id "orders" the path built is
			// classpath:/META-INF/spring/ehcache_orders.xml.
			StringBuffer sb = new StringBuffer();
			sb.append("classpath:/META-INF/spring/ehcache_");
			sb.append(this.configurationManager.getServiceLogicalId());
			sb.append(".xml");
			
			org.springframework.core.io.Resource resource = this.applicationContext.getResource(sb.toString());
			
			// Comprobamos si el fichero existe.
			if(resource.exists()){
				// Calls the parent setter directly because the overridden setConfigLocation only
				// stores the value locally and never reaches the parent.
				super.setConfigLocation(resource);
			
			}else{
				
				// The guard skips building the message when info logging is off.
				if(LOG.isInfoEnabled()){
					StringBuffer message  = new StringBuffer();
					message.append("File ");
					message.append(sb.toString());
					message.append("doesnt exist.Cache component will not work properly for the service");
					LOG.info(message);
				}
				// A missing per-service file falls back to the shared ehcache.xml, so a cache
				// manager is still built.
				super.setConfigLocation(this.applicationContext.getResource("classpath:/META-INF/arq-spring-servicing/ehcache.xml"));
			}
			
		}
		
		// For the root configuration manager no location is passed to the parent, which then uses
		// its own default ehcache configuration.
		super.afterPropertiesSet();
	}
}
