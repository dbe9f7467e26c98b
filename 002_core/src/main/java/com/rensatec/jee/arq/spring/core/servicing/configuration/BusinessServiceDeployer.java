package com.rensatec.jee.arq.spring.core.servicing.configuration;

import com.rensatec.jee.arq.spring.core.servicing.annotations.HttpService;
import com.rensatec.jee.arq.spring.core.servicing.annotations.SN;
import com.rensatec.jee.arq.spring.core.servicing.annotations.VN;
import com.rensatec.jee.arq.spring.core.servicing.exceptions.BusinessServiceJAXRSExceptionMapper;
import com.rensatec.jee.arq.spring.core.servicing.exceptions.BusinessServiceJAXWSExceptionMapper;
import com.rensatec.jee.arq.spring.core.servicing.exceptions.BusinessServiceJAXWSServiceFactoryBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.jws.WebService;
import javax.ws.rs.Path;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.jaxrs.JAXRSServerFactoryBean;
import org.apache.cxf.jaxws.JaxWsServerFactoryBean;
import org.codehaus.jackson.jaxrs.JacksonJsonProvider;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.RuntimeBeanReference;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.ManagedList;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.Ordered;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.remoting.httpinvoker.HttpInvokerServiceExporter;

/**
 * Clase encargada la publicación de los servicios de negocio del aplicativo, según su tipo (HttpInvoker, SOAP o REST).
 */
public class BusinessServiceDeployer implements ApplicationContextAware, BeanFactoryPostProcessor, Ordered {

    /** Constante LOG. */
    protected final Log LOG = LogFactory.getLog(BusinessServiceDeployer.class);

    /** Atributo applicationContext. */
    private ApplicationContext applicationContext;

    /** Atributo configurationManager. */
    private ConfigurationManager configurationManager;

    /**
     * Descriptor de un servicio de negocio.
     */
    private class BusinessServiceDescriptor {

        /** Atributo interfaceName. */
        private String interfaceName;

        /** Atributo className. */
        private String className;

        /** Atributo registryId. */
        private String registryId;

        /** Atributo logicalId. */
        private String logicalId;

        /** Atributo versionName. */
        private String versionName;

        /** Atributo httpInvokerRemoting. */
        private boolean httpInvokerRemoting;

        /** Atributo wsRemoting. */
        private boolean wsRemoting;

        /** Atributo restRemoting. */
        private boolean restRemoting;

        /**
         * Obtiene el nombre de la interfaz de esta implementación.
         *
         * @return el nombre de la interfaz de esta implementación
         */
        public String getInterfaceName() {

            return this.interfaceName;
        }

        /**
         * Define el nombre de la interfaz de esta implmentación.
         *
         * @param interfaceName
         *            nombre de la interfaz de esta implementación
         */
        public void setInterfaceName(final String interfaceName) {

            this.interfaceName = interfaceName;
        }

        /**
         * Obtiene el nombre de la clase de esta implementación.
         *
         * @return el nombre de la clase de esta implementación
         */
        public String getClassName() {

            return this.className;
        }

        /**
         * Define el nombre de la clase de esta implementación.
         *
         * @param className
         *            nombre de la clase de esta implementación
         */
        public void setClassName(final String className) {

            this.className = className;
        }

        /**
         * Obtiene el ID de registro de la interfaz propia de este servicio.
         *
         * @return el ID de registro de la interfaz propia de este servicio
         */
        public String getRegistryId() {

            return this.registryId;
        }

        /**
         * Define el ID de registro de la interfaz propia de este servicio.
         *
         * @param registryId
         *            ID de registro de la interfaz propia de este servicio
         */
        public void setRegistryId(final String registryId) {

            this.registryId = registryId;
        }

        /**
         * Obtiene el ID lógico de la interfaz de este servicio.
         *
         * @return el ID lógico de la interfaz de este servicio
         */
        public String getLogicalId() {

            return this.logicalId;
        }

        /**
         * Define el ID lógico de la interfaz de este servicio.
         *
         * @param logicalId
         *            ID lógico de la interfaz de este servicio
         */
        public void setLogicalId(final String logicalId) {

            this.logicalId = logicalId;
        }

        /**
         * Obtiene la versión de la interfaz de este servicio.
         *
         * @return la versión de la interfaz de este servicio
         */
        public String getVersionName() {

            return this.versionName;
        }

        /**
         * Define la versión de la interfaz de este servicio.
         *
         * @param versionName
         *            versión de la interfaz de este servicio
         */
        public void setVersionName(final String versionName) {

            this.versionName = versionName;
        }

