/*
 * Turns the custom XML elements of a Spring namespace into bean definitions. init maps four
 * element names to inner parsers, and Spring hands each matching element to its parser. The
 * container and test parsers register the shared environment, architecture and container metadata
 * beans. The module parser adds properties resolution, the configuration and error managers,
 * Swagger listing, the deployer, auditing, Ehcache caching and the AOP advisors that weave them.
 * Beans get fixed names and are wired with RuntimeBeanReference, so they resolve by name at
 * creation time whatever the registration order. The configuration.manager.type system property,
 * read at parse time, picks the manager implementations.
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration;

import com.rensatec.jee.arq.spring.core.auditoria.AuditingAspectBean;
import com.rensatec.jee.arq.spring.core.cache.ArqSpringCacheManagerFactoryBean;
import com.rensatec.jee.arq.spring.core.cache.AspectoCacheable;
import com.rensatec.jee.arq.spring.core.servicing.gce.ApiDeclarationProvider;
import com.rensatec.jee.arq.spring.core.servicing.gce.ErrorManagerDatabaseImpl;
import com.rensatec.jee.arq.spring.core.servicing.gce.ErrorManagerImpl;
import com.googlecode.ehcache.annotations.impl.CacheAttributeSourceImpl;
import com.googlecode.ehcache.annotations.impl.ExpiredElementEvictor;
import com.googlecode.ehcache.annotations.interceptor.EhCacheInterceptor;

import java.util.HashMap;
import java.util.Map;

import org.springframework.aop.aspectj.AspectJAroundAdvice;
import org.springframework.aop.aspectj.AspectJExpressionPointcut;
import org.springframework.aop.aspectj.AspectJPointcutAdvisor;
import org.springframework.aop.config.AopConfigUtils;
import org.springframework.aop.config.AspectComponentDefinition;
import org.springframework.aop.config.MethodLocatingFactoryBean;
import org.springframework.aop.config.SimpleBeanFactoryAwareAspectInstanceFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConstructorArgumentValues;
import org.springframework.beans.factory.config.CustomScopeConfigurer;
import org.springframework.beans.factory.config.RuntimeBeanReference;
import org.springframework.beans.factory.parsing.BeanComponentDefinition;
import org.springframework.beans.factory.parsing.CompositeComponentDefinition;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.beans.factory.xml.BeanDefinitionParser;
import org.springframework.beans.factory.xml.NamespaceHandlerSupport;
import org.springframework.beans.factory.xml.ParserContext;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.core.Conventions;
import org.w3c.dom.Element;

/**
 * {@link BusinessServiceNamespaceHandler} maneja la Metadata de una
 * Maquina de Servicios de Negocio en el espacio de nombres de servicing. Se materializan los
 * bean de {@link BusinessServiceArchitectureMetadata}, {@link BusinessServiceModuleMetadata} y
 * {@link BusinessServiceEnvironmentMetadata}, el {@link ErrorManager}, el {@link ConfigurationManager},
 * la {@link BusinessServiceDeployer} y el {@link AuditingAspectBean}.
 * 
 */
public class BusinessServiceNamespaceHandler extends NamespaceHandlerSupport {
	
	/**
	 * Parser for the container-metadata element. In one composite component it registers the three
	 * metadata beans, a properties resolver and persister, a configuration manager chosen by
	 * system property, a Swagger BeanConfig and an error manager. It returns null because every
	 * bean is registered directly in the registry rather than handed back to the caller.
	 */
	private class ContainerMetadataBeanDefinitionParser implements BeanDefinitionParser {

		/**
		 * Reading the attributes, registering the beans and the closing pop all happen in this one
		 * call. The registry gets every definition as a side effect, so the effect of parse lies
		 * in the registrations, not in the return value.
		 */
		@Override
		public BeanDefinition parse(Element element, ParserContext parserContext) {
			
			/** Obtencion de atributos del xml de configuracion **/
			String localConfigurationFilesystemRoot = element.getAttribute("local-configuration-filesystem-root");
			//Para inclusion de la Documentacion de servicios con swagger.io
			String apiTitle = element.getAttribute("api-title");	
			// DOM getAttribute gives an empty string, not null, for an attribute the element
			// omits. So these locals are never null, and container-metadata validates none of
			// them. The test parser copies absent attributes differently.
			String apiDescription = element.getAttribute("api-description");
			String apiContact = element.getAttribute("api-contact");
			String apiLicense = element.getAttribute("api-license");
			String apiLicenseUrl = element.getAttribute("api-license-url");

			/** Source **/
			Object source = parserContext.extractSource(element);
			
			/** Composite **/
			CompositeComponentDefinition compDefinition = new CompositeComponentDefinition(
																	element.getTagName(),source);
			// pushContainingComponent opens a composite that collects every registerBeanComponent
			// call until the matching popAndRegisterContainingComponent. Push and pop must stay
			// paired, or later components end up nested under the wrong parent.
			parserContext.pushContainingComponent(compDefinition);

			/** Environment **/
			RootBeanDefinition businessServiceEnvironmentMetadataDefinition = 
				new RootBeanDefinition(BusinessServiceEnvironmentMetadata.class);
			// setSource attaches the element's extracted source, so tooling and error messages
			// about this bean can point back to the XML element it came from.
			businessServiceEnvironmentMetadataDefinition.setSource(source);
			// The container calls init on the environment metadata once its properties are set.
			// The architecture and container metadata definitions get no init method.
			businessServiceEnvironmentMetadataDefinition.setInitMethodName("init");
			// As a non-autowire-candidate, this bean is skipped by injection by type. It can still
			// be injected by name, and that is how the resolver and the managers reach it.
			businessServiceEnvironmentMetadataDefinition.setAutowireCandidate(false);
			businessServiceEnvironmentMetadataDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
					
			BeanComponentDefinition businessServiceEnvironmentMetadataComponent = 
					new BeanComponentDefinition(businessServiceEnvironmentMetadataDefinition,
												"environmentMetadata");
			// registerBeanComponent puts the definition into the registry under
			// "environmentMetadata" and adds it to the open composite. Other beans reach it only
			// through this name, so renaming it breaks every RuntimeBeanReference that uses it.
			parserContext.registerBeanComponent(businessServiceEnvironmentMetadataComponent);

			
			/** Architecture **/
			RootBeanDefinition businessServiceArchitectureMetadataDefinition = 
				new RootBeanDefinition(BusinessServiceArchitectureMetadata.class);
			businessServiceArchitectureMetadataDefinition.setSource(source);
			businessServiceArchitectureMetadataDefinition.setAutowireCandidate(false);
			businessServiceArchitectureMetadataDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
					
			BeanComponentDefinition businessServiceArchitectureMetadataComponent = 
				new BeanComponentDefinition(businessServiceArchitectureMetadataDefinition,
										    "architectureMetadata");
			parserContext.registerBeanComponent(businessServiceArchitectureMetadataComponent);

			
			/** Container **/
			RootBeanDefinition businessServiceModuleContainerMetadataDefinition = 
				new RootBeanDefinition(BusinessServiceModuleContainerMetadata.class);
			businessServiceModuleContainerMetadataDefinition.setSource(source);
			businessServiceModuleContainerMetadataDefinition.setAutowireCandidate(false);
			businessServiceModuleContainerMetadataDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);

	        // Adiciona attributes al Bean
			businessServiceModuleContainerMetadataDefinition.getPropertyValues().add("apiTitle", apiTitle);
			// The same five api-* values also go to the Swagger BeanConfig further down, so one
			// attribute in the XML feeds both beans.
			businessServiceModuleContainerMetadataDefinition.getPropertyValues().add("apiDescription", apiDescription);
			businessServiceModuleContainerMetadataDefinition.getPropertyValues().add("apiContact", apiContact);
			businessServiceModuleContainerMetadataDefinition.getPropertyValues().add("apiLicense", apiLicense);
			businessServiceModuleContainerMetadataDefinition.getPropertyValues().add("apiLicenseUrl", apiLicenseUrl);
	        		        
			// The root is passed as read, with no presence check here. The test element rejects a
			// missing root, but container-metadata accepts it.
			businessServiceModuleContainerMetadataDefinition.getPropertyValues().add(
						"localConfigurationFilesystemRoot", localConfigurationFilesystemRoot);
			
			BeanComponentDefinition businessServiceModuleContainerMetadataComponent = 
							new BeanComponentDefinition(businessServiceModuleContainerMetadataDefinition,
														"containerMetadata");
			parserContext.registerBeanComponent(businessServiceModuleContainerMetadataComponent);
			
