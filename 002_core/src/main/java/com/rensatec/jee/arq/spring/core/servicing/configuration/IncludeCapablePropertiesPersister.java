package com.rensatec.jee.arq.spring.core.servicing.configuration;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.util.DefaultPropertiesPersister;
import org.springframework.util.ResourceUtils;

/**
 * Properties persister that honours include lines when loading a <code>.properties</code> stream:
 * 
 * <pre>
 * #include ${localConfigurationFilesystemRoot}/qsrv/online/cfg/common.properties
 * </pre>
 * <p>
 * The line loads the named file at that point, so its entries override the ones above the line and are
 * overridden by the ones below it. Since it starts with <code>#</code>, other properties readers take it as a
 * comment. Variables in the path are resolved with the properties resolver, against the properties loaded so
 * far (and the metadata the resolver knows). A plain path is a file system path (absolute, or relative to the
 * working directory); <code>classpath:</code>,
 * <code>file:</code> and URL locations are also accepted. Included files may include others. A missing included
 * file fails the load with an IOException.
 * </p>
 */
public class IncludeCapablePropertiesPersister extends DefaultPropertiesPersister {

	private static final String INCLUDE_DIRECTIVE = "#include";

	/**
	 * Properties streams are ISO-8859-1, as in {@link Properties#load(InputStream)}.
	 */
	private static final String PROPERTIES_ENCODING = "ISO-8859-1";

	private final ResourceLoader resourceLoader = new DefaultResourceLoader();

	private PropertiesResolver propertiesResolver;

	public IncludeCapablePropertiesPersister() {
		super();
	}

	public void setPropertiesResolver(PropertiesResolver propertiesResolver) {
		this.propertiesResolver = propertiesResolver;
	}

	/**
	 * Loads the stream into the properties, loading each included file where its include line appears. The
	 * stream is not closed.
	 */
	@Override
	public void load(Properties props, InputStream is) throws IOException {

		final BufferedReader reader = new BufferedReader(new InputStreamReader(is, PROPERTIES_ENCODING));

		// Lines read since the last include line, loaded before the next included file
		StringBuilder pending = new StringBuilder();

		String line;
		while ((line = reader.readLine()) != null) {

			final String includePath = getIncludePath(line);

			if (includePath == null) {
				pending.append(line).append('\n');
				continue;
			}

			loadPending(props, pending);
			pending = new StringBuilder();

			loadInclude(props, includePath);
		}

		loadPending(props, pending);
	}

	/**
	 * Returns the path of an include line, or null when the line is not one.
	 */
	private String getIncludePath(String line) {

		final String trimmedLine = line.trim();

		if (!trimmedLine.startsWith(INCLUDE_DIRECTIVE)) {
			return null;
		}

		final String path = trimmedLine.substring(INCLUDE_DIRECTIVE.length());

		// "#include" must be followed by blanks and the path; "#included ..." is a comment
		if (path.isEmpty() || !Character.isWhitespace(path.charAt(0)) || path.trim().isEmpty()) {
			return null;
		}

		return path.trim();
	}

	private void loadPending(Properties props, StringBuilder pending) throws IOException {
		if (pending.length() > 0) {
			super.load(props, new ByteArrayInputStream(pending.toString().getBytes(PROPERTIES_ENCODING)));
		}
	}

	private void loadInclude(Properties props, String includePath) throws IOException {

		String location = includePath;
		if (propertiesResolver != null) {
			location = propertiesResolver.resolveProperty(includePath, props);
		}

		// A plain path (absolute or relative to the working directory) is a file; classpath: and URLs are
		// left to the resource loader
		final Resource resource = ResourceUtils.isUrl(location) ? resourceLoader.getResource(location)
				: new FileSystemResource(location);
		final InputStream includeStream = resource.getInputStream();
		try {
			load(props, includeStream);
		} finally {
			includeStream.close();
		}
	}

}
