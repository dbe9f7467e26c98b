/*
 * Pairs a stored file's path name with a stream over its content; as filled by FileRowMapper, the
 * stream may be null.
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration.dao;

import java.io.InputStream;

public class TypeFile {

	private String pathName;
	private InputStream file;
	
	public String getPathName() {
		return pathName;
	}
	
	public void setPathName(String pathName) {
		this.pathName = pathName;
	}
	
	public InputStream getFile() {
		return file;
	}
	
	public void setFile(InputStream file) {
		this.file = file;
	}

}