			//For resolve variables as ${...}
			RootBeanDefinition propertiesResolverDefinition= 
					new RootBeanDefinition(VariablePropertiesResolver.class);
			propertiesResolverDefinition.setSource(source);
			propertiesResolverDefinition.setAutowireCandidate(false);
			propertiesResolverDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
			// The resolver gets the three metadata beans by reference. The module-level resolver
			// also gets moduleMetadata. References resolve when the resolver is instantiated, so
			// the order in which the metadata definitions are registered does not matter.
			propertiesResolverDefinition.getPropertyValues().add("environmentMetadata", new RuntimeBeanReference("environmentMetadata"));
			propertiesResolverDefinition.getPropertyValues().add("architectureMetadata", new RuntimeBeanReference("architectureMetadata"));
			propertiesResolverDefinition.getPropertyValues().add("containerMetadata", new RuntimeBeanReference("containerMetadata"));
			
			BeanComponentDefinition propertiesResolverComponent = new BeanComponentDefinition(propertiesResolverDefinition, "propertiesResolver");
			// The module parser registers "propertiesResolver" again. If both elements sit in one
			// registry, the later definition replaces the earlier one where the registry allows
			// overriding; otherwise registration fails.
			parserContext.registerBeanComponent(propertiesResolverComponent);
			
			//Persister of properties files, using the properties resolver
			RootBeanDefinition propertiesPersisterDefinition=new RootBeanDefinition(IncludeCapablePropertiesPersister.class);
			propertiesPersisterDefinition.setSource(source);
			propertiesPersisterDefinition.setAutowireCandidate(false);
			propertiesPersisterDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
			// The persister and the configuration manager both reference the same
			// propertiesResolver bean. It is a singleton by default, so both share one instance.
			propertiesPersisterDefinition.getPropertyValues().add("propertiesResolver", new RuntimeBeanReference("propertiesResolver"));
			BeanComponentDefinition propertiesPersisterComponent = new BeanComponentDefinition(propertiesPersisterDefinition, "propertiesPersister");
			parserContext.registerBeanComponent(propertiesPersisterComponent);
			
			/** ConfigurationManager **/
			if("DATABASE".equalsIgnoreCase(System.getProperty("configuration.manager.type"))){
				// The constant-first equalsIgnoreCase means an unset property (null) just fails
				// the match instead of throwing. For example,
				// -Dconfiguration.manager.type=database matches and selects
				// DatabaseConfigurationManager. The property is read while the XML is parsed, so
				// changing it afterwards does not alter definitions already registered.
				RootBeanDefinition databaseManagerDefinition = 
						new RootBeanDefinition(DatabaseConfigurationManager.class);
				// init runs only after every property value, including the resolver and persister
				// references, has been injected.
				databaseManagerDefinition.setInitMethodName("init");
				databaseManagerDefinition.setSource(source);
				// Unlike the metadata beans, the configuration manager is not marked as a
				// non-autowire-candidate, so it stays eligible for injection by type.
				databaseManagerDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
				databaseManagerDefinition.getPropertyValues().add("environmentMetadata",
						new RuntimeBeanReference("environmentMetadata"));
				databaseManagerDefinition.getPropertyValues().add("architectureMetadata",
						new RuntimeBeanReference("architectureMetadata"));
				databaseManagerDefinition.getPropertyValues().add("containerMetadata",
						new RuntimeBeanReference("containerMetadata"));
				// ignoreResourceNotFound is fixed to true in both manager branches and cannot be
				// set from the XML.
				databaseManagerDefinition.getPropertyValues().add("ignoreResourceNotFound",true);
				databaseManagerDefinition.getPropertyValues().add("propertiesResolver",
						new RuntimeBeanReference("propertiesResolver"));
				databaseManagerDefinition.getPropertyValues().add("propertiesPersister",new RuntimeBeanReference("propertiesPersister"));
				
				BeanComponentDefinition configurationManagerComponent = 
						new BeanComponentDefinition(databaseManagerDefinition
								,"configurationManager");
				parserContext.registerBeanComponent(configurationManagerComponent);
			}else if(!"PROPERTIES".equalsIgnoreCase(System.getProperty("configuration.manager.type"))){//by default
				// This branch runs when the property is unset or holds any value other than
				// DATABASE and PROPERTIES; for example, "file" lands here. With PROPERTIES neither
				// branch runs, so this parser registers no configurationManager, and the
				// errorManager reference to that name must be met by another definition of that
				// name in the context.
				RootBeanDefinition configurationManagerDefinition = 
					new RootBeanDefinition(PropertiesConfigurationManager.class);
				configurationManagerDefinition.setInitMethodName("init");
				configurationManagerDefinition.setSource(source);
				configurationManagerDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
				configurationManagerDefinition.getPropertyValues().add("environmentMetadata",
						new RuntimeBeanReference("environmentMetadata"));
				configurationManagerDefinition.getPropertyValues().add("architectureMetadata",
						new RuntimeBeanReference("architectureMetadata"));
				configurationManagerDefinition.getPropertyValues().add("containerMetadata",
						new RuntimeBeanReference("containerMetadata"));
				configurationManagerDefinition.getPropertyValues().add("ignoreResourceNotFound",true);
				configurationManagerDefinition.getPropertyValues().add("propertiesResolver",
						new RuntimeBeanReference("propertiesResolver"));
				// Both manager branches receive the same set of properties; only the
				// implementation class differs.
				configurationManagerDefinition.getPropertyValues().add("propertiesPersister",new RuntimeBeanReference("propertiesPersister"));
				
				BeanComponentDefinition configurationManagerComponent = 
						new BeanComponentDefinition(configurationManagerDefinition,
													"configurationManager");
				parserContext.registerBeanComponent(configurationManagerComponent);
				
			}
			
			
			//Definiendo ConfigBean para Swagger.io
			RootBeanDefinition swaggerConfigDefinition = 
					new RootBeanDefinition("com.wordnik.swagger.jaxrs.config.BeanConfig");

			// BeanConfig is named by a class-name string rather than a class literal, so the
			// Swagger class is loaded only when the container resolves this definition's class. It
			// keeps the default role and autowire settings, unlike the metadata beans.
			swaggerConfigDefinition.setSource(source);
	       
			// The resource package prefix and the version are fixed here and cannot be set from
			// the element.
			swaggerConfigDefinition.getPropertyValues().add("resourcePackage", "com.rensatec.");
			swaggerConfigDefinition.getPropertyValues().add("version", "1.0.0");
			swaggerConfigDefinition.getPropertyValues().add("basePath", "");
			
			// Title and description reuse the api-title and api-description values read at the top
			// of parse, the same values given to the container metadata.
			swaggerConfigDefinition.getPropertyValues().add("title", apiTitle);
			swaggerConfigDefinition.getPropertyValues().add("description", apiDescription);
					        
	        swaggerConfigDefinition.getPropertyValues().add("contact", apiContact);
	        swaggerConfigDefinition.getPropertyValues().add("license", apiLicense);
	        swaggerConfigDefinition.getPropertyValues().add("licenseUrl", apiLicenseUrl);
	        // scan is added last. MutablePropertyValues keeps insertion order and Spring applies
	        // properties in that order, so the package, title, license and the other values are
	        // already set when scan is applied.
	        swaggerConfigDefinition.getPropertyValues().add("scan", true);
							
			BeanComponentDefinition swaggerConfigDefinitionComponent = 
					new BeanComponentDefinition(swaggerConfigDefinition,"swaggerConfig");
			// Only container-metadata registers "swaggerConfig"; the test parser defines no
			// Swagger bean.
			parserContext.registerBeanComponent(swaggerConfigDefinitionComponent);
				
