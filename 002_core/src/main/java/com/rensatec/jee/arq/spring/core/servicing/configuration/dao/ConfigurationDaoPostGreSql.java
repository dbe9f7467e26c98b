/*
 * Reads layered configuration from PostgreSQL tables through a JdbcTemplate built in
 * setDataSource. Each load method first resolves a Version for the environment and master version.
 * It then runs queries keyed by that version's codes and merges their rows into a LinkedHashMap. A
 * key returned by a later query overwrites the earlier value but keeps its first position. File
 * lookups use the third-party version code and return streams over the stored bytes.
 */
package com.rensatec.jee.arq.spring.core.servicing.configuration.dao;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

public class ConfigurationDaoPostGreSql implements ConfigurationDao {

	public static final String ARCHITECTURE_UUAA = "qsrv";

	/**
	 * Assigned only in setDataSource, and every query method dereferences it, so setDataSource has
	 * to run before any load call.
	 */
	private JdbcTemplate jdbcTemplate;

	public ConfigurationDaoPostGreSql() {
		super();
	}

	public void setDataSource(final DataSource dataSource) {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	/**
	 * Returns the first matching version row, or null. A non-empty masterVersion selects that
	 * exact version in the given environment. A null or empty masterVersion selects the
	 * environment's row flagged active ('t'). In both cases the aap code comes from the vma table
	 * and every other code from the mve row.
	 */
	public Version findVersion(String codeEnvironment, String masterVersion) {
		final VersionRowMapper versionRowMapper = new VersionRowMapper();

		if ((masterVersion != null) && !"".equals(masterVersion)) {
			final String query = "SELECT mve.cod_vermaest as \"masterVersion\", mve.cod_entologi as \"logicalEnvironment\", mve.cod_pcfversi as \"arcVersion\", vma.cod_aapversi as \"aapVersion\", mve.cod_terversi as \"thirdPartyVersion\", mve.cod_serversi as \"srvVersion\", mve.cod_papversi as \"appVersion\"  FROM qzqp.tqzqpvma vma, qzqp.tqzqpmve mve WHERE vma.cod_vermaest = mve.cod_vermaest and mve.cod_entologi = ? and vma.cod_vermaest = ?";			
			final List<Version> result = this.jdbcTemplate.query(query, new Object[] { codeEnvironment, masterVersion },
					versionRowMapper);
			// When several rows match, only the first is used.
			if ((result != null) && !result.isEmpty() && (result.get(0) != null)) {
				return result.get(0);
			}
		} else {
			final String query = "SELECT mve.cod_vermaest as \"masterVersion\", mve.cod_entologi as \"logicalEnvironment\", mve.cod_pcfversi as \"arcVersion\", vma.cod_aapversi as \"aapVersion\", mve.cod_terversi as \"thirdPartyVersion\", mve.cod_serversi as \"srvVersion\", mve.cod_papversi as \"appVersion\"  FROM qzqp.tqzqpvma vma, qzqp.tqzqpmve mve WHERE vma.cod_vermaest = mve.cod_vermaest and mve.cod_entologi = ? and mve.xti_vermaact = 't'";
			final List<Version> result = this.jdbcTemplate.query(query, new Object[] { codeEnvironment }, versionRowMapper);
			if ((result != null) && !result.isEmpty() && (result.get(0) != null)) {
				return result.get(0);
			}
		}
		return null;
	}

	/**
	 * Turns a missing version into an IllegalStateException naming the environment and master
	 * version, so no property or file query runs without version codes.
	 */
	private Version requireVersion(String codeEnvironment, String masterVersion) {
		final Version version = findVersion(codeEnvironment, masterVersion);
		if (version == null) {
			throw new IllegalStateException("No configuration version found for environment '" + codeEnvironment
					+ "' and master version '" + masterVersion + "'");
		}
		return version;
	}

	/**
	 * Builds the same first two layers that loadServiceProperties starts with, and none of the
	 * service-specific ones.
	 */
	@Override
	public Map<String, String> loadArchitectureProperties(
			String architectureUUAA, String codeEnvironment,
			String masterVersion) {

		final Version version = requireVersion(codeEnvironment, masterVersion);

		final MapRowMapper mapRowMapper = new MapRowMapper();
		final Map<String, String> prop = new LinkedHashMap<String, String>();

		// Layer one holds architecture-wide properties at scope A1 for architectureUUAA, excluding
		// the log group, which loadPreStartupProperties loads instead.
		String query = "SELECT claves.des_pcfnombr as key, valores.des_pvadescr as value FROM qzqp.tqzqppcf claves, qzqp.tqzqppva valores WHERE claves.cod_propicfg = valores.cod_propicfg and claves.cod_pcfversi = valores.cod_pcfversi and valores.cod_ambitopr = 'A1' and valores.cod_uuaaosn = ? and valores.cod_pcfversi = ? and claves.cod_gpropied not like 'log'";
		
		List<TypeProperty> result = this.jdbcTemplate.query(query,
				new Object[] { architectureUUAA, version.getArcVersion() }, mapRowMapper);
		for (TypeProperty typeProperty : result) {
			prop.put(typeProperty.getKey(), typeProperty.getValue());
		}

		// The context ID read from layer one keys layer two. If it is absent, the bound value is
		// null, and SQL equality with NULL matches no rows, so only layer one is returned.
		final String contextID = prop.get("servicing.context.id");

		// Layer two holds the context properties, and any key it shares with layer one replaces
		// that value.
		query = "SELECT aap.des_aapnombr as key, aap.des_aapvalor as value FROM qzqp.tqzqpaap as aap where aap.cod_appconte = ? and aap.cod_aapversi = ?";
		result = this.jdbcTemplate.query(query,
				new Object[] { contextID, version.getAapVersion() }, mapRowMapper);
		for (TypeProperty typeProperty : result) {
			prop.put(typeProperty.getKey(), typeProperty.getValue());
		}

		return prop;
	}

	/**
	 * Builds a service's properties in six layers, each overriding the one before: architecture
	 * A1, context, uuaa A1, logicalID A2, application properties, then start/lazy service
	 * attributes. For example, if the architecture layer sets a key to 10 and the uuaa layer sets
	 * it to 20, the map ends with 20.
	 */
	@Override
	public Map<String, String> loadServiceProperties(
			String architectureUUAA, String uuaa, String logicalID,
			String codeEnvironment, String masterVersion) {

		final Version version = requireVersion(codeEnvironment, masterVersion);

		final MapRowMapper mapRowMapper = new MapRowMapper();
		final Map<String, String> prop = new LinkedHashMap<String, String>();

		String query = "SELECT claves.des_pcfnombr as key, valores.des_pvadescr as value FROM qzqp.tqzqppcf claves, qzqp.tqzqppva valores WHERE claves.cod_propicfg = valores.cod_propicfg and claves.cod_pcfversi = valores.cod_pcfversi and valores.cod_ambitopr = 'A1' and valores.cod_uuaaosn = ? and valores.cod_pcfversi = ? and claves.cod_gpropied not like 'log'";
		
		List<TypeProperty> result = this.jdbcTemplate.query(query,
				new Object[] { architectureUUAA, version.getArcVersion() }, mapRowMapper);
		for (TypeProperty typeProperty : result) {
			prop.put(typeProperty.getKey(), typeProperty.getValue());
		}

		final String contextID = prop.get("servicing.context.id");

		query = "SELECT aap.des_aapnombr as key, aap.des_aapvalor as value FROM qzqp.tqzqpaap as aap where aap.cod_appconte = ? and aap.cod_aapversi = ?";
		result = this.jdbcTemplate.query(query,
				new Object[] { contextID, version.getAapVersion() }, mapRowMapper);
		for (TypeProperty typeProperty : result) {
			prop.put(typeProperty.getKey(), typeProperty.getValue());
		}

		// This is the layer-one query bound to uuaa instead, so the service's own A1 values
		// override the architecture ones.
		query = "SELECT claves.des_pcfnombr as key, valores.des_pvadescr as value FROM qzqp.tqzqppcf claves, qzqp.tqzqppva valores WHERE claves.cod_propicfg = valores.cod_propicfg and claves.cod_pcfversi = valores.cod_pcfversi and valores.cod_ambitopr = 'A1' and valores.cod_uuaaosn = ? and valores.cod_pcfversi = ? and claves.cod_gpropied not like 'log'"; 
		result = this.jdbcTemplate.query(query,
				new Object[] { uuaa, version.getArcVersion() }, mapRowMapper);
		for (TypeProperty typeProperty : result) {
			prop.put(typeProperty.getKey(), typeProperty.getValue());
		}

		// Scope A2 rows are keyed by logicalID rather than by a UUAA code.
		query = "SELECT claves.des_pcfnombr as key, valores.des_pvadescr as value FROM qzqp.tqzqppcf claves, qzqp.tqzqppva valores WHERE claves.cod_propicfg = valores.cod_propicfg and claves.cod_pcfversi = valores.cod_pcfversi and valores.cod_ambitopr = 'A2' and valores.cod_uuaaosn = ? and valores.cod_pcfversi = ? and claves.cod_gpropied not like 'log'"; 
		result = this.jdbcTemplate.query(query,
				new Object[] { logicalID, version.getArcVersion() }, mapRowMapper);
		for (TypeProperty typeProperty : result) {
			prop.put(typeProperty.getKey(), typeProperty.getValue());
		}

		// The app version is bound first and uuaa second, matching the placeholder order.
		query = "SELECT pap.des_papnombr as key, pap.des_papvalor as value FROM qzqp.tqzqppap as pap WHERE pap.cod_papversi = ? and pap.cod_aplicaci = ?";
		result = this.jdbcTemplate.query(query,
				new Object[] { version.getAppVersion(), uuaa },
				mapRowMapper);
		for (TypeProperty typeProperty : result) {
			prop.put(typeProperty.getKey(), typeProperty.getValue());
		}

		final ServiceRowMapper serviceRowMapper = new ServiceRowMapper();

		// Unlike the pre-startup query, this one is not filtered by uuaa, so attributes of every
		// service in the version are added.
		query = "SELECT srv.cod_idlogico as logicalid, srv.cod_aplicaci as uuaa, att.cod_idatribu as attname, att.des_atribval as attvalue FROM qzqp.tqzqpser srv, qzqp.tqzqpatr att WHERE srv.cod_idlogico = att.cod_idlogico and srv.cod_serversi = att.cod_serversi and srv.cod_serversi = ?";
		final List<Service> services = this.jdbcTemplate.query(query,
				new Object[] { version.getSrvVersion() }, serviceRowMapper);
		for (Service service : services) {
			// Each row becomes sn.<logicalID>.start or sn.<logicalID>.lazy. Rows with any other
			// attribute name all produce an empty key and overwrite one another.
			prop.put(service.generateStartLazyProperty(),
					service.getAttributeValue());
		}

		return prop;
	}

	/**
	 * Loads the architecture-level log group properties and servicing.default.lazy.behavior, then
	 * the log properties for uuaa, then start/lazy attributes for that uuaa's services only.
	 */
	@Override
	public Map<String, String> loadPreStartupProperties(
			String architectureUUAA, String uuaa, String codeEnvironment,
			String masterVersion) {

		final Version version = requireVersion(codeEnvironment, masterVersion);

		final MapRowMapper mapRowMapper = new MapRowMapper();
		final Map<String, String> prop = new LinkedHashMap<String, String>();

		String query = "SELECT claves.des_pcfnombr as key, valores.des_pvadescr as value FROM qzqp.tqzqppcf claves, qzqp.tqzqppva valores WHERE claves.cod_propicfg = valores.cod_propicfg and claves.cod_pcfversi = valores.cod_pcfversi and valores.cod_ambitopr = 'A1' and valores.cod_uuaaosn = ? and valores.cod_pcfversi = ? and (claves.cod_gpropied = 'log' or claves.des_pcfnombr = 'servicing.default.lazy.behavior')";
		List<TypeProperty> result = this.jdbcTemplate.query(query,
				new Object[] { architectureUUAA, version.getArcVersion() }, mapRowMapper);
		for (TypeProperty typeProperty : result) {
			prop.put(typeProperty.getKey(), typeProperty.getValue());
		}

		// upper() on both sides makes the uuaa match case-insensitive, so "abcd" matches "ABCD";
		// the architecture query above matches exactly.
		query = "SELECT claves.des_pcfnombr as key, valores.des_pvadescr as value FROM qzqp.tqzqppcf claves, qzqp.tqzqppva valores WHERE claves.cod_propicfg = valores.cod_propicfg and claves.cod_pcfversi = valores.cod_pcfversi and valores.cod_ambitopr = 'A1' and upper(valores.cod_uuaaosn) = upper(?) and valores.cod_pcfversi = ? and claves.cod_gpropied = 'log'";
		result = this.jdbcTemplate.query(query,
				new Object[] { uuaa, version.getArcVersion() }, mapRowMapper);
		for (TypeProperty typeProperty : result) {
			prop.put(typeProperty.getKey(), typeProperty.getValue());
		}

		final ServiceRowMapper serviceRowMapper = new ServiceRowMapper();
		// Service rows are restricted to uuaa here, also case-insensitively.
		query = "SELECT srv.cod_idlogico as logicalid, srv.cod_aplicaci as uuaa, att.cod_idatribu as attname, att.des_atribval as attvalue FROM qzqp.tqzqpser srv, qzqp.tqzqpatr att WHERE srv.cod_idlogico = att.cod_idlogico and srv.cod_serversi = att.cod_serversi and srv.cod_serversi = ? and upper(srv.cod_aplicaci) = upper(?)";
		final List<Service> services = this.jdbcTemplate.query(query,
				new Object[] { version.getSrvVersion(), uuaa }, serviceRowMapper);
		for (Service service : services) {
			prop.put(service.generateStartLazyProperty(),
					service.getAttributeValue());
		}

		return prop;
	}

	/**
	 * Looks up a file by exact path. Returns null when no row matches, and also when the matching
	 * row's content is null, since FileRowMapper then leaves the stream null.
	 */
	@Override
	public InputStream loadInputStream(String pathName,
			String codeEnvironment, String masterVersion) {

		final Version version = requireVersion(codeEnvironment, masterVersion);

		final FileRowMapper fileRowMapper = new FileRowMapper();

		final String query = "SELECT files.des_ternombr as pathName, files.des_terfiche as file FROM qzqp.tqzqpter as files  WHERE files.des_ternombr = ?  and files.cod_terversi = ?";
		final List<TypeFile> result = this.jdbcTemplate.query(query,
				new Object[] { pathName, version.getThirdPartyVersion() }, fileRowMapper);
		// When several rows share the path, only the first is returned.
		if (result != null && !result.isEmpty()) {
			return result.get(0).getFile();
		}
		return null;
	}

	@Override
	public List<TypeFile> loadInputStreamFromPattern(
			String patternPathName, String codeEnvironment,
			String masterVersion) {

		// A null or empty pattern or environment returns an empty list without resolving a
		// version. An empty masterVersion is allowed and selects the active version.
		if ((patternPathName != null && !patternPathName.isEmpty()) && (codeEnvironment != null && !codeEnvironment.isEmpty())) {
			// Turn '*' wildcards into SQL LIKE wildcards
			while (patternPathName.contains("*")) {
				patternPathName = patternPathName.replace("*", "%");
			}

			final Version version = requireVersion(codeEnvironment, masterVersion);

			final FileRowMapper fileRowMapper = new FileRowMapper();

			final String query = "SELECT files.des_ternombr as pathName, files.des_terfiche as file FROM qzqp.tqzqpter as files  WHERE files.des_ternombr LIKE ?  and files.cod_terversi = ?";
			return this.jdbcTemplate.query(query,
					new Object[] { patternPathName, version.getThirdPartyVersion() }, fileRowMapper);
		}

		return Collections.emptyList();
	}

}
