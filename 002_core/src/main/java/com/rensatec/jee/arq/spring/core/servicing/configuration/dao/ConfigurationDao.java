/*
 * Declares how configuration is looked up, always scoped by an environment code and a master
 * version. Three methods return key/value property maps at architecture, service and pre-startup
 * level. Two return stored files, one by exact path name and one by a path pattern.
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration.dao;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface ConfigurationDao {


	public Map<String, String> loadArchitectureProperties(
	                    String architectureUUAA,
	                    String codeEnvironment,
	                    String masterVersion);
	
	public Map<String , String> loadServiceProperties(
						String architectureUUAA, 
						String uuaa, 
						String logicalID, 
						String codeEnvironment, 
						String masterVersion);
	
	public Map<String , String> loadPreStartupProperties(
						String architectureUUAA, 
						String uuaa, 
						String codeEnvironment, 
						String masterVersion);
	
	public InputStream loadInputStream(
						String pathName, 
						String codeEnvironment, 
						String masterVersion);
	
	public List<TypeFile> loadInputStreamFromPattern(
						String patternPathName,
						String codeEnvironment,
						String masterVersion);
	
}