			//Con configuracion en base de datos se utiliza el ErrorManager de base de datos
			if("DATABASE".equalsIgnoreCase(System.getProperty("configuration.manager.type"))){
				// The error manager uses the same property but has only two outcomes. DATABASE in
				// any case picks ErrorManagerDatabaseImpl, and every other value, including unset
				// and PROPERTIES, picks ErrorManagerImpl. So this parser always registers exactly
				// one errorManager.
				RootBeanDefinition errorManagerDefinition = 
					new RootBeanDefinition(ErrorManagerDatabaseImpl.class);

				errorManagerDefinition.setSource(source);
				errorManagerDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
				errorManagerDefinition.setInitMethodName("init");
				errorManagerDefinition.getPropertyValues().add("configurationManager",
						new RuntimeBeanReference("configurationManager"));
				// contextProvider is referenced by name only and this parser does not register it.
				// The container resolves it when the error manager is created and fails if no bean
				// of that name exists.
				errorManagerDefinition.getPropertyValues().add("contextProvider",
						new RuntimeBeanReference("contextProvider"));
				
				BeanComponentDefinition errorManagerDefinitionComponent = 
						new BeanComponentDefinition(errorManagerDefinition,"errorManager");
				parserContext.registerBeanComponent(errorManagerDefinitionComponent);
			}else{
				RootBeanDefinition errorManagerDefinition = 
					new RootBeanDefinition(ErrorManagerImpl.class);

				errorManagerDefinition.setSource(source);
				errorManagerDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
				errorManagerDefinition.setInitMethodName("init");
				errorManagerDefinition.getPropertyValues().add("configurationManager",
						new RuntimeBeanReference("configurationManager"));
				errorManagerDefinition.getPropertyValues().add("contextProvider",
						new RuntimeBeanReference("contextProvider"));
				
				BeanComponentDefinition errorManagerDefinitionComponent = 
						new BeanComponentDefinition(errorManagerDefinition,"errorManager");
				parserContext.registerBeanComponent(errorManagerDefinitionComponent);
			}
			
			/** Finalizacion de la maquina de Servicio de Negocio **/
			parserContext.popAndRegisterContainingComponent();
			
