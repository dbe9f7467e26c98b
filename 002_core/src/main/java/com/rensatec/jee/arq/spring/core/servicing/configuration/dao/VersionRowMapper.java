/*
 * Maps one row of the findVersion query into a Version, reading each field by the column alias
 * that query assigns. Renaming an alias there means changing the matching name here, while the
 * order of the setter calls has no effect.
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration.dao;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class VersionRowMapper implements RowMapper<Version> {

	@Override
	public Version mapRow(ResultSet rs, int rowNum) throws SQLException {
		final Version version = new Version();
		
		version.setMasterVersion(rs.getString("masterVersion"));
		version.setLogicalEnvironment(rs.getString("logicalEnvironment"));
		version.setAapVersion(rs.getString("aapVersion"));
		version.setAppVersion(rs.getString("appVersion"));
		version.setArcVersion(rs.getString("arcVersion"));
		version.setSrvVersion(rs.getString("srvVersion"));
		version.setThirdPartyVersion(rs.getString("thirdPartyVersion"));
		
		return version;
	}
	
}