        /**
         * Establece si el servicio debe ser expuesto vía HttpInvoker.
         *
         * @return true, si se debe exponer el servicio por HttpInvoker
         */
        public boolean isHttpInvokerRemoting() {

            return this.httpInvokerRemoting;
        }

        /**
         * Define si el servicio debe ser expuesto vía HttpInvoker.
         *
         * @param httpInvokerRemoting
         *            define si el servicio debe ser expuesto vía HttpInvoker
         */
        public void setHttpInvokerRemoting(final boolean httpInvokerRemoting) {

            this.httpInvokerRemoting = httpInvokerRemoting;
        }

        /**
         * Establece si el servicio debe ser expuesto vía SOAP.
         *
         * @return true, si el servicio debe ser expuesto vía SOAP
         */
        public boolean isWsRemoting() {

            return this.wsRemoting;
        }

        /**
         * Define si este servicio debe ser expuesto vía SOAP.
         *
         * @param wsRemoting
         *            define si este servicio debe ser expuesto vía SOAP
         */
        public void setWsRemoting(final boolean wsRemoting) {

            this.wsRemoting = wsRemoting;
        }

        /**
         * Establece si el servicio debe ser expuesto becomo un recurso REST.
         *
         * @return true, si el servicio debe ser expuesto becomo un recurso REST
         */
        public boolean isRestRemoting() {

            return this.restRemoting;
        }

        /**
         * Define si este servicio debe ser expuesto como un recurso REST.
         *
         * @param restRemoting
         *            define si este servicio debe ser expuesto como un recurso REST
         */
        public void setRestRemoting(final boolean restRemoting) {

            this.restRemoting = restRemoting;
        }

		/*
         * (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
        @Override
		public String toString() {

			final StringBuilder builder = new StringBuilder();
			builder.append("BusinessServiceDescriptor [interfaceName=");
			builder.append(this.interfaceName);
			builder.append(", className=");
			builder.append(this.className);
			builder.append(", registryId=");
			builder.append(this.registryId);
			builder.append(", logicalId=");
			builder.append(this.logicalId);
			builder.append(", versionName=");
			builder.append(this.versionName);
			builder.append(", httpInvokerRemoting=");
			builder.append(this.httpInvokerRemoting);
			builder.append(", wsRemoting=");
			builder.append(this.wsRemoting);
			builder.append(", restRemoting=");
			builder.append(this.restRemoting);
			builder.append("]");
			return builder.toString();
		}

    }

    /*
     * (non-Javadoc)
     * @see
     * org.springframework.context.ApplicationContextAware#setApplicationContext(org.springframework.context.
     * ApplicationContext)
     */
    @Override
    public void setApplicationContext(final ApplicationContext applicationContext) {

        this.applicationContext = applicationContext;
    }

