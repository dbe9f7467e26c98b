/*
 * Maps a file row to a TypeFile, taking the pathName column and wrapping the file column's bytes
 * in an in-memory stream, which is left null when the column is null.
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration.dao;

import java.io.ByteArrayInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class FileRowMapper implements RowMapper<TypeFile> {

	@Override
	public TypeFile mapRow(ResultSet rs, int rowNum) throws SQLException {
		final TypeFile typeFile = new TypeFile();

		typeFile.setPathName(rs.getString("pathName"));
		final byte[] file = rs.getBytes("file");
		typeFile.setFile(file != null ? new ByteArrayInputStream(file) : null);

		return typeFile;
	}
}
