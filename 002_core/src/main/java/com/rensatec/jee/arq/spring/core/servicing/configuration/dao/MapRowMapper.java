/*
 * Maps each row's key and value columns into a TypeProperty; every property query in
 * ConfigurationDaoPostGreSql aliases its columns to these two names, so this one mapper serves
 * them all.
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration.dao;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class MapRowMapper implements RowMapper<TypeProperty> {

	@Override
	public TypeProperty mapRow(ResultSet rs, int rowNum)
			throws SQLException {
		final TypeProperty typeProperty = new TypeProperty();
		
		typeProperty.setKey(rs.getString("key"));
		typeProperty.setValue(rs.getString("value"));
		
		return typeProperty;
	}

}