    /**
     * Define el administrador de configuración del aplicativo.
     *
     * @param configurationManager
     *            administrador de configuración del aplicativo
     */
    public void setConfigurationManager(final ConfigurationManager configurationManager) {

        this.configurationManager = configurationManager;
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.core.Ordered#getOrder()
     */
    @Override
    public int getOrder() {

        return 1;
    }

    /**
     * Obtiene los descriptores de todos los servicios de negocio del aplicativo que tiene el ID lógico especificado.
     *
     * @return los descriptores de todos los servicios de negocio del aplicativo que tiene el ID lógico especificado
     */
    private Map<String, BusinessServiceDescriptor> getBusinessServiceDescriptors() {

        final Map<String, BusinessServiceDescriptor> businessServiceDescriptorsMap = new HashMap<String, BusinessServiceDescriptor>();

        // Se realiza una búsqueda de servicios de negocio del aplicativo utilizando el uuaa del aplicativo y el logicalID especificados
        final String applicationUUAA = this.configurationManager.getApplicationUUAA();
        final String logicalId = this.configurationManager.getServiceLogicalId();
        final String resourcePathPattern = new StringBuilder("classpath*:com/rensatec/").append(applicationUUAA).append("/")
                .append(logicalId).append("/facade/**/*.class").toString();
        try {
            final Resource[] resources = this.applicationContext.getResources(resourcePathPattern);
            for (final Resource resource : resources) {
                if (resource.isReadable()) {
                    try {
                        final MetadataReaderFactory factory = new CachingMetadataReaderFactory(
                                new PathMatchingResourcePatternResolver());
                        final MetadataReader reader = factory.getMetadataReader(resource);
                        final AnnotationMetadata metadata = reader.getAnnotationMetadata();
                        if (metadata.isConcrete() && metadata.isIndependent() && metadata.isAnnotated(SN.class.getName())
                                && metadata.isAnnotated(VN.class.getName()) && metadata.getInterfaceNames().length >= 1
                                && (metadata.isAnnotated(HttpService.class.getName())
                                        || metadata.isAnnotated(WebService.class.getName())
                                        || metadata.isAnnotated(Path.class.getName()))) {

                            // Se obtiene el id lógico declarado utilizando las anotaciones (deben concordar)
                            final Map<String, Object> sn = metadata.getAnnotationAttributes(SN.class.getName());
                            final String registryId = (String) sn.get("registryID");
                            final String logicalID = (String) sn.get("logicalID");
                            final Map<String, Object> vn = metadata.getAnnotationAttributes(VN.class.getName());
                            final String versionName = (String) vn.get("vnn");
                            String interfaceName = null;
                            for (final String name : metadata.getInterfaceNames()) {
                                if (name.contains(new StringBuilder("ISrv").append(StringUtils.capitalize(logicalID))
                                        .append(versionName).toString())) {
                                    interfaceName = name;
                                    break;
                                }
                            }
                            final boolean httpRemoting = metadata.isAnnotated(HttpService.class.getName());
                            final boolean wsRemoting = metadata.isAnnotated(WebService.class.getName());
                            final boolean restRemoting = metadata.isAnnotated(Path.class.getName());
                            final BusinessServiceDescriptor descriptor = new BusinessServiceDescriptor();
                            descriptor.setClassName(metadata.getClassName());
                            descriptor.setInterfaceName(interfaceName);
                            descriptor.setRegistryId(registryId);
                            descriptor.setLogicalId(logicalID);
                            descriptor.setVersionName(versionName);
                            descriptor.setHttpInvokerRemoting(httpRemoting);
                            descriptor.setWsRemoting(wsRemoting);
                            descriptor.setRestRemoting(restRemoting);
                            businessServiceDescriptorsMap.put(metadata.getClassName(), descriptor);
                        }
                    } catch (final IOException e) {
                        if (this.LOG.isErrorEnabled()) {
                            this.LOG.error(new StringBuilder("Unable to read resource, resource: ").append(resource)
                                    .toString(), e);
                        }
                    }
                }
            }
        } catch (final IOException e) {
            if (this.LOG.isErrorEnabled()) {
                this.LOG.error(new StringBuilder("Unable to read resource, search path: ").append(resourcePathPattern)
                        .toString(), e);
            }
        }

        // Se retorna el mapa que contiene los descriptores de servicios de negocio del aplicativo que tienen el id lógico
        // especificado
        return businessServiceDescriptorsMap;
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.beans.factory.config.BeanFactoryPostProcessor#postProcessBeanFactory(org.springframework
     * .beans.factory.config.ConfigurableListableBeanFactory)
     */
    @Override
    public void postProcessBeanFactory(final ConfigurableListableBeanFactory beanFactory) throws BeansException {

        if (beanFactory instanceof BeanDefinitionRegistry) {

            final BeanDefinitionRegistry registry = (BeanDefinitionRegistry) beanFactory;

            // Se obtiene los descriptores de servicios de negocio del aplicativo
            final Map<String, BusinessServiceDescriptor> businessServiceDescriptorsMap = this.getBusinessServiceDescriptors();
            final String[] beanDefinitionNames = registry.getBeanDefinitionNames();
            for (final String beanName : beanDefinitionNames) {

                // Se revisa cada definición de bean y se decide si es necesario registrar su respectivo descriptor como un
                // nuevo bean HttpInvoker o WS o REST
                final BeanDefinition beanDefinition = registry.getBeanDefinition(beanName);
                final String beanClassName = beanDefinition.getBeanClassName();
                final BusinessServiceDescriptor businessServiceDescriptor = businessServiceDescriptorsMap
                        .get(beanClassName);

                // Se obtiene el logicalID del aplicativo
                if (businessServiceDescriptor != null) {

                    final String logicalId = businessServiceDescriptor.getLogicalId();
                    if (logicalId.equals(this.configurationManager.getServiceLogicalId())) {

                        if (businessServiceDescriptor.isHttpInvokerRemoting()) {

                            // Se registra una definicion del exportador del servicio de negocio como servicio HttpInvoker
                            this.registerHttpInvokerRemotingBeans(businessServiceDescriptor, beanDefinition, beanName,
                                    registry);
                        }

                        if (businessServiceDescriptor.isWsRemoting()) {

                            // Se registra una definicion del exportador del servicio de negocio como servicio WS
                            this.registerWsRemotingBeans(businessServiceDescriptor, beanDefinition, beanName, registry);
                        }

                        if (businessServiceDescriptor.isRestRemoting()) {

                            // Se registra una definicion del exportador del servicio de negocio como servicio REST
                            this.registerRestRemotingBeans(businessServiceDescriptor, beanDefinition, beanName,
                                    registry);
                        }

                    } else {

                        if (this.LOG.isWarnEnabled()) {

                            this.LOG.warn(new StringBuilder(
                                    "Incorrect service facade was found: registryId or logicalId declared at @SN do not match registryId or logicalId declared in business-service.xml, class: ")
                                            .append(beanClassName).toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Registra los beans necesarios para publicar algún servicio del aplicativo como HttpInvoker.
     *
     * @param businessServiceDescriptor
     *            descriptor del servicio de negocio
     * @param beanDefinition
     *            definicion del bean
     * @param beanName
     *            nombre del bean
     * @param registry
     *            fabrica de beans
     */
    private void registerHttpInvokerRemotingBeans(final BusinessServiceDescriptor businessServiceDescriptor,
            final BeanDefinition beanDefinition, final String beanName, final BeanDefinitionRegistry registry) {

        // Se registra una definicion del exportador del servicio de negocio como servicio HttpInvoker
        final RootBeanDefinition httpInvokerExporterBeanDefinition = new RootBeanDefinition(
                HttpInvokerServiceExporter.class);
        httpInvokerExporterBeanDefinition.getPropertyValues().add("service", new RuntimeBeanReference(beanName));
        httpInvokerExporterBeanDefinition.getPropertyValues().add("serviceInterface",
                businessServiceDescriptor.getInterfaceName());
        httpInvokerExporterBeanDefinition.getPropertyValues().add("interceptors",
                new RuntimeBeanReference("businessServiceHttpInvokerExceptionMapper"));
        final String httpInvokerExporterBeanName = new StringBuilder("httpInvokerExporter_")
                .append(businessServiceDescriptor.getLogicalId()).append("_")
                .append(businessServiceDescriptor.getVersionName()).toString();
        registry.registerBeanDefinition(httpInvokerExporterBeanName, httpInvokerExporterBeanDefinition);

        if (this.LOG.isInfoEnabled()) {
            this.LOG.info(new StringBuilder("Business service (").append(businessServiceDescriptor.getLogicalId())
                    .append(") ").append(businessServiceDescriptor.getVersionName()).toString()
                            + " deployed as an HttpInvoker service");
        }
    }

    /**
     * Registra los beans necesarios para publicar algún servicio del aplicativo como SOAP.
     *
     * @param businessServiceDescriptor
     *            descriptor del servicio de negocio
     * @param beanDefinition
     *            definicion del bean
     * @param beanName
     *            nombre del bean
     * @param registry
     *            fabrica de beans
     */
    private void registerWsRemotingBeans(final BusinessServiceDescriptor businessServiceDescriptor,
            final BeanDefinition beanDefinition, final String beanName, final BeanDefinitionRegistry registry) {

        // Se registra una definicion del exportador del servicio de negocio como servicio SOAP (bus por defecto de CXF)
        final RootBeanDefinition exceptionMapperBeanDefinition = new RootBeanDefinition(
                BusinessServiceJAXWSExceptionMapper.class);
        exceptionMapperBeanDefinition.getPropertyValues().add("auditingManager",
                new RuntimeBeanReference("administradorEventosImpl"));
        final ManagedList<Object> outFaultInterceptors = new ManagedList<Object>();
        outFaultInterceptors.add(exceptionMapperBeanDefinition);
        final RootBeanDefinition wsExporterBeanDefinition = new RootBeanDefinition(JaxWsServerFactoryBean.class);
        wsExporterBeanDefinition.getPropertyValues().add("serviceBean", new RuntimeBeanReference(beanName));
        wsExporterBeanDefinition.getPropertyValues().add("serviceClass", businessServiceDescriptor.getInterfaceName());
        wsExporterBeanDefinition.getPropertyValues().add("address", new StringBuilder("/soap/")
                .append(businessServiceDescriptor.getLogicalId()).append("/")
                .append(businessServiceDescriptor.getVersionName()).toString());
        wsExporterBeanDefinition.getPropertyValues().add("serviceFactory",
                new RootBeanDefinition(BusinessServiceJAXWSServiceFactoryBean.class));
        wsExporterBeanDefinition.getPropertyValues().add("outFaultInterceptors", outFaultInterceptors);
        this.registerServerBeans("ws", wsExporterBeanDefinition, businessServiceDescriptor, registry);

        if (this.LOG.isInfoEnabled()) {
            this.LOG.info(new StringBuilder("Business service (").append(businessServiceDescriptor.getLogicalId())
                    .append(") ").append(businessServiceDescriptor.getVersionName()).toString()
                            + " deployed as a SOAP service");
        }
    }

    /**
     * Registra los beans necesarios para publicar algún servicio del aplicativo como REST.
     *
     * @param businessServiceDescriptor
     *            descriptor del servicio de negocio
     * @param beanDefinition
     *            definicion del bean
     * @param beanName
     *            nombre del bean
     * @param registry
     *            fabrica de beans
     */
    private void registerRestRemotingBeans(final BusinessServiceDescriptor businessServiceDescriptor,
            final BeanDefinition beanDefinition, final String beanName, final BeanDefinitionRegistry registry) {

        // Se registra una definicion del exportador del servicio de negocio como servicio REST (bus por defecto de
        // CXF); CXF obtiene las anotaciones JAX-RS de la clase real del bean aunque este sea un proxy AOP
        final ManagedList<Object> serviceBeans = new ManagedList<Object>();
        serviceBeans.add(new RuntimeBeanReference(beanName));
        serviceBeans.add(new RuntimeBeanReference("swaggerResourceJSON"));
        final RootBeanDefinition exceptionMapperBeanDefinition = new RootBeanDefinition(
                BusinessServiceJAXRSExceptionMapper.class);
        exceptionMapperBeanDefinition.getPropertyValues().add("auditingManager",
                new RuntimeBeanReference("administradorEventosImpl"));
        final ManagedList<Object> providers = new ManagedList<Object>();
        providers.add(exceptionMapperBeanDefinition);
        providers.add(new RootBeanDefinition(JacksonJsonProvider.class));
        providers.add(new RuntimeBeanReference("resourceWriter"));
        providers.add(new RuntimeBeanReference("apiWriter"));
        final RootBeanDefinition restExporterBeanDefinition = new RootBeanDefinition(JAXRSServerFactoryBean.class);
        restExporterBeanDefinition.getPropertyValues().add("serviceBeans", serviceBeans);
        restExporterBeanDefinition.getPropertyValues().add("providers", providers);
        restExporterBeanDefinition.getPropertyValues().add("address", new StringBuilder("/rest/")
                .append(businessServiceDescriptor.getLogicalId()).append("/")
                .append(businessServiceDescriptor.getVersionName()).toString());
        this.registerServerBeans("rest", restExporterBeanDefinition, businessServiceDescriptor, registry);

        if (this.LOG.isInfoEnabled()) {
            this.LOG.info(new StringBuilder("Business service (").append(businessServiceDescriptor.getLogicalId())
                    .append(") ").append(businessServiceDescriptor.getVersionName()).toString()
                            + " deployed as a REST service");
        }
    }

    /**
     * Registra el exportador CXF especificado como <code>&lt;tipo&gt;Exporter_&lt;logicalId&gt;_&lt;vnn&gt;</code> y el
     * servidor CXF que crea como <code>&lt;tipo&gt;Server_&lt;logicalId&gt;_&lt;vnn&gt;</code>, que se destruye (y deja de
     * estar publicado) al cerrar el contexto del módulo.
     *
     * @param type
     *            tipo de publicación (ws o rest)
     * @param exporterBeanDefinition
     *            definicion del exportador CXF
     * @param businessServiceDescriptor
     *            descriptor del servicio de negocio
     * @param registry
     *            fabrica de beans
     */
    private void registerServerBeans(final String type, final RootBeanDefinition exporterBeanDefinition,
            final BusinessServiceDescriptor businessServiceDescriptor, final BeanDefinitionRegistry registry) {

        final String suffix = new StringBuilder("_").append(businessServiceDescriptor.getLogicalId()).append("_")
                .append(businessServiceDescriptor.getVersionName()).toString();
        final String exporterBeanName = new StringBuilder(type).append("Exporter").append(suffix).toString();
        registry.registerBeanDefinition(exporterBeanName, exporterBeanDefinition);
        final RootBeanDefinition serverBeanDefinition = new RootBeanDefinition();
        serverBeanDefinition.setFactoryBeanName(exporterBeanName);
        serverBeanDefinition.setFactoryMethodName("create");
        serverBeanDefinition.setDestroyMethodName("destroy");
        registry.registerBeanDefinition(new StringBuilder(type).append("Server").append(suffix).toString(),
                serverBeanDefinition);
    }

}
