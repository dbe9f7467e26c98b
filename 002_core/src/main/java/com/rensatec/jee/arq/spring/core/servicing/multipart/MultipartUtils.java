/*
 * Works out the byte length of an attachment's data source, returning -1 whenever the length can't
 * be determined.
 */
package com.rensatec.jee.arq.spring.core.servicing.multipart;

import java.io.File;
import java.lang.reflect.Field;

import javax.activation.DataSource;
import javax.activation.FileDataSource;

import org.apache.cxf.attachment.AttachmentDataSource;
import org.apache.cxf.io.CachedOutputStream;

public class MultipartUtils {

	public static long getAttachmentLength(DataSource dataSource) {

		// For file-backed sources the file's length is used; File.length gives 0 for a missing
		// file, and a source with no file gives -1.
		if (dataSource instanceof FileDataSource) {

			FileDataSource fileDataSource = (FileDataSource) dataSource;

			File file = fileDataSource.getFile();

			if (file != null) {

				return (file.length());

			} else {

				return (-1);
			}

		} else {

			Class<?> dataSourceClass = dataSource.getClass();

			// The class must match exactly, so subclasses of AttachmentDataSource fall through to
			// the -1 branch.
			if (dataSourceClass.equals(AttachmentDataSource.class)) {

				try {

					// Reads the private cache field by reflection; if it holds a
					// CachedOutputStream, that stream's size is the byte count buffered so far.
					// Reflection failures yield -1 instead of an exception.
					Field cacheField = dataSourceClass.getDeclaredField("cache");

					if (!cacheField.isAccessible()) {
						cacheField.setAccessible(true);
					}

					Object cacheFieldValue = cacheField.get(dataSource);

					if (cacheFieldValue instanceof CachedOutputStream) {

						CachedOutputStream cachedOutputStream = (CachedOutputStream) cacheFieldValue;

						return (cachedOutputStream.size());

					} else {

						return (-1);
					}

				} catch (NoSuchFieldException e) {

					return (-1);

				} catch (SecurityException e) {

					return (-1);

				} catch (IllegalAccessException e) {

					return (-1);
				}

			} else {

				return (-1);
			}
		}
	}

}