			// Returning null is accepted for a top-level custom element; the registrations above
			// are this parser's whole effect.
			return null;
		}
	}

	/**
	 * Parser for <test-metadata>. It registers the same three metadata beans as container-metadata,
	 * the test metadata (businessServiceTestMetadata) and a thread-bound request scope. It defines
	 * no properties resolver, configuration manager or error manager.
	 */
	private class TestMetadataBeanDefinitionParser implements BeanDefinitionParser {

		/**
		 * Validation runs before anything is pushed or registered. A missing root attribute leaves
		 * the registry untouched and stops context loading with an IllegalStateException.
		 */
		@Override
		public BeanDefinition parse(Element element, ParserContext parserContext) {
			
			/** Validacion de atributos para el xml de test **/
			if(!element.hasAttribute("local-configuration-filesystem-root")){
				// Only local-configuration-filesystem-root is required; the api-*,
				// application-name and smc-* attributes are optional.
				throw new IllegalStateException(
						"Attribute 'local-configuration-filesystem-root' is required in element <servicing:test-metadata>");
			}
			
			/** Obtencion de informacion para el test **/
			String localConfigurationFilesystemRoot = element.getAttribute("local-configuration-filesystem-root");
			//Para inclusion de la Documentacion de servicios con swagger.io
			String apiTitle = element.getAttribute("api-title");	
			String apiDescription = element.getAttribute("api-description");
			String apiContact = element.getAttribute("api-contact");
			String apiLicense = element.getAttribute("api-license");
			String apiLicenseUrl = element.getAttribute("api-license-url");
				
			/** Source **/
			Object source = parserContext.extractSource(element);
			
			/** Composite **/
			CompositeComponentDefinition compDefinition = new CompositeComponentDefinition(
																	element.getTagName(),source);
			// The push and pop are paired as in the container parser; this composite closes after
			// the scope configurer is registered.
			parserContext.pushContainingComponent(compDefinition);

			/** Environment **/
			RootBeanDefinition businessServiceEnvironmentMetadataDefinition = 
				new RootBeanDefinition(BusinessServiceEnvironmentMetadata.class);
			businessServiceEnvironmentMetadataDefinition.setSource(source);
			businessServiceEnvironmentMetadataDefinition.setInitMethodName("init");
			businessServiceEnvironmentMetadataDefinition.setAutowireCandidate(false);
			businessServiceEnvironmentMetadataDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
					
			BeanComponentDefinition businessServiceEnvironmentMetadataComponent = 
					new BeanComponentDefinition(businessServiceEnvironmentMetadataDefinition,
												"environmentMetadata");
			// These three metadata names match the ones container-metadata registers. If a context
			// declares both elements, each name is registered twice, and the later definition wins
			// where the registry allows overriding.
			parserContext.registerBeanComponent(businessServiceEnvironmentMetadataComponent);

			
			/** Architecture **/
			RootBeanDefinition businessServiceArchitectureMetadataDefinition = 
				new RootBeanDefinition(BusinessServiceArchitectureMetadata.class);
			businessServiceArchitectureMetadataDefinition.setSource(source);
			businessServiceArchitectureMetadataDefinition.setAutowireCandidate(false);
			businessServiceArchitectureMetadataDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
					
			BeanComponentDefinition businessServiceArchitectureMetadataComponent = 
				new BeanComponentDefinition(businessServiceArchitectureMetadataDefinition,
										    "architectureMetadata");
			parserContext.registerBeanComponent(businessServiceArchitectureMetadataComponent);

			
			/** Container **/
			RootBeanDefinition businessServiceModuleContainerMetadataDefinition = 
				new RootBeanDefinition(BusinessServiceModuleContainerMetadata.class);
			businessServiceModuleContainerMetadataDefinition.setSource(source);
			businessServiceModuleContainerMetadataDefinition.setAutowireCandidate(false);
			businessServiceModuleContainerMetadataDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);

	        // Adiciona atributos al Bean
			businessServiceModuleContainerMetadataDefinition.getPropertyValues().add("apiTitle", apiTitle);
			businessServiceModuleContainerMetadataDefinition.getPropertyValues().add("apiDescription", apiDescription);
			businessServiceModuleContainerMetadataDefinition.getPropertyValues().add("apiContact", apiContact);
			businessServiceModuleContainerMetadataDefinition.getPropertyValues().add("apiLicense", apiLicense);
			businessServiceModuleContainerMetadataDefinition.getPropertyValues().add("apiLicenseUrl", apiLicenseUrl);


			businessServiceModuleContainerMetadataDefinition.getPropertyValues().add(
						"localConfigurationFilesystemRoot",localConfigurationFilesystemRoot);
			
			BeanComponentDefinition businessServiceModuleContainerMetadataComponent = 
							new BeanComponentDefinition(
												businessServiceModuleContainerMetadataDefinition,
												"containerMetadata");
			parserContext.registerBeanComponent(businessServiceModuleContainerMetadataComponent);

			/** Test (read by MockInvocationContextTestExecutionListener) **/
			RootBeanDefinition businessServiceTestMetadataDefinition =
				new RootBeanDefinition(BusinessServiceTestMetadata.class);
			// The test metadata is filled straight from the element's attributes; it does not read
			// the container metadata bean registered just before.
			businessServiceTestMetadataDefinition.setSource(source);
			businessServiceTestMetadataDefinition.setAutowireCandidate(false);
			businessServiceTestMetadataDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
			// Absent optional attributes stay null, as in BusinessServiceTestMetadata.readFromApplicationContextXml.
			for (String attribute : new String[] {"local-configuration-filesystem-root", "application-name",
					"smc-logical-id", "smc-registry-id", "api-title", "api-description", "api-contact",
					"api-license", "api-license-url"}) {
				// Conventions.attributeNameToPropertyName turns each dashed name into a camel-case
				// property: "smc-logical-id" becomes smcLogicalId and "api-license-url" becomes
				// apiLicenseUrl. The root attribute is always copied, because the check at the
				// start guarantees it is present.
				if (element.hasAttribute(attribute)) {
					businessServiceTestMetadataDefinition.getPropertyValues().add(
							Conventions.attributeNameToPropertyName(attribute), element.getAttribute(attribute));
				}
			}
			// Registered under the name businessServiceTestMetadata. Only this bean carries
			// application-name and the smc-* ids; the container metadata never receives them.
			parserContext.registerBeanComponent(
					new BeanComponentDefinition(businessServiceTestMetadataDefinition, "businessServiceTestMetadata"));
			
			//Scope "request" resuelto por hilo para ejecucion sin peticion REST
			RootBeanDefinition customScopeConfigurerDefinition = 
					new RootBeanDefinition(CustomScopeConfigurer.class);
			// CustomScopeConfigurer is a bean factory post-processor. It registers its scopes
			// before ordinary singletons are created, so beans declared with scope "request"
			// resolve through the scope given here.
			customScopeConfigurerDefinition.setSource(source);
			Map<String, Object> scopes = new HashMap<String, Object>();
			// CustomScopeConfigurer instantiates a Class value, which yields one
			// SimpleThreadScope. Each thread then sees its own instance of every request-scoped
			// bean; for example, two test threads get two separate objects.
			scopes.put("request", SimpleThreadScope.class);
			customScopeConfigurerDefinition.getPropertyValues().add("scopes",scopes);
			
			BeanComponentDefinition customScopeConfigurerComponent = 
					new BeanComponentDefinition(customScopeConfigurerDefinition, "customScopeConfigurer");
			parserContext.registerBeanComponent(customScopeConfigurerComponent);
			
			/** Finalizacion de la maquina de Servicio de Negocio de test**/
			parserContext.popAndRegisterContainingComponent();
			
			// The test element registers no resolver, managers, aspects or auto-proxy creator, so
			// the module-level interception is not set up by this element.
			return null;
		}
		
	}
	
	/**
	 * Parser for module-metadata. It registers the module metadata and the beans that depend on
	 * it, then wires the auditing, context and cache methods as AOP around advisors. Its beans
	 * reference environmentMetadata, architectureMetadata and containerMetadata by name but do not
	 * register them. A context that uses this element therefore also needs beans with those names,
	 * such as the ones container-metadata or test-metadata register.
	 */
	private class ModuleMetadataBeanDefinitionParser implements BeanDefinitionParser {

		@Override
		public BeanDefinition parse(Element element, ParserContext parserContext) {
			
			/** Validacion de atributos para el xml de module **/
			if(!element.hasAttribute("service-logical-id")){
				// service-logical-id is the only attribute this parser requires.
				throw new IllegalStateException(
						"Attribute 'service-logical-id' is required in element <servicing:module-metadata>");
			}
			
			/** Obtencion de informacion para el modulo **/
			String serviceLogicalId = element.getAttribute("service-logical-id");
			
			// application-name is read only when present. An absent attribute leaves null, not
			// getAttribute's empty result, and that null is passed on as the applicationName
			// property value.
			String applicationName=null;
			if(element.hasAttribute("application-name")){
				applicationName = element.getAttribute("application-name");
			}
				
			/** Source **/
			Object source = parserContext.extractSource(element);
			
			/** Composite **/
			CompositeComponentDefinition compDefinition = new CompositeComponentDefinition(
																	element.getTagName(),source);
			// This composite stays open until the final pop. The cache aspect is pushed and popped
			// inside it, and so ends up nested within it.
			parserContext.pushContainingComponent(compDefinition);

			/** Module **/
			RootBeanDefinition businessServiceModuleMetadataDefinition = 
				new RootBeanDefinition(BusinessServiceModuleMetadata.class);
			businessServiceModuleMetadataDefinition.setSource(source);
			businessServiceModuleMetadataDefinition.setAutowireCandidate(false);
			businessServiceModuleMetadataDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
			businessServiceModuleMetadataDefinition.getPropertyValues().add("applicationName", applicationName);
			businessServiceModuleMetadataDefinition.getPropertyValues().add("serviceLogicalId", serviceLogicalId);
			
					
			BeanComponentDefinition businessServiceModuleMetadataComponent = 
							new BeanComponentDefinition(businessServiceModuleMetadataDefinition,
														"moduleMetadata");
			// "moduleMetadata" is what the resolver and both configuration manager branches
			// further down reference.
			parserContext.registerBeanComponent(businessServiceModuleMetadataComponent);
			
			//For resolve variables as ${...}
			RootBeanDefinition propertiesResolverDefinition= 
					new RootBeanDefinition(VariablePropertiesResolver.class);
			propertiesResolverDefinition.setSource(source);
			propertiesResolverDefinition.setAutowireCandidate(false);
			propertiesResolverDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
			propertiesResolverDefinition.getPropertyValues().add("environmentMetadata",
					new RuntimeBeanReference("environmentMetadata"));
			propertiesResolverDefinition.getPropertyValues().add("architectureMetadata",
					new RuntimeBeanReference("architectureMetadata"));
			propertiesResolverDefinition.getPropertyValues().add("containerMetadata",
					new RuntimeBeanReference("containerMetadata"));
			// Besides the three container-level metadata beans, this resolver also receives
			// moduleMetadata, which the container-level resolver does not.
			propertiesResolverDefinition.getPropertyValues().add("moduleMetadata", 
					new RuntimeBeanReference("moduleMetadata"));
			BeanComponentDefinition propertiesResolverComponent = 
					new BeanComponentDefinition(propertiesResolverDefinition, "propertiesResolver");
			// "propertiesResolver" and "propertiesPersister" reuse the container parser's names.
			// When both elements share a registry, the definitions registered last replace the
			// earlier ones where overriding is allowed. So the module-aware versions take effect
			// only if module-metadata is parsed after container-metadata.
			parserContext.registerBeanComponent(propertiesResolverComponent);
			
			//Persister of properties files, using the properties resolver
			RootBeanDefinition propertiesPersisterDefinition=new RootBeanDefinition(IncludeCapablePropertiesPersister.class);
			propertiesPersisterDefinition.setSource(source);
			propertiesPersisterDefinition.setAutowireCandidate(false);
			propertiesPersisterDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
			propertiesPersisterDefinition.getPropertyValues().add("propertiesResolver", new RuntimeBeanReference("propertiesResolver"));
			BeanComponentDefinition propertiesPersisterComponent = new BeanComponentDefinition(propertiesPersisterDefinition, "propertiesPersister");
			parserContext.registerBeanComponent(propertiesPersisterComponent);
			
			/** ConfigurationManager **/
			if("DATABASE".equalsIgnoreCase(System.getProperty("configuration.manager.type"))){
				// The three-way selection is the same as in the container parser (DATABASE,
				// PROPERTIES, anything else), with moduleMetadata added to whichever manager
				// definition is registered.
				RootBeanDefinition databaseManagerDefinition = 
						new RootBeanDefinition(DatabaseConfigurationManager.class);
				databaseManagerDefinition.setInitMethodName("init");
				databaseManagerDefinition.setSource(source);
				databaseManagerDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
				databaseManagerDefinition.getPropertyValues().add("environmentMetadata",
						new RuntimeBeanReference("environmentMetadata"));
				databaseManagerDefinition.getPropertyValues().add("architectureMetadata",
						new RuntimeBeanReference("architectureMetadata"));
				databaseManagerDefinition.getPropertyValues().add("containerMetadata",
						new RuntimeBeanReference("containerMetadata"));
				databaseManagerDefinition.getPropertyValues().add("moduleMetadata", 
						new RuntimeBeanReference("moduleMetadata"));
				databaseManagerDefinition.getPropertyValues().add("ignoreResourceNotFound",true);
				databaseManagerDefinition.getPropertyValues().add("propertiesResolver", 
						new RuntimeBeanReference("propertiesResolver"));
				databaseManagerDefinition.getPropertyValues().add("propertiesPersister", new RuntimeBeanReference("propertiesPersister"));
				
				BeanComponentDefinition configurationManagerComponent = 
						new BeanComponentDefinition(databaseManagerDefinition
								,"configurationManager");
				parserContext.registerBeanComponent(configurationManagerComponent);
			}else if(!"PROPERTIES".equalsIgnoreCase(System.getProperty("configuration.manager.type"))){//by default
				RootBeanDefinition configurationManagerDefinition = 
					new RootBeanDefinition(PropertiesConfigurationManager.class);
				configurationManagerDefinition.setInitMethodName("init");
				configurationManagerDefinition.setSource(source);
				configurationManagerDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
				configurationManagerDefinition.getPropertyValues().add("environmentMetadata",
						new RuntimeBeanReference("environmentMetadata"));
				configurationManagerDefinition.getPropertyValues().add("architectureMetadata",
						new RuntimeBeanReference("architectureMetadata"));
				configurationManagerDefinition.getPropertyValues().add("containerMetadata",
						new RuntimeBeanReference("containerMetadata"));
				configurationManagerDefinition.getPropertyValues().add("moduleMetadata", 
					new RuntimeBeanReference("moduleMetadata"));
				configurationManagerDefinition.getPropertyValues().add("ignoreResourceNotFound",true);
				configurationManagerDefinition.getPropertyValues().add("propertiesResolver", 
						new RuntimeBeanReference("propertiesResolver"));
				configurationManagerDefinition.getPropertyValues().add("propertiesPersister", new RuntimeBeanReference("propertiesPersister"));
				
				BeanComponentDefinition configurationManagerComponent = 
						new BeanComponentDefinition(configurationManagerDefinition,
													"configurationManager");
				parserContext.registerBeanComponent(configurationManagerComponent);
			}


			// Post processor for the invocation context
			RootBeanDefinition invocationContextPostProcessorDefinition = 
					new RootBeanDefinition("com.rensatec.jee.arq.spring.core.servicing.startup.InvocationContextPostProcessor");
			// The post-processor is named by a class-name string and gets no properties; its class
			// is loaded only when the container resolves the definition.
			invocationContextPostProcessorDefinition.setSource(source);
			invocationContextPostProcessorDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
			
			BeanComponentDefinition invocationContextPostProcessorComponent = 
				new BeanComponentDefinition(invocationContextPostProcessorDefinition,"invocationContextPostProcessor");
			parserContext.registerBeanComponent(invocationContextPostProcessorComponent);
			
			/**
			 * Definiendo componentes para Swagger.io orientado a JSON
			 */
			
			//Bean para tomar las listas de Recursos (ApiListingJSON)
			RootBeanDefinition swaggerResourceJsonDefinition= 
					new RootBeanDefinition("com.wordnik.swagger.jaxrs.listing.ApiListingResourceJSON");
			// Both Swagger listing beans are also named by class string, take no properties and
			// keep the default singleton scope.
			swaggerResourceJsonDefinition.setSource(source);
			swaggerResourceJsonDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
			BeanComponentDefinition swaggerResourceJsonComponent = 
					new BeanComponentDefinition(swaggerResourceJsonDefinition, "swaggerResourceJSON");
			parserContext.registerBeanComponent(swaggerResourceJsonComponent);
			
			//Resource Writer - Esta clase funciona para devolver la lista de Servicios disponibles
			RootBeanDefinition resourceWriterDefinition= 
					new RootBeanDefinition("com.wordnik.swagger.jaxrs.listing.ResourceListingProvider");
			resourceWriterDefinition.setSource(source);
			resourceWriterDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
			BeanComponentDefinition resourceWriterComponent = 
					new BeanComponentDefinition(resourceWriterDefinition, "resourceWriter");
			parserContext.registerBeanComponent(resourceWriterComponent);	
			
			//ApiWriter - Esta clase experta funcionará para ApiDeclaration
			RootBeanDefinition apiWriterDefinition= 
					new RootBeanDefinition(ApiDeclarationProvider.class);
			// apiWriter references errorManager, which is registered further down. This works
			// because references resolve when apiWriter is created, not when its definition is
			// registered.
			apiWriterDefinition.setSource(source);
			apiWriterDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
			apiWriterDefinition.getPropertyValues().add("errorManager", 
					new RuntimeBeanReference("errorManager"));
			BeanComponentDefinition apiWriterComponent = 
					new BeanComponentDefinition(apiWriterDefinition, "apiWriter");
			parserContext.registerBeanComponent(apiWriterComponent);
			
			
			/** Business Service Deployer **/
			RootBeanDefinition businessServiceDeployerDefinition = 
				new RootBeanDefinition(BusinessServiceDeployer.class);
			businessServiceDeployerDefinition.setSource(source);
			businessServiceDeployerDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
			// The deployer is excluded from injection by type and receives only the configuration
			// manager.
			businessServiceDeployerDefinition.setAutowireCandidate(false);
			businessServiceDeployerDefinition.getPropertyValues().add("configurationManager", 
					new RuntimeBeanReference("configurationManager"));
			
			BeanComponentDefinition businessServiceDeployerComponent = 
				new BeanComponentDefinition(businessServiceDeployerDefinition,
											"businessServiceDeployer");
			parserContext.registerBeanComponent(businessServiceDeployerComponent);
			

			/** AuditingAspectBean **/
			RootBeanDefinition auditingAspectBeanDefinition = 
					new RootBeanDefinition(AuditingAspectBean.class);
			// init runs after the three references are injected. administradorEventosImpl is
			// referenced by name only, so a bean with exactly that name must exist when
			// auditingAspectBean is created. This bean is also the aspect instance whose
			// invokePhase1 and invokePhase2 methods the advisors further down call.
			auditingAspectBeanDefinition.setInitMethodName("init");
			auditingAspectBeanDefinition.setSource(source);
			auditingAspectBeanDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
			auditingAspectBeanDefinition.getPropertyValues().add("contextProvider", 
					new RuntimeBeanReference("contextProvider"));			
			auditingAspectBeanDefinition.getPropertyValues().add("configurationManager", 
					new RuntimeBeanReference("configurationManager"));
			auditingAspectBeanDefinition.getPropertyValues().add("administradorEventos", 
					new RuntimeBeanReference("administradorEventosImpl"));
			BeanComponentDefinition auditingAspectBeanComponent = 
					new BeanComponentDefinition(auditingAspectBeanDefinition,"auditingAspectBean");
			parserContext.registerBeanComponent(auditingAspectBeanComponent);
			
			
			/** ErrorManager **/
			if("DATABASE".equalsIgnoreCase(System.getProperty("configuration.manager.type"))){
				// The choice is the same as in the container parser: DATABASE in any case gives
				// ErrorManagerDatabaseImpl, and every other value, including unset, gives
				// ErrorManagerImpl.
				RootBeanDefinition errorManagerDefinition = 
					new RootBeanDefinition(ErrorManagerDatabaseImpl.class);

				errorManagerDefinition.setSource(source);
				errorManagerDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
				errorManagerDefinition.setInitMethodName("init");
				errorManagerDefinition.getPropertyValues().add("configurationManager",
						new RuntimeBeanReference("configurationManager"));
				errorManagerDefinition.getPropertyValues().add("contextProvider",
						new RuntimeBeanReference("contextProvider"));
				
				BeanComponentDefinition errorManagerDefinitionComponent = 
						new BeanComponentDefinition(errorManagerDefinition,"errorManager");
				parserContext.registerBeanComponent(errorManagerDefinitionComponent);
			}else{
				RootBeanDefinition errorManagerDefinition = 
					new RootBeanDefinition(ErrorManagerImpl.class);

				errorManagerDefinition.setSource(source);
				errorManagerDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
				errorManagerDefinition.setInitMethodName("init");
				errorManagerDefinition.getPropertyValues().add("configurationManager",
						new RuntimeBeanReference("configurationManager"));
				errorManagerDefinition.getPropertyValues().add("contextProvider",
						new RuntimeBeanReference("contextProvider"));
				
				BeanComponentDefinition errorManagerDefinitionComponent = 
						new BeanComponentDefinition(errorManagerDefinition,"errorManager");
				parserContext.registerBeanComponent(errorManagerDefinitionComponent);
			}
			
			/** CacheManager **/
			RootBeanDefinition cacheManagerDefinition = new RootBeanDefinition(ArqSpringCacheManagerFactoryBean.class);
			// The cache manager factory receives the configuration manager, the container metadata
			// and a fixed configLocation string, so the Ehcache settings file location cannot be
			// changed from the element.
			cacheManagerDefinition.setSource(source);
			cacheManagerDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
			cacheManagerDefinition.getPropertyValues().add("configurationManager", 
					new RuntimeBeanReference("configurationManager"));
			cacheManagerDefinition.getPropertyValues().add("containerMetadata",
					new RuntimeBeanReference("containerMetadata"));
			cacheManagerDefinition.getPropertyValues().add("configLocation", 
					"/META-INF/arq-spring-servicing/ehcache.xml");
			BeanComponentDefinition cacheManagerDefinitionComponent = 
					new BeanComponentDefinition(cacheManagerDefinition, "cacheManager");
			parserContext.registerBeanComponent(cacheManagerDefinitionComponent);
			
			/** CacheAttributeSource **/
			RootBeanDefinition cacheAttributeSourceDefinition = 
					new RootBeanDefinition(CacheAttributeSourceImpl.class);
			cacheAttributeSourceDefinition.setSource(source);
			cacheAttributeSourceDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
			// The attribute source looks caches up in the cacheManager built above.
			// defaultCacheKeyGenerator and reflectionHelper are referenced by name only and are
			// not registered by this parser.
			cacheAttributeSourceDefinition.getPropertyValues().add("cacheManager", 
					new RuntimeBeanReference("cacheManager"));
			cacheAttributeSourceDefinition.getPropertyValues().add("createCaches", Boolean.FALSE);
			cacheAttributeSourceDefinition.getPropertyValues().add("defaultCacheKeyGenerator", 
					new RuntimeBeanReference("defaultCacheKeyGenerator"));
			cacheAttributeSourceDefinition.getPropertyValues().add("reflectionHelper", 
					new RuntimeBeanReference("reflectionHelper"));
			// "SHARED" is passed as a string, and Spring converts it to the library's
			// self-populating scope type when the property is set.
			cacheAttributeSourceDefinition.getPropertyValues().add("selfPopulatingCacheScope", "SHARED");
			BeanComponentDefinition cacheAttributeSourceDefinitionComponent = 
					new BeanComponentDefinition(cacheAttributeSourceDefinition, "cacheAttributeSource");
			parserContext.registerBeanComponent(cacheAttributeSourceDefinitionComponent);
			
			/** ExpiredElementEvictor **/
			RootBeanDefinition expiredElementEvictorDefinition = 
					new RootBeanDefinition(ExpiredElementEvictor.class);
			// The evictor works on the same cacheManager. Its cacheNameMatchers property is fed
			// from a bean named cacheNameMatcher (singular), referenced by name and not registered
			// here.
			expiredElementEvictorDefinition.setSource(source);
			expiredElementEvictorDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
			expiredElementEvictorDefinition.getPropertyValues().add("cacheManager", 
					new RuntimeBeanReference("cacheManager"));
			expiredElementEvictorDefinition.getPropertyValues().add("cacheNameMatchers", 
					new RuntimeBeanReference("cacheNameMatcher"));
			expiredElementEvictorDefinition.getPropertyValues().add("interval", 60);
			BeanComponentDefinition expiredElementEvictorDefinitionComponent = 
					new BeanComponentDefinition(expiredElementEvictorDefinition, "expiredElementEvictor");
			parserContext.registerBeanComponent(expiredElementEvictorDefinitionComponent);			
			
			/** EhCacheInterceptor **/
			RootBeanDefinition ehcacheInterceptorDefinition = 
					new RootBeanDefinition(EhCacheInterceptor.class);
			// The cache chain runs aspectoCacheable, then ehcacheInterceptor, then
			// cacheAttributeSource, then cacheManager, each link a reference by name.
			ehcacheInterceptorDefinition.setSource(source);
			ehcacheInterceptorDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
			ehcacheInterceptorDefinition.getPropertyValues().add("cacheAttributeSource", 
					new RuntimeBeanReference("cacheAttributeSource"));
			BeanComponentDefinition ehcacheInterceptorDefinitionComponent = 
					new BeanComponentDefinition(ehcacheInterceptorDefinition, "ehcacheInterceptor");
			parserContext.registerBeanComponent(ehcacheInterceptorDefinitionComponent);
			
			/** AspectoCacheable **/
			RootBeanDefinition aspectoCacheableDefinition = 
					new RootBeanDefinition(AspectoCacheable.class);
			aspectoCacheableDefinition.setSource(source);
			aspectoCacheableDefinition.setRole(BeanDefinition.ROLE_INFRASTRUCTURE);
			// The cache aspect receives the interceptor. Its tratarCacheable method is the method
			// the cache advisor at the end of parse binds as around advice.
			aspectoCacheableDefinition.getPropertyValues().add("interceptor", 
					new RuntimeBeanReference("ehcacheInterceptor"));
			BeanComponentDefinition aspectoCacheableDefinitionComponent = 
					new BeanComponentDefinition(aspectoCacheableDefinition, "aspectoCacheable");
			parserContext.registerBeanComponent(aspectoCacheableDefinitionComponent);
			
			// This makes sure an AspectJ-aware auto-proxy creator exists under Spring's internal
			// auto-proxy-creator name. The call returns null when one is already registered, so
			// the component is reported only when this call created it. That creator applies the
			// advisors registered further down to matching beans; without it the pointcuts would
			// never take effect.
			BeanDefinition beanDefinition = AopConfigUtils.registerAspectJAutoProxyCreatorIfNecessary(
					parserContext.getRegistry(), source);
			if (beanDefinition != null) {
				BeanComponentDefinition componentDefinition = new BeanComponentDefinition(
						beanDefinition, "org.springframework.aop.config.internalAutoProxyCreator");
				parserContext.registerComponent(componentDefinition);
			}
			
			// Each advisor here is built the same way. A MethodLocatingFactoryBean finds the
			// advice method by name on the aspect bean's class, and an instance factory fetches
			// the aspect bean by name. An AspectJAroundAdvice combines these with a pointcut
			// reference, an AspectJPointcutAdvisor wraps that advice, and a pointcut definition is
			// registered under the referenced name. This first one binds
			// auditingAspectBean.invokePhase1.
			RootBeanDefinition methodDefinition = new RootBeanDefinition(MethodLocatingFactoryBean.class);
			methodDefinition.getPropertyValues().add("targetBeanName","auditingAspectBean");
			methodDefinition.getPropertyValues().add("methodName","invokePhase1");
			// The container skips bean post-processing for synthetic definitions, so these helper
			// beans are never proxied themselves by the auto-proxy creator.
			methodDefinition.setSynthetic(true);

			// create instance factory definition
			RootBeanDefinition aspectFactoryDef =
					new RootBeanDefinition(SimpleBeanFactoryAwareAspectInstanceFactory.class);
			aspectFactoryDef.getPropertyValues().add("aspectBeanName","auditingAspectBean");
			aspectFactoryDef.setSynthetic(true);

			// create the around advice
			RootBeanDefinition adviceDefinition = new RootBeanDefinition(AspectJAroundAdvice.class);
			adviceDefinition.setSource(parserContext.extractSource(element));
			adviceDefinition.getPropertyValues().add("aspectName","auditingAspectBean");
			// Order values differ by advice: both auditing advices use 5, the three contextManager
			// advices use 3, and the cache advice uses 6.
			adviceDefinition.getPropertyValues().add("declarationOrder",5);

			// The constructor arguments follow AspectJAroundAdvice's order: advice method,
			// pointcut, aspect instance factory. Indexes 0 and 2 are inner bean definitions; index
			// 1 resolves to the pointcut bean registered under that name.
			ConstructorArgumentValues cav = adviceDefinition.getConstructorArgumentValues();
			cav.addIndexedArgumentValue(0,methodDefinition);
			RuntimeBeanReference pointcutRef = new RuntimeBeanReference("auditingMethodInvocationPhase1");
			cav.addIndexedArgumentValue(1,pointcutRef);
			cav.addIndexedArgumentValue(2,aspectFactoryDef);


			// configure the advisor
			RootBeanDefinition advisorDefinition = new RootBeanDefinition(AspectJPointcutAdvisor.class);
			advisorDefinition.setSource(parserContext.extractSource(element));
			advisorDefinition.getConstructorArgumentValues().addGenericArgumentValue(adviceDefinition);
			// The advisor gets a generated name because nothing refers to it by name;
			// advisor-based auto-proxy creators find advisors by their Advisor type.
			parserContext.getReaderContext().registerWithGeneratedName(advisorDefinition);
			AspectComponentDefinition aspectDefinition = new AspectComponentDefinition("auditingAspectPhase1",
					new BeanDefinition[] {advisorDefinition},
					new RuntimeBeanReference[] {
					new RuntimeBeanReference("auditingAspectBean"), pointcutRef},
					parserContext.extractSource(element));


			// register the pointcut
			RootBeanDefinition auditingMethodInvocationPointcutDefinition = new RootBeanDefinition(AspectJExpressionPointcut.class);
			// Prototype scope gives each advice that pulls in this pointcut its own
			// AspectJExpressionPointcut instance, since a pointcut instance gets bound to the
			// advice built from it.
			auditingMethodInvocationPointcutDefinition.setScope("prototype");
			auditingMethodInvocationPointcutDefinition.setSynthetic(true);
			// The expression matches any method execution annotated with SMC, Login or Logoff.
			// Each of the three context pointcuts needs one of these annotations, so every method
			// that receives a context advice is also matched by auditing.
			auditingMethodInvocationPointcutDefinition.getPropertyValues().add("expression","execution(* *.*(..)) && ( @annotation(com.rensatec.jee.arq.spring.core.servicing.annotations.SMC) || @annotation(com.rensatec.jee.arq.spring.core.servicing.annotations.Login) || @annotation(com.rensatec.jee.arq.spring.core.servicing.annotations.Logoff))");
			// The pointcut is registered directly on the registry rather than through
			// registerBeanComponent, so it is not added to the open composite.
			parserContext.getRegistry().registerBeanDefinition("auditingMethodInvocationPhase1", auditingMethodInvocationPointcutDefinition);



			// The variables are reused, but each advisor gets fresh definition objects, because
			// the earlier ones are already held by the registered advisor. This advisor binds
			// contextManager.createContext; contextManager is referenced by name and not
			// registered by this parser.
			methodDefinition = new RootBeanDefinition(MethodLocatingFactoryBean.class);
			methodDefinition.getPropertyValues().add("targetBeanName","contextManager");
			methodDefinition.getPropertyValues().add("methodName","createContext");
			methodDefinition.setSynthetic(true);

			// create instance factory definition
			aspectFactoryDef =
					new RootBeanDefinition(SimpleBeanFactoryAwareAspectInstanceFactory.class);
			aspectFactoryDef.getPropertyValues().add("aspectBeanName","contextManager");
			aspectFactoryDef.setSynthetic(true);

			// create the around advice
			adviceDefinition = new RootBeanDefinition(AspectJAroundAdvice.class);
			adviceDefinition.setSource(parserContext.extractSource(element));
			adviceDefinition.getPropertyValues().add("aspectName","contextManager");
			adviceDefinition.getPropertyValues().add("declarationOrder",3);

			cav = adviceDefinition.getConstructorArgumentValues();
			cav.addIndexedArgumentValue(0,methodDefinition);
			pointcutRef = new RuntimeBeanReference("loginServiceMethodInvocation");
			cav.addIndexedArgumentValue(1,pointcutRef);
			cav.addIndexedArgumentValue(2,aspectFactoryDef);


			// configure the advisor
			advisorDefinition = new RootBeanDefinition(AspectJPointcutAdvisor.class);
			advisorDefinition.setSource(parserContext.extractSource(element));
			advisorDefinition.getConstructorArgumentValues().addGenericArgumentValue(adviceDefinition);
			parserContext.getReaderContext().registerWithGeneratedName(advisorDefinition);
			aspectDefinition = new AspectComponentDefinition("loginServiceAspect",
					new BeanDefinition[] {advisorDefinition},
					new RuntimeBeanReference[] {
					new RuntimeBeanReference("contextManager"), pointcutRef},
					parserContext.extractSource(element));

			// register the pointcut
			RootBeanDefinition loginServiceMethodInvocationPointcutDefinition = new RootBeanDefinition(AspectJExpressionPointcut.class);
			loginServiceMethodInvocationPointcutDefinition.setScope("prototype");
			loginServiceMethodInvocationPointcutDefinition.setSynthetic(true);
			// This pointcut matches Login alone: a method with Login plus SMC, or Login plus
			// Logoff, fails it. For example, a method with both Login and SMC matches none of the
			// three context pointcuts, yet the auditing pointcuts still match it.
			loginServiceMethodInvocationPointcutDefinition.getPropertyValues().add("expression","execution(* *.*(..)) && @annotation(com.rensatec.jee.arq.spring.core.servicing.annotations.Login) && !@annotation(com.rensatec.jee.arq.spring.core.servicing.annotations.SMC) && !@annotation(com.rensatec.jee.arq.spring.core.servicing.annotations.Logoff)");
			parserContext.getRegistry().registerBeanDefinition("loginServiceMethodInvocation", loginServiceMethodInvocationPointcutDefinition);

		
			// The third advisor binds contextManager.loadContext to the pointcut named
			// businessServiceMethodInvocation, with the same order value 3 as createContext.
			methodDefinition = new RootBeanDefinition(MethodLocatingFactoryBean.class);
			methodDefinition.getPropertyValues().add("targetBeanName","contextManager");
			methodDefinition.getPropertyValues().add("methodName","loadContext");
			methodDefinition.setSynthetic(true);

			// create instance factory definition
			aspectFactoryDef =
					new RootBeanDefinition(SimpleBeanFactoryAwareAspectInstanceFactory.class);
			aspectFactoryDef.getPropertyValues().add("aspectBeanName","contextManager");
			aspectFactoryDef.setSynthetic(true);

			// create the around advice
			adviceDefinition = new RootBeanDefinition(AspectJAroundAdvice.class);
			adviceDefinition.setSource(parserContext.extractSource(element));
			adviceDefinition.getPropertyValues().add("aspectName","contextManager");
			adviceDefinition.getPropertyValues().add("declarationOrder",3);

			cav = adviceDefinition.getConstructorArgumentValues();
			cav.addIndexedArgumentValue(0,methodDefinition);
			pointcutRef = new RuntimeBeanReference("businessServiceMethodInvocation");
			cav.addIndexedArgumentValue(1,pointcutRef);
			cav.addIndexedArgumentValue(2,aspectFactoryDef);


			// configure the advisor
			advisorDefinition = new RootBeanDefinition(AspectJPointcutAdvisor.class);
			advisorDefinition.setSource(parserContext.extractSource(element));
			advisorDefinition.getConstructorArgumentValues().addGenericArgumentValue(adviceDefinition);
			parserContext.getReaderContext().registerWithGeneratedName(advisorDefinition);
			aspectDefinition = new AspectComponentDefinition("businessServiceAspect",
					new BeanDefinition[] {advisorDefinition},
					new RuntimeBeanReference[] {
					new RuntimeBeanReference("contextManager"), pointcutRef},
					parserContext.extractSource(element));

			// register the pointcut
			RootBeanDefinition businessServiceMethodInvocationPointcutDefinition = new RootBeanDefinition(AspectJExpressionPointcut.class);
			businessServiceMethodInvocationPointcutDefinition.setScope("prototype");
			businessServiceMethodInvocationPointcutDefinition.setSynthetic(true);
			// The three context pointcuts exclude one another, since each requires its own
			// annotation and forbids the other two. So a method receives at most one of
			// createContext, loadContext and deleteContext.
			businessServiceMethodInvocationPointcutDefinition.getPropertyValues().add("expression","execution(* *.*(..)) && @annotation(com.rensatec.jee.arq.spring.core.servicing.annotations.SMC) && !@annotation(com.rensatec.jee.arq.spring.core.servicing.annotations.Login) && !@annotation(com.rensatec.jee.arq.spring.core.servicing.annotations.Logoff)");
			parserContext.getRegistry().registerBeanDefinition("businessServiceMethodInvocation", businessServiceMethodInvocationPointcutDefinition);

			
			// deleteContext is bound through a pointcut named loffServiceMethodInvocation. The
			// pointcut registered further down uses that exact spelling, and the shared name is
			// all that ties the two together.
			methodDefinition = new RootBeanDefinition(MethodLocatingFactoryBean.class);
			methodDefinition.getPropertyValues().add("targetBeanName","contextManager");
			methodDefinition.getPropertyValues().add("methodName","deleteContext");
			methodDefinition.setSynthetic(true);

			// create instance factory definition
			aspectFactoryDef =
					new RootBeanDefinition(SimpleBeanFactoryAwareAspectInstanceFactory.class);
			aspectFactoryDef.getPropertyValues().add("aspectBeanName","contextManager");
			aspectFactoryDef.setSynthetic(true);

			// create the around advice
			adviceDefinition = new RootBeanDefinition(AspectJAroundAdvice.class);
			adviceDefinition.setSource(parserContext.extractSource(element));
			adviceDefinition.getPropertyValues().add("aspectName","contextManager");
			adviceDefinition.getPropertyValues().add("declarationOrder",3);

			cav = adviceDefinition.getConstructorArgumentValues();
			cav.addIndexedArgumentValue(0,methodDefinition);
			pointcutRef = new RuntimeBeanReference("loffServiceMethodInvocation");
			cav.addIndexedArgumentValue(1,pointcutRef);
			cav.addIndexedArgumentValue(2,aspectFactoryDef);


			// configure the advisor
			advisorDefinition = new RootBeanDefinition(AspectJPointcutAdvisor.class);
			advisorDefinition.setSource(parserContext.extractSource(element));
			advisorDefinition.getConstructorArgumentValues().addGenericArgumentValue(adviceDefinition);
			parserContext.getReaderContext().registerWithGeneratedName(advisorDefinition);
			aspectDefinition = new AspectComponentDefinition("logoffServiceAspect",
					new BeanDefinition[] {advisorDefinition},
					new RuntimeBeanReference[] {
					new RuntimeBeanReference("contextManager"), pointcutRef},
					parserContext.extractSource(element));

			// register the pointcut
			RootBeanDefinition logoffServiceMethodInvocationPointcutDefinition = new RootBeanDefinition(AspectJExpressionPointcut.class);
			logoffServiceMethodInvocationPointcutDefinition.setScope("prototype");
			logoffServiceMethodInvocationPointcutDefinition.setSynthetic(true);
			logoffServiceMethodInvocationPointcutDefinition.getPropertyValues().add("expression","execution(* *.*(..)) && @annotation(com.rensatec.jee.arq.spring.core.servicing.annotations.Logoff) && !@annotation(com.rensatec.jee.arq.spring.core.servicing.annotations.Login) && !@annotation(com.rensatec.jee.arq.spring.core.servicing.annotations.SMC)");
			parserContext.getRegistry().registerBeanDefinition("loffServiceMethodInvocation", logoffServiceMethodInvocationPointcutDefinition);


			// The second auditing advisor binds auditingAspectBean.invokePhase2 with order 5, the
			// same aspect bean and order value as phase one.
			methodDefinition = new RootBeanDefinition(MethodLocatingFactoryBean.class);
			methodDefinition.getPropertyValues().add("targetBeanName","auditingAspectBean");
			methodDefinition.getPropertyValues().add("methodName","invokePhase2");
			methodDefinition.setSynthetic(true);

			// create instance factory definition
			aspectFactoryDef =
					new RootBeanDefinition(SimpleBeanFactoryAwareAspectInstanceFactory.class);
			aspectFactoryDef.getPropertyValues().add("aspectBeanName","auditingAspectBean");
			aspectFactoryDef.setSynthetic(true);

			// create the around advice
			adviceDefinition = new RootBeanDefinition(AspectJAroundAdvice.class);
			adviceDefinition.setSource(parserContext.extractSource(element));
			adviceDefinition.getPropertyValues().add("aspectName","auditingAspectBean");
			adviceDefinition.getPropertyValues().add("declarationOrder",5);

			cav = adviceDefinition.getConstructorArgumentValues();
			cav.addIndexedArgumentValue(0,methodDefinition);
			pointcutRef = new RuntimeBeanReference("auditingMethodInvocationPhase2");
			cav.addIndexedArgumentValue(1,pointcutRef);
			cav.addIndexedArgumentValue(2,aspectFactoryDef);


			// configure the advisor
			advisorDefinition = new RootBeanDefinition(AspectJPointcutAdvisor.class);
			advisorDefinition.setSource(parserContext.extractSource(element));
			advisorDefinition.getConstructorArgumentValues().addGenericArgumentValue(adviceDefinition);
			parserContext.getReaderContext().registerWithGeneratedName(advisorDefinition);
			aspectDefinition = new AspectComponentDefinition("auditingAspectPhase1",
					new BeanDefinition[] {advisorDefinition},
					new RuntimeBeanReference[] {
					new RuntimeBeanReference("auditingAspectBean"), pointcutRef},
					parserContext.extractSource(element));


			// register the pointcut
			auditingMethodInvocationPointcutDefinition = new RootBeanDefinition(AspectJExpressionPointcut.class);
			auditingMethodInvocationPointcutDefinition.setScope("prototype");
			auditingMethodInvocationPointcutDefinition.setSynthetic(true);
			auditingMethodInvocationPointcutDefinition.getPropertyValues().add("expression","execution(* *.*(..)) && ( @annotation(com.rensatec.jee.arq.spring.core.servicing.annotations.SMC) || @annotation(com.rensatec.jee.arq.spring.core.servicing.annotations.Login) || @annotation(com.rensatec.jee.arq.spring.core.servicing.annotations.Logoff))");
			// The phase-two pointcut is a separate bean with the same expression as phase one, so
			// both phases match exactly the same methods.
			parserContext.getRegistry().registerBeanDefinition("auditingMethodInvocationPhase2", auditingMethodInvocationPointcutDefinition);


			// create method definition
			methodDefinition = new RootBeanDefinition(MethodLocatingFactoryBean.class);
			// The last advisor binds aspectoCacheable.tratarCacheable with order 6 to the pointcut
			// named cacheMethodInvocation.
			methodDefinition.getPropertyValues().add("targetBeanName","aspectoCacheable");
			methodDefinition.getPropertyValues().add("methodName","tratarCacheable");
			methodDefinition.setSynthetic(true);

			// create instance factory definition
			aspectFactoryDef =
					new RootBeanDefinition(SimpleBeanFactoryAwareAspectInstanceFactory.class);
			aspectFactoryDef.getPropertyValues().add("aspectBeanName","aspectoCacheable");
			aspectFactoryDef.setSynthetic(true);

			// create the around advice
			adviceDefinition = new RootBeanDefinition(AspectJAroundAdvice.class);
			adviceDefinition.setSource(parserContext.extractSource(element));
			adviceDefinition.getPropertyValues().add("aspectName","aspectoCacheable");
			adviceDefinition.getPropertyValues().add("declarationOrder",6);

			cav = adviceDefinition.getConstructorArgumentValues();
			cav.addIndexedArgumentValue(0,methodDefinition);
			pointcutRef = new RuntimeBeanReference("cacheMethodInvocation");
			cav.addIndexedArgumentValue(1,pointcutRef);
			cav.addIndexedArgumentValue(2,aspectFactoryDef);


			// configure the advisor
			advisorDefinition = new RootBeanDefinition(AspectJPointcutAdvisor.class);
			advisorDefinition.setSource(parserContext.extractSource(element));
			advisorDefinition.getConstructorArgumentValues().addGenericArgumentValue(adviceDefinition);
			parserContext.getReaderContext().registerWithGeneratedName(advisorDefinition);
			aspectDefinition = new AspectComponentDefinition("cacheAspect",
					new BeanDefinition[] {advisorDefinition},
					new RuntimeBeanReference[] {
					new RuntimeBeanReference("aspectoCacheable"),pointcutRef},
					parserContext.extractSource(element));


			// The cache aspect component is pushed and popped at once. That pop registers it as a
			// nested component of the module composite, which stays open for the final pop.
			parserContext.pushContainingComponent(aspectDefinition);

			// unroll its hierarchy (if a child of a component definition is also a component definition, add these as nested elements)
			parserContext.popAndRegisterContainingComponent();

			// register the pointcut
			RootBeanDefinition cacheMethodInvocationPointcutDefinition = new RootBeanDefinition(AspectJExpressionPointcut.class);
			cacheMethodInvocationPointcutDefinition.setScope("prototype");
			cacheMethodInvocationPointcutDefinition.setSynthetic(true);
			// The expression matches methods annotated with the Ehcache annotations library's
			// Cacheable or TriggersRemove.
			cacheMethodInvocationPointcutDefinition.getPropertyValues().add("expression","execution(* *.*(..)) && ( @annotation(com.googlecode.ehcache.annotations.Cacheable) || @annotation(com.googlecode.ehcache.annotations.TriggersRemove))");
			// The pointcut is registered after the advisor that references it; that is fine
			// because the reference is resolved only when the advice is instantiated.
			parserContext.getRegistry().registerBeanDefinition("cacheMethodInvocation", cacheMethodInvocationPointcutDefinition);

			/** Finalizacion de la maquina de Servicio de Modulo **/
			parserContext.popAndRegisterContainingComponent();
			
			// The pop before this return closes the composite pushed at the start of parse, after
			// the nested cache aspect component has already been closed.
			return null;
		}
	}

	private class RoutineMetadataBeanDefinitionParser implements BeanDefinitionParser {

		@Override
		public BeanDefinition parse(Element element, ParserContext parserContext) {
			return null;
		}

	}

	/**
	 * Inicializador de Beans para el namespace de {@link BusinessServiceNamespaceHandler}
	 * . Registra los {@link BeanDefinitionParser} para el procesamiento del xml de
	 * configuracion con el espacio de nombres {@link BusinessServiceNamespaceHandler}
	 */
	@Override
	public void init() {
	
		//Parser del Container Metadata
		this.registerBeanDefinitionParser("container-metadata", new ContainerMetadataBeanDefinitionParser());	
		
		//Parser del Module Metadata 
		this.registerBeanDefinitionParser("module-metadata", new ModuleMetadataBeanDefinitionParser());
		
		//Parser del Test Metadata 
		this.registerBeanDefinitionParser("test-metadata", new TestMetadataBeanDefinitionParser());
		
		//Parser del Routine Metadata
		this.registerBeanDefinitionParser("routine-metadata", new RoutineMetadataBeanDefinitionParser());
		
	}
}
