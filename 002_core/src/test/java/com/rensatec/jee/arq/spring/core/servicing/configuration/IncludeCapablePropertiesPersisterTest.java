/*
 * Checks that on a #include line the persister resolves ${...} placeholders and loads the named
 * file at that position. One placeholder comes from the container's configuration root and one
 * from a key read earlier in the same content.
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IncludeCapablePropertiesPersisterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void loadsIncludedFileAtIncludeLine() throws IOException {
		final File common = folder.newFile("common.properties");
		final OutputStream out = new FileOutputStream(common);
		// Both the included file and the main content are ISO-8859-1 bytes.
		out.write("a=comun\nb=comun\nc=comun\n".getBytes("ISO-8859-1"));
		out.close();

		final BusinessServiceModuleContainerMetadata containerMetadata = new BusinessServiceModuleContainerMetadata();
		containerMetadata.setLocalConfigurationFilesystemRoot(folder.getRoot().getAbsolutePath());
		final VariablePropertiesResolver resolver = new VariablePropertiesResolver();
		resolver.setContainerMetadata(containerMetadata);
		final IncludeCapablePropertiesPersister persister = new IncludeCapablePropertiesPersister();
		persister.setPropertiesResolver(resolver);

		// Traced: a=propio, then fichero=common, so the include resolves to
		// <root>/common.properties and sets a, b and c to comun, then b=propio. The result is
		// a=comun, b=propio, c=comun.
		final String content = "a=propio\nfichero=common\n#include ${localConfigurationFilesystemRoot}/${fichero}.properties\nb=propio\n";
		final Properties properties = new Properties();
		persister.load(properties, new ByteArrayInputStream(content.getBytes("ISO-8859-1")));

		// Lo incluido sustituye a lo anterior a la línea y es sustituido por lo posterior
		assertEquals("comun", properties.getProperty("a"));
		assertEquals("propio", properties.getProperty("b"));
		assertEquals("comun", properties.getProperty("c"));
		// Four keys, because fichero itself is kept next to a, b and c.
		assertEquals(4, properties.size());
	}

}
