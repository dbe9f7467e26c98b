/*
 * Serves configuration values and runtime metadata, either from the subclass's own property store
 * or from another ConfigurationManager bound to the current servlet request. Each property getter
 * first calls getDelegate; when a different manager is bound, it forwards the whole call to it.
 * Otherwise it reads through the abstract inner hooks, turns blank values into null with clean,
 * and parses the text into an Integer, Boolean, list, set, enum or parameterized builder. The
 * overloads that take a default call the forwarding getters and replace a null result with the
 * default. The metadata getters read injected metadata beans and return null, or false, when a
 * bean was not injected.
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public abstract class DelegatingConfigurationManager extends PropertyPlaceholderConfigurer implements ConfigurationManager, ApplicationContextAware {
	/**
	 * Key of the request-scope attribute that getDelegate reads. Whatever binds a per-request
	 * manager must store it under exactly this name, or every call here falls back to the local
	 * store.
	 */
	private static final String DELEGATE_CONFIGURATION_MANAGER_ATTRIBUTE = "delegateConfigurationManager";
	
	
	protected BusinessServiceEnvironmentMetadata environmentMetadata;
	
	protected BusinessServiceArchitectureMetadata architectureMetadata;
	
	protected BusinessServiceModuleContainerMetadata containerMetadata;
	
	protected BusinessServiceModuleMetadata moduleMetadata;
	
	protected PropertiesResolver propertiesResolver;
	
	
	public void setEnvironmentMetadata(BusinessServiceEnvironmentMetadata environmentMetadata) {
		this.environmentMetadata = environmentMetadata;
	}
	
	public void setArchitectureMetadata(BusinessServiceArchitectureMetadata architectureMetadata) {
		this.architectureMetadata = architectureMetadata;
	}
	
	public void setContainerMetadata(BusinessServiceModuleContainerMetadata containerMetadata) {
		this.containerMetadata = containerMetadata;
	}
	
	public void setModuleMetadata(BusinessServiceModuleMetadata moduleMetadata) {
		this.moduleMetadata = moduleMetadata;
	}
	
	public void setPropertiesResolver(PropertiesResolver propertiesResolver) {
		this.propertiesResolver = propertiesResolver;
	}
	
	@Override
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
	}
	
	protected ApplicationContext applicationContext;
	
    
    /**
     * This getter and the other environment getters below never throw when the environment bean is
     * missing. They return null, or false for isLocalEnvironment, so callers must handle null.
     */
    public String getEnvironmentName() {
    	if (environmentMetadata == null) {
    		return null;
    	}
        return environmentMetadata.getEnvironmentName();
    }
    
    public String getMQEnvironmentName() {
    	if (environmentMetadata == null) {
    		return null;
    	}
        return environmentMetadata.getMQEnvironmentName();
    }
    
    public String getServerName() {
    	if (environmentMetadata == null) {
    		return null;
    	}
        return environmentMetadata.getServerName();
    }
    
    public String getHostName() {
    	if (environmentMetadata == null) {
    		return null;
    	}
        return environmentMetadata.getHostName();
    }
    
    public String getClusterId() {
    	if (environmentMetadata == null) {
    		return null;
    	}
        return environmentMetadata.getClusterId();
    }
    
    @Override
    public String getCloneId() {
    	if (environmentMetadata == null) {
    		return null;
    	}
        return environmentMetadata.getCloneId();
    }
    
    public String getImsId() {
    	if (environmentMetadata == null) {
    		return null;
    	}
        return environmentMetadata.getImsId();
    }
    
    public List<InetAddress> getPublicAddresses() {
    	if (environmentMetadata == null) {
    		return null;
    	}
        return environmentMetadata.getPublicAddresses();
    }
    
    @Override
    public boolean isLocalEnvironment() {
    	if (environmentMetadata == null) {
    		return false;
    	}
        return environmentMetadata.isLocalEnvironment();
    }
    
    @Override
    public String getCorporativeConfigurationFilesystemRoot() {
    	if (environmentMetadata == null) {
    		return null;
    	}
        return environmentMetadata.getCorporativeConfigurationFilesystemRoot();
    }
    
    
    public String getArchitectureName() {
    	if (architectureMetadata == null) {
    		return null;
    	}
        return architectureMetadata.getArchitectureName();
    }
    
    public String getArchitectureVersion() {
    	if (architectureMetadata == null) {
    		return null;
    	}
        return architectureMetadata.getArchitectureVersion();
    }
    
    @Override
    public String getArchitectureUUAA() {
    	if (architectureMetadata == null) {
    		return null;
    	}
        return architectureMetadata.getArchitectureUUAA();
    }
    
    /**
     * Delegated like the property getters. Without a delegate, the value comes from the module's
     * application name, so a root manager with no module metadata returns null.
     */
    @Override
    public String getApplicationUUAA() {
    	ConfigurationManager delegate = getDelegate();
		if (delegate == null) {
			if (moduleMetadata == null) {
				return null;
			}
			return moduleMetadata.getApplicationName();
		}
		return delegate.getApplicationUUAA();
    }
    
    
	public String getContainerUUAA() {
    	if (containerMetadata == null) {
    		return null;
    	}
		return containerMetadata.getContainerUUAA();
	}
    

    public String getLocalConfigurationFilesystemRoot() {
    	if (containerMetadata == null) {
    		return null;
    	}
        return containerMetadata.getLocalConfigurationFilesystemRoot();
    }
    
    public String getApiTitle() {
    	if (containerMetadata == null) {
    		return null;
    	}
        return containerMetadata.getApiTitle();
    }
    
    public String getApiDescription() {
    	if (containerMetadata == null) {
    		return null;
    	}
        return containerMetadata.getApiDescription();
    }
    
    public String getApiContact() {
    	if (containerMetadata == null) {
    		return null;
    	}
        return containerMetadata.getApiContact();
    }
    
    public String getApiLicense() {
    	if (containerMetadata == null) {
    		return null;
    	}
        return containerMetadata.getApiLicense();
    }
    
    public String getApiLicenseUrl() {
    	if (containerMetadata == null) {
    		return null;
    	}
        return containerMetadata.getApiLicenseUrl();
    }
    
    /**
     * Being root depends only on whether module metadata was injected. Injecting a module bean
     * turns this manager into a module-level one.
     */
    @Override
	public boolean isRootConfigurationManager() {
    	if (moduleMetadata == null) {
    		return true;
    	}
		return false;
	}
    
    @Override
    public String getServiceLogicalId() {
    	ConfigurationManager delegate = getDelegate();
		if (delegate == null) {
			return innerGetServiceLogicalId();
		}
		return delegate.getServiceLogicalId();
    }
    
    /**
     * Goes through getServiceLogicalId, so a request delegate's id is converted as well. For
     * example, "a.b.c" becomes "a_b_c".
     */
    @Override
    public String getServiceLogicalIdAsFilenameToken() {
    	String value = getServiceLogicalId();
		if (value == null) {
			return null;
		}
		return value.replace('.', '_');
    }
    
    /**
     * Same source as the filename form, but dots become path separators: "a.b.c" becomes "a/b/c".
     */
    public String getServiceLogicalIdAsURLToken() {
    	String value = getServiceLogicalId();
		if (value == null) {
			return null;
		}
		return value.replace('.', '/');
    }
	
	/**
	 * Local fallback used only when no delegate is bound to the request.
	 */
	private String innerGetServiceLogicalId() {
		if (moduleMetadata == null) {
    		return null;
    	}
        return moduleMetadata.getServiceLogicalId();
    }
    
	
	/**
	 * Normalises raw values so that missing, empty and whitespace-only values all read as null.
	 * For example, " 42 " becomes "42" and "   " becomes null. This is why the default overloads
	 * also apply to blank entries.
	 */
	protected String  clean(String value) {
		if (value == null) {
			return null;
		}
		String cleanedValue = value.trim();
		if ("".equals(cleanedValue)) {
			return null;
		}
		return cleanedValue;
	}
	
	/**
	 * Raw lookup into the subclass's store. Callers here pass its result through clean, so it may
	 * return untrimmed text or null.
	 */
	protected abstract String innerGetProperty(String propertyName);
	
	protected abstract List<String> innerGetPropertyNames();
	
	/**
	 * The regex must match the whole name, because matches is used rather than find: "db\\..*"
	 * matches "db.url" but not "x.db.url". A null or malformed pattern yields an empty list
	 * instead of an exception.
	 */
	private List<String> innerGetPropertyNames(String regex) {
		List<String> matchingPropertyNames = new ArrayList<String>();
		if (regex == null) {
			return matchingPropertyNames;
		}
		try {
			Pattern pattern = Pattern.compile(regex);
			for (String propertyName : innerGetPropertyNames()) {
				Matcher matcher = pattern.matcher(propertyName);
				if (matcher.matches()) {
					matchingPropertyNames.add(propertyName);
				}
			}
			return matchingPropertyNames;
		} catch (PatternSyntaxException patternSyntaxException) {
			return matchingPropertyNames;
		}
	}
	
	protected abstract boolean innerContainsProperty(String name);
	
	/**
	 * A non-numeric value such as "12a", or one outside int range, yields null rather than
	 * throwing. The default overload then supplies its fallback.
	 */
	private Integer innerGetIntegerProperty(String name) {
		String value = innerGetProperty(name);
		value = clean(value);
		
		if (value == null) {
			return null;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException numberFormatException) {
			return null;
		}
	}
	
	/**
	 * Any non-blank value other than a case-insensitive "true" gives FALSE, not null. For example,
	 * "yes" reads as false, and the default overload's fallback is not used.
	 */
	private Boolean innerGetBooleanProperty(String name) {
		String value = innerGetProperty(name);
		value = clean(value);
		if (value == null) {
			return null;
		}
		return Boolean.valueOf(value);
	}
	
	private List<String> innerGetListProperty(String name) {
		String value = innerGetProperty(name);
		value = clean(value);
		
		if (value == null) {
			return null;
		}
		
		// Splits on whitespace and commas together, and the tokenizer skips empty tokens. For
		// example, "a, b,,c" gives [a, b, c] in source order, with duplicates kept.
		StringTokenizer stringTokenizer = new StringTokenizer(value, " \t\n\r\f,");
		
		List<String> list = new ArrayList<String>();
		
		String item;
		
		while(stringTokenizer.hasMoreTokens()) {
			item = stringTokenizer.nextToken();
			item = clean(item);
			if (item == null) {
				continue;
			}
			list.add(item);
		}
		
		return list;
	}
	
	private Set<String> innerGetSetProperty(String name) {
		String value = innerGetProperty(name);
		value = clean(value);
		
		if (value == null) {
			return null;
		}
		
		// Same splitting as the list form, but into a HashSet. Repeated items collapse and the
		// source order is not kept.
		StringTokenizer stringTokenizer = new StringTokenizer(value, " \t\n\r\f,");
		
		Set<String> set = new HashSet<String>();
		
		String item;
		
		while(stringTokenizer.hasMoreTokens()) {
			item = stringTokenizer.nextToken();
			item = clean(item);
			if (item == null) {
				continue;
			}
			set.add(item);
		}
		
		return set;
	}
	
	/**
	 * The value must equal a constant's name exactly, including case. An unknown name, or any
	 * exception from the lookup, gives null so that the default overload applies.
	 */
	private <T extends Enum<T>> T innerGetEnumProperty(String name,
			Class<T> enumType) {
		String value = innerGetProperty(name);
		value = clean(value);
		if (value == null) {
			return null;
		}
		try {
			return Enum.valueOf(enumType, value);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Always returns a builder, even when the property is missing. In that case it holds null and
	 * its build returns null.
	 */
	private ParameterizedPropertyBuilder innerGetParameterizedProperty(
			String name) { 
		String value = innerGetProperty(name);
		value = clean(value);
		return new ParameterizedPropertyBuilderImpl(value);
	}

	
	/**
	 * The local value is cleaned here, while a delegate's answer is returned exactly as that
	 * manager produces it.
	 */
	public String getProperty(String name) {
		ConfigurationManager delegate = getDelegate();
		if (delegate == null) {
			return this.clean(this.innerGetProperty(name));
		}
		return delegate.getProperty(name);
	}
    
    /**
     * Local names come unfiltered from the subclass hook. A bound delegate answers instead.
     */
    @Override
    public List<String> getPropertyNames() {
    	ConfigurationManager delegate = getDelegate();
		if (delegate == null) {
			return this.innerGetPropertyNames();
		}
		return delegate.getPropertyNames();
    }
    
    @Override
    public List<String> getPropertyNames(String regex) {
    	ConfigurationManager delegate = getDelegate();
		if (delegate == null) {
			return this.innerGetPropertyNames(regex);
		}
		return delegate.getPropertyNames(regex);
    }

	
	public boolean containsProperty(String name) {
		ConfigurationManager delegate = getDelegate();
		if (delegate == null) {
			return innerContainsProperty(name);
		}
		return delegate.containsProperty(name);
	}

	@Override
	public Integer getIntegerProperty(String name) {
		ConfigurationManager delegate = getDelegate();
		if (delegate == null) {
			return innerGetIntegerProperty(name);
		}
		return delegate.getIntegerProperty(name);
	}

    @Override
    public Boolean getBooleanProperty(String name) {
    	ConfigurationManager delegate = getDelegate();
		if (delegate == null) {
			return innerGetBooleanProperty(name);
		}
		return delegate.getBooleanProperty(name);
    }

    @Override
    public List<String> getListProperty(String name) {
    	ConfigurationManager delegate = getDelegate();
		if (delegate == null) {
			return innerGetListProperty(name);
		}
		return delegate.getListProperty(name);
    }
    
    @Override
    public Set<String> getSetProperty(String name) {
    	ConfigurationManager delegate = getDelegate();
		if (delegate == null) {
			return innerGetSetProperty(name);
		}
		return delegate.getSetProperty(name);
    }
	
	@Override
	public <T extends Enum<T>> T getEnumProperty(String name, Class<T> enumType) {
    	ConfigurationManager delegate = getDelegate();
		if (delegate == null) {
			return innerGetEnumProperty(name, enumType);
		}
		return delegate.getEnumProperty(name, enumType); 
	}
	
	public ParameterizedPropertyBuilder getParameterizedProperty(String name) {
    	ConfigurationManager delegate = getDelegate();
		if (delegate == null) {
			return innerGetParameterizedProperty(name);
		}
		return delegate.getParameterizedProperty(name);
    }
    
    
    /**
     * The default is used both for a missing key and for a blank value, because getProperty cleans
     * blanks to null.
     */
    @Override
    public String getProperty(String name, String defaultValue) {
        String value = getProperty(name);
        if (value == null) {
            return defaultValue;
        }
        return value;
    }
    
    public abstract Properties getAllProperties();
    
    @Override
    public Integer getIntegerProperty(String name, Integer defaultValue) {
        Integer value = getIntegerProperty(name);
        if (value == null) {
            return defaultValue;
        }
        return value;
    }
    
    @Override
    public Boolean getBooleanProperty(String name, Boolean defaultValue) {
        Boolean value = getBooleanProperty(name);
        if (value == null) {
            return defaultValue;
        }
        return value;
    }
    
    /**
     * With no defaults passed, an unset property yields an empty list. The list from Arrays.asList
     * is fixed-size, so callers cannot add to or remove from it.
     */
    public List<String> getListProperty(String name, String... defaultValue) {
    	List<String> value = getListProperty(name);
        if (value == null) {
            return Arrays.asList(defaultValue);
        }
        return value;
    }
    
    /**
     * Defaults are copied into a new HashSet, so the caller may change the returned set, and
     * duplicate defaults collapse.
     */
    public Set<String> getSetProperty(String name, String... defaultValue) {
    	Set<String> value = getSetProperty(name);
        if (value == null) {
            return new HashSet<String>(Arrays.asList(defaultValue));
        }
        return value;
    }
    
    public <T extends Enum<T>> T getEnumProperty(String name, Class<T> enumType, T defaultValue) {
    	T value = getEnumProperty(name, enumType);
        if (value == null) {
            return defaultValue;
        }
        return value;
    }
    
	/**
	 * Fixed order used when Spring sorts this configurer among the other ordered bean factory
	 * post-processors.
	 */
	public int getOrder() {
		return 0;
	}
	
	/**
	 * Looks up the per-request override. Without a request bound to the thread, for example during
	 * startup or in background work, currentRequestAttributes throws IllegalStateException, so the
	 * lookup returns null and the local store is used.
	 */
	private ConfigurationManager getDelegate() {
		try {
			ServletRequestAttributes request = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
			Object attribute = request.getAttribute(DELEGATE_CONFIGURATION_MANAGER_ATTRIBUTE, RequestAttributes.SCOPE_REQUEST);
			// An attribute that is not a ConfigurationManager is ignored. The equals check stops
			// this manager forwarding to itself, which would otherwise recurse without end.
			if ((attribute != null) && (attribute instanceof ConfigurationManager) && !(this.equals(attribute))) {		
				return (ConfigurationManager)attribute;
			}
		} catch(IllegalStateException illegalStateException) {
			// no request bound to the current thread
		}
		return null;
	}
}
