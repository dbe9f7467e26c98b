package com.rensatec.jee.arq.spring.core.servicing.configuration.dao;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps the logicalid, uuaa, attname and attvalue columns of a service attribute row. Every service
 * query aliases its columns to these names.
 */
public class ServiceRowMapper implements RowMapper<Service> {

	@Override
	public Service mapRow(ResultSet rs, int rowNum) throws SQLException {
		final Service service = new Service();

		service.setLogicalID(rs.getString("logicalid"));
		service.setUuaa(rs.getString("uuaa"));
		service.setAttributeName(rs.getString("attname"));
		service.setAttributeValue(rs.getString("attvalue"));

		return service;
	}
}
