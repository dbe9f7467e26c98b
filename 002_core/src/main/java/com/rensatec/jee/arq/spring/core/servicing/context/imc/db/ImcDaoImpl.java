/*
 * Keeps IMC contract and user records in a distributed cache and, when a configuration property
 * allows it, also in the QSRV.TQSRVCON and QSRV.TQSRVUSU tables. Each write method first stores or
 * removes the entry in the named cache ("contract" or "user"). It then runs the matching JDBC
 * statement only when that kind's access property is true. Lookups read the cache first and query
 * the database only on a miss, and only with access enabled. The JdbcTemplate, LOB handler and row
 * mappers arrive through setters, and the cache and configuration manager are autowired, so all
 * must be in place before a database step runs.
 */
package com.rensatec.jee.arq.spring.core.servicing.context.imc.db;

import com.rensatec.jee.arq.spring.core.cache.IArqSpringDistributedCache;
import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;
import com.rensatec.jee.arq.spring.core.servicing.imc.db.ImcDao;
import com.rensatec.jee.arq.spring.core.servicing.imc.db.Tqsrvcon;
import com.rensatec.jee.arq.spring.core.servicing.imc.db.TqsrvconPK;
import com.rensatec.jee.arq.spring.core.servicing.imc.db.Tqsrvusu;
import com.rensatec.jee.arq.spring.core.servicing.imc.db.TqsrvusuPK;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.support.AbstractLobCreatingPreparedStatementCallback;
import org.springframework.jdbc.support.lob.DefaultLobHandler;
import org.springframework.jdbc.support.lob.LobCreator;
import org.springframework.transaction.annotation.Transactional;

/**
 * Acceso a datos (DAO) de contratos y usuarios IMC.
 *
 * Las operaciones de escritura tienen comportamiento transaccional mediante
 * anotaciones.
 *
 * Los m&eacute;todos de esta clase trabajan primero con el datagrid y, si est&aacute;
 * habilitado el acceso por configuraci&oacute;n, posteriormente con BBDD.
 */
public class ImcDaoImpl implements ImcDao{

	/**	Apache commons log */
	final static Log LOG = LogFactory.getLog(ImcDaoImpl.class);

	/** Nombre del cache distribuido de contratos */
	private final static String ARCHITECTURE_CONTRACT_CACHE_NAME = "contract";

	/** Nombre del cache distribuido de usuarios */
	private final static String ARCHITECTURE_USER_CACHE_NAME = "user";
	
	/** Nombre de la llave de configuracion */
	private static final String DEFAULT_PROPERTY_ACCESSDB_CONTRACT = "arqspring.imcdao.accessDB.contract";

	/** Nombre de la llave de configuracion */
	private static final String DEFAULT_PROPERTY_ACCESSDB_USER = "arqspring.imcdao.accessDB.user";


	/** Manejador de JDBC */
	private JdbcTemplate jdbcTemplate;

	/** Manejador de LOBs */
	private DefaultLobHandler defaultLobHandler;

	/** Mapeador de entidad a fila*/
	private ContractRowMapper contractRowMapper;

	/** Mapeador de entidad a fila*/
	private UserRowMapper userRowMapper;

	/**
	 * The cache is the primary store: every create, update and delete touches it, whether or not
	 * database access is enabled.
	 */
	@Autowired
	private IArqSpringDistributedCache distributedCache;

	/** Administrador de la configuracion de la aplicacion. */
	@Autowired
	private ConfigurationManager configurationManager;

	/**
	 * @param defaultLobHandler the defaultLobHandler to set
	 */
	public void setDefaultLobHandler(DefaultLobHandler defaultLobHandler) {
		// Handed to each LOB-creating statement callback so that the serialized payload column is
		// written as a BLOB.
		this.defaultLobHandler = defaultLobHandler;
	}

	/**
	 * @param dataSource the dataSource to set
	 */
	public void setDataSource(DataSource dataSource) {
		// Each call builds a new JdbcTemplate around the given source and replaces any earlier
		// one. No database step can run until this has been called.
		jdbcTemplate = new JdbcTemplate(dataSource);
	}

	/**
	 * @param contractRowMapper the contractRowMapper to set
	 */
	public void setContractRowMapper(ContractRowMapper contractRowMapper) {
		// Used only by findContractByKey to turn each selected TQSRVCON row into a Tqsrvcon.
		this.contractRowMapper = contractRowMapper;
	}

	/**
	 * @param userRowMapper the userRowMapper to set.
	 */
	public void setUserRowMapper(UserRowMapper userRowMapper) {
		// Used only by findUserByKey to turn each selected TQSRVUSU row into a Tqsrvusu.
		this.userRowMapper = userRowMapper;
	}

	/**
	 * @see com.rensatec.jee.arq.spring.core.servicing.imc.db.ImcDao#createContract(com.rensatec.jee.arq.spring.core.servicing.imc.db.Tqsrvcon).
	 */
	@Transactional
	public void createContract(final Tqsrvcon contract) {

		// A null contract is ignored: it touches neither the cache nor the database and logs no
		// timing.
		if (contract == null) {
			return;
		}

		// Start time for the elapsed-time debug lines at the end of the method.
		long milisIni = System.currentTimeMillis();

		// The guard skips building the key message when debug logging is off.
		if (LOG.isDebugEnabled()) {
			StringBuffer message = new StringBuffer();
			message.append("Creating imc contract associate with key");
			message.append(" COD_IDLOGIN:").append(contract.getId().getCodIdlogin());
			message.append(" COD_AAP:").append(contract.getId().getCodAap());
			LOG.debug(message.toString());
			LOG.debug("***************************************\nInit process:" + milisIni + " ms");
		}

		// Inyectamos el contracto en la cartucho NoSQL
		String datagridKey = contract.getId().getCodIdlogin() + contract.getId().getCodAap();
		// The cache key is the login code followed directly by the application code, with no
		// separator: login "U01" and application "APP" give "U01APP". The cache holds the desCon
		// object as is, while the table stores its serialized bytes.
		this.distributedCache.storeElement(ARCHITECTURE_CONTRACT_CACHE_NAME, datagridKey, contract.getDesCon());

		// Si esta habilitado el acceso a base de datos, insertamos el contrato
		Boolean accesoDB = configurationManager.getBooleanProperty(DEFAULT_PROPERTY_ACCESSDB_CONTRACT);

		// A missing property (null) counts as disabled, so the insert runs only when the property
		// is explicitly true.
		if (accesoDB != null && accesoDB.booleanValue()) {

			// Query de insercion
			String insert = "INSERT INTO QSRV.TQSRVCON (COD_IDLOGIN, COD_AAP,COD_VRSN,DES_DIALOGO,AUD_UMOD,DES_CTXCON) VALUES(?,?,?,?,?,?)";

			// The anonymous callback binds the six placeholders in the column order of the INSERT
			// text. If the SQL columns change, the parameter indexes below must change with them.
			jdbcTemplate.execute(insert,
					new AbstractLobCreatingPreparedStatementCallback(defaultLobHandler) {
						protected void setValues(PreparedStatement ps, LobCreator lobCreator)
								throws java.sql.SQLException, org.springframework.dao.DataAccessException {

							// Setting values
							ps.setString(1, contract.getId().getCodIdlogin());
							ps.setString(2, contract.getId().getCodAap());
							ps.setBigDecimal(3, contract.getCodVrsn());
							ps.setString(4, contract.getDesDialogo());
							// With no modification time on the contract, the Calendar keeps the
							// current time, so AUD_UMOD records the moment of insertion; otherwise
							// it carries the contract's own time.
							Calendar c = Calendar.getInstance();

							if (contract.getTimUmod() != null) {	
								c.setTime(contract.getTimUmod());
							}

							Timestamp ts = new Timestamp(c.getTimeInMillis());
							ps.setTimestamp(5, ts);

							// Serializamos la propiedad no estructurada
							byte[] contratoSerializado = null;

							// A serialization failure aborts the statement with an SQLException,
							// so no row is inserted.
							try {
								contratoSerializado = contract.getSerializedDesCon();

							} catch (IOException e) {
								// JdbcTemplate translates this SQLException into a runtime
								// DataAccessException, which leaves the method and so rolls back
								// the surrounding @Transactional work.
								throw new SQLException(e);
							}

							// Ingresamos la informaciion no estructurada.
							lobCreator.setBlobAsBytes(ps, 6, contratoSerializado);
						}

					}
					);
		}

		// The end time is taken only on normal completion; an exception from the cache or the
		// insert skips these timing lines.
		long milisEnd = System.currentTimeMillis();
		if (LOG.isDebugEnabled()) {
			LOG.debug("End process:" + milisEnd + " ms");
			LOG.debug("Time elapsed:" + (milisEnd - milisIni) + " ms\n***************************************");
		}
	}

	/**
	 * @see com.rensatec.jee.arq.spring.core.servicing.imc.db.ImcDao#createUser(com.rensatec.jee.arq.spring.core.servicing.imc.db.Tqsrvusu).
	 */
	@Transactional
	public void createUser(final Tqsrvusu user) {

		// A null user is ignored without touching the cache or the database.
		if (user == null) {
			return;
		}

		long milisIni = System.currentTimeMillis();

		if (LOG.isDebugEnabled()) {
			StringBuffer message = new StringBuffer();
			message.append("Creating imc context user associate with key");
			message.append(" COD_IDLOGIN:").append(user.getId().getCodIdlogin());
			message.append(" COD_AAP:").append(user.getId().getCodAap());
			LOG.debug(message.toString());
			LOG.debug("***************************************\nInit process:" + milisIni + " ms");
		}

		// Inyectamos el usuario en la cartucho NoSQL
		String datagridKey = user.getId().getCodIdlogin() + user.getId().getCodAap();
		// Same key scheme as contracts, but in the "user" cache, so one login/application pair can
		// have both a contract and a user entry.
		this.distributedCache.storeElement(ARCHITECTURE_USER_CACHE_NAME, datagridKey, user.getDesUsu());

		// Boolean.TRUE.equals treats both null and false as disabled, giving the same rule as the
		// explicit null check in createContract.
		if (Boolean.TRUE.equals(configurationManager.getBooleanProperty(DEFAULT_PROPERTY_ACCESSDB_USER))) {

			// Query de insercion
			String insert = "INSERT INTO QSRV.TQSRVUSU (COD_IDLOGIN, COD_AAP,COD_VRSN,DES_DIALOGO,AUD_UMOD,DES_CTXUSU) VALUES(?,?,?,?,?,?)";

			// The placeholders are bound in the column order of the INSERT; index 6 is the BLOB
			// written through the LOB creator.
			jdbcTemplate.execute(insert,
					new AbstractLobCreatingPreparedStatementCallback(defaultLobHandler) {
						protected void setValues(PreparedStatement ps, LobCreator lobCreator)
								throws java.sql.SQLException, org.springframework.dao.DataAccessException {

							// Setting values
							ps.setString(1, user.getId().getCodIdlogin());
							ps.setString(2, user.getId().getCodAap());
							ps.setBigDecimal(3, user.getCodVrsn());
							ps.setString(4, user.getDesDialogo());
							// Without a modification time on the user, AUD_UMOD gets the current
							// time.
							Calendar c = Calendar.getInstance();
							if (user.getTimUmod() != null)
								c.setTime(user.getTimUmod());
							Timestamp ts = new Timestamp(c.getTimeInMillis());
							ps.setTimestamp(5, ts);

							// Serializamos la propiedad no estructurada
							byte[] usuarioSerializado = null;

							try {
								usuarioSerializado = user.getSerializedDesUsu();

							} catch (IOException e) {
								// A serialization failure surfaces as an SQLException, so the
								// insert is not executed and the caller receives a translated
								// DataAccessException.
								throw new SQLException(e);
							}

							// Ingresamos la informaciion no estructurada.
							lobCreator.setBlobAsBytes(ps, 6, usuarioSerializado);

						}
					});
		}

		// Reached only when both the cache write and the optional insert succeed.
		long milisEnd = System.currentTimeMillis();
		if (LOG.isDebugEnabled()) {
			LOG.debug("End process:" + milisEnd + " ms");
			LOG.debug("Time elapsed:" + (milisEnd - milisIni) + " ms\n***************************************");
		}
	}

	/**
	 * @see com.rensatec.jee.arq.spring.core.servicing.imc.db.ImcDao#deleteContract(com.rensatec.jee.arq.spring.core.servicing.imc.db.TqsrvconPK).
	 */
	@Transactional
	public void deleteContract(final TqsrvconPK key) {

		// A null key is ignored; nothing is removed.
		if (key == null) {
			return;
		}

		long milisIni = System.currentTimeMillis();

		String codIdLogin = key.getCodIdlogin();
		String codApp = key.getCodAap();

		if (LOG.isDebugEnabled()) {
			StringBuffer message = new StringBuffer();
			message.append("Deleting info of context associate with key");
			message.append(" COD_IDLOGIN:").append(codIdLogin);
			message.append(" COD_AAP:").append(codApp);
			LOG.debug(message.toString());
			LOG.debug("***************************************\nInit process:" + milisIni + " ms");
		}

		// Borramos del datagrid 
		String datagridKey = key.getCodIdlogin() + key.getCodAap();
		// The cache entry is removed before the database delete and independently of it. With
		// contract database access disabled, only the cached copy goes.
		this.distributedCache.removeElement(ARCHITECTURE_CONTRACT_CACHE_NAME, datagridKey);

		// The table delete runs only when the contract access property is true.
		if (configurationManager.getBooleanProperty(DEFAULT_PROPERTY_ACCESSDB_CONTRACT)) {

			final String query = "DELETE FROM QSRV.TQSRVCON WHERE COD_IDLOGIN = ? AND COD_AAP = ?";

			int result;

			// Matches both key columns. The result is the number of rows deleted, 0 when no row
			// has that key, and it is only logged.
			result = jdbcTemplate.update(query, new Object[] {
					codIdLogin,
					codApp
			});

			if (LOG.isDebugEnabled()) {
				StringBuffer message = new StringBuffer();
				message.append("Result: ").append(result);
				LOG.debug(message.toString());
			}

		}

		long milisEnd = System.currentTimeMillis();
		if (LOG.isDebugEnabled()) {
			LOG.debug("End process:" + milisEnd + " ms");
			LOG.debug("Time elapsed:" + (milisEnd - milisIni) + " ms\n*****************************************");
		}
	}

	/**
	 * @see com.rensatec.jee.arq.spring.core.servicing.imc.db.ImcDao#deleteUser(com.rensatec.jee.arq.spring.core.servicing.imc.db.TqsrvusuPK).
	 */
	@Transactional
	public void deleteUser(final TqsrvusuPK key) {

		// A null key is ignored; nothing is removed.
		if (key == null) {
			return;
		}

		long milisIni = System.currentTimeMillis();

		String codIdLogin = key.getCodIdlogin();
		String codApp = key.getCodAap();

		if (LOG.isDebugEnabled()) {
			StringBuffer message = new StringBuffer();
			message.append("Deleting info of user associate with key");
			message.append(" COD_IDLOGIN:").append(codIdLogin);
			message.append(" COD_AAP:").append(codApp);
			LOG.debug(message.toString());
			LOG.debug("***************************************\nInit process:" + milisIni + " ms");
		}

		// Borramos del datagrid 
		String datagridKey = key.getCodIdlogin() + key.getCodAap();
		// Removes the user entry under the same concatenated key that createUser and updateUser
		// store it with.
		this.distributedCache.removeElement(ARCHITECTURE_USER_CACHE_NAME, datagridKey);

		// The table delete runs only when the user access property is true.
		if (configurationManager.getBooleanProperty(DEFAULT_PROPERTY_ACCESSDB_USER)) {

			final String query = "DELETE FROM QSRV.TQSRVUSU WHERE COD_IDLOGIN = ? AND COD_AAP = ?";

			int result;

			// The deleted-row count is only written to the debug log; a count of 0 is not treated
			// as an error.
			result = jdbcTemplate.update(query, new Object[] {
					codIdLogin,
					codApp
			});

			if (LOG.isDebugEnabled()) {
				StringBuffer message = new StringBuffer();
				message.append("Result: ").append(result);
				LOG.debug(message.toString());
			}

		}

		long milisEnd = System.currentTimeMillis();
		if (LOG.isDebugEnabled()) {
			LOG.debug("End process:" + milisEnd + " ms");
			LOG.debug("Time elapsed:" + (milisEnd - milisIni) + " ms\n***************************************");
		}
	}

	/**
	 * @see com.rensatec.jee.arq.spring.core.servicing.imc.db.ImcDao#updateContract(com.rensatec.jee.arq.spring.core.servicing.imc.db.Tqsrvcon).
	 */
	@Transactional
	public void updateContract(final Tqsrvcon contract) {

		// A null contract is ignored without touching the cache or the database.
		if (contract == null) {
			return;
		}

		long milisIni = System.currentTimeMillis();

		if (LOG.isDebugEnabled()) {
			StringBuffer message = new StringBuffer();
			message.append("Updating contract associate with key");
			message.append(" COD_IDLOGIN:").append(contract.getId().getCodIdlogin());
			message.append(" COD_AAP:").append(contract.getId().getCodAap());
			LOG.debug(message.toString());
			LOG.debug("***************************************\nInit process:" + milisIni + " ms");
		}
		// Inyectamos el contracto en la cartucho NoSQL
		String datagridKey = contract.getId().getCodIdlogin() + contract.getId().getCodAap();
		// Makes the same cache call as createContract, so on the cache side an update is
		// indistinguishable from a create.
		this.distributedCache.storeElement(ARCHITECTURE_CONTRACT_CACHE_NAME, datagridKey, contract.getDesCon());

		// The UPDATE runs only when the contract access property is true.
		if (configurationManager.getBooleanProperty(DEFAULT_PROPERTY_ACCESSDB_CONTRACT)) {
			String update = "UPDATE QSRV.TQSRVCON SET COD_VRSN = ?,DES_DIALOGO = ? ,AUD_UMOD = ? ,DES_CTXCON = ? WHERE  COD_IDLOGIN = ? AND COD_AAP = ? ";

			// Placeholders 1 to 4 are the new SET values and 5 to 6 the WHERE key, matching the
			// order in the SQL text. If no row has that key, nothing changes in the table, and the
			// affected-row count is not read.
			jdbcTemplate.execute(update, new AbstractLobCreatingPreparedStatementCallback(defaultLobHandler) {
				protected void setValues(PreparedStatement ps, LobCreator lobCreator) throws SQLException, DataAccessException {
					ps.setBigDecimal(1, contract.getCodVrsn());
					ps.setString(2, contract.getDesDialogo());
					// As on insert, a missing modification time stamps AUD_UMOD with the current
					// time.
					Calendar c = Calendar.getInstance();
					if (contract.getTimUmod() != null) {
						c.setTime(contract.getTimUmod());			
					}
					Timestamp ts = new Timestamp(c.getTimeInMillis());
					ps.setTimestamp(3, ts);

					// Serializamos la propiedad no estructurada
					byte[] contractSerializado = null;
					try {
						contractSerializado = contract.getSerializedDesCon();
					} catch (IOException e) {
						throw new SQLException(e);
					}

					// Ingresamos la informaciion no estructurada
					lobCreator.setBlobAsBytes(ps, 4, contractSerializado);
					// The key columns are bound after the BLOB because they follow it in the
					// statement.
					ps.setString(5, contract.getId().getCodIdlogin());
					ps.setString(6, contract.getId().getCodAap());
				}
			});
		}

		long milisEnd = System.currentTimeMillis();
		if (LOG.isDebugEnabled()) {
			LOG.debug("End process:" + milisEnd + " ms");
			LOG.debug("Time elapsed:" + (milisEnd - milisIni) + " ms\n***************************************");
		}
	}


	/**
	 * @see com.rensatec.jee.arq.spring.core.servicing.imc.db.ImcDao#updateUser(com.rensatec.jee.arq.spring.core.servicing.imc.db.Tqsrvusu).
	 */
	@Transactional
	public void updateUser(final Tqsrvusu user) {

		// A null user is ignored without touching the cache or the database.
		if (user == null) {
			return;
		}

		long milisIni = System.currentTimeMillis();

		if (LOG.isDebugEnabled()) {
			StringBuffer message = new StringBuffer();
			message.append("Updating user associate with key");
			message.append(" COD_IDLOGIN:").append(user.getId().getCodIdlogin());
			message.append(" COD_AAP:").append(user.getId().getCodAap());
			LOG.debug(message.toString());
			LOG.debug("***************************************\nInit process:" + milisIni + " ms");
		}

		// Inyectamos el usuario en la cartucho NoSQL
		String datagridKey = user.getId().getCodIdlogin() + user.getId().getCodAap();
		// Stores the current desUsu under the login-plus-application key before any database work.
		this.distributedCache.storeElement(ARCHITECTURE_USER_CACHE_NAME, datagridKey, user.getDesUsu());

		if (configurationManager.getBooleanProperty(DEFAULT_PROPERTY_ACCESSDB_USER)) {

			String update = "UPDATE QSRV.TQSRVUSU SET COD_VRSN = ?,DES_DIALOGO = ? ,AUD_UMOD = ? ,DES_CTXUSU = ? WHERE  COD_IDLOGIN = ? AND COD_AAP = ? ";

			// Binds the four SET values first and then the two key values, in the order they
			// appear in the UPDATE text.
			jdbcTemplate.execute(update, new AbstractLobCreatingPreparedStatementCallback(defaultLobHandler) {
				protected void setValues(PreparedStatement ps, LobCreator lobCreator) throws SQLException, DataAccessException {
					ps.setBigDecimal(1, user.getCodVrsn());
					ps.setString(2, user.getDesDialogo());
					// A missing modification time stamps AUD_UMOD with the current time.
					Calendar c = Calendar.getInstance();
					if (user.getTimUmod() != null) {
						c.setTime(user.getTimUmod());
					}
					Timestamp ts = new Timestamp(c.getTimeInMillis());
					ps.setTimestamp(3, ts);

					// Serializamos la propiedad no estructurada
					byte[] usuarioSerializado = null;
					try {
						usuarioSerializado = user.getSerializedDesUsu();
					} catch (IOException e) {
						throw new SQLException(e);
					}

					// Ingresamos la informaciion no estructurada.
					lobCreator.setBlobAsBytes(ps, 4, usuarioSerializado);
					// The key columns come after the BLOB at index 4, matching the WHERE clause.
					ps.setString(5, user.getId().getCodIdlogin());
					ps.setString(6, user.getId().getCodAap());
				}
			});
		}

		long milisEnd = System.currentTimeMillis();
		if (LOG.isDebugEnabled()) {
			LOG.debug("End process:" + milisEnd + " ms");
			LOG.debug("Time elapsed:" + (milisEnd - milisIni) + " ms\n***************************************");
		}
	}

	/**
	 * @see com.rensatec.jee.arq.spring.core.servicing.imc.db.ImcDao#findContractByKey(com.rensatec.jee.arq.spring.core.servicing.imc.db.TqsrvconPK).
	 */
	public Tqsrvcon findContractByKey(final TqsrvconPK key) {

		// A null key returns null before the timed block, so no timing is logged.
		if (key == null) return null;
		long milisIni = System.currentTimeMillis();

		// The try/finally runs the elapsed-time debug lines on every return path, including the
		// early cache-hit return, and when an exception escapes.
		try {

			Tqsrvcon result = null;
			final String codIdLogin = key.getCodIdlogin();
			final String codApp = key.getCodAap();

			if (LOG.isDebugEnabled()) {
				StringBuffer message = new StringBuffer();
				message.append("Retrieving info of contract associate with key");
				message.append(" COD_IDLOGIN:").append(codIdLogin);
				message.append(" COD_AAP:").append(codApp);
				LOG.debug(message.toString());
				LOG.debug("***************************************\nInit process:" + milisIni + " ms");
			}

			// Primero buscamos en datagrid
			String datagridKey = key.getCodIdlogin() + key.getCodAap();
			// A null result is treated as a cache miss.
			Object cacheContract = this.distributedCache.getElementAsync(ARCHITECTURE_CONTRACT_CACHE_NAME, datagridKey);
			
			// On a hit, a new Tqsrvcon is built from only the cached desCon and the caller's key.
			// Version, dialog text and modification time are not set here, and the database is not
			// read.
			if (cacheContract != null) {
				result = new Tqsrvcon();
				result.setDesCon(cacheContract);
				result.setId(key);
				
				return result;
			}

			// Recuperamos el contrato
			Boolean accesoDB = configurationManager.getBooleanProperty(DEFAULT_PROPERTY_ACCESSDB_CONTRACT);

			// The result is still null at this point, so with database access disabled a cache
			// miss returns null.
			if (!Boolean.TRUE.equals(accesoDB)) {
				return result;
			}
			
			// No se encontro en el datagrid, ahora a buscar en la BBDD
			final String query = "SELECT * FROM QSRV.TQSRVCON WHERE COD_IDLOGIN = ? AND COD_AAP = ?";

			// Query para TX GET
			List<Tqsrvcon> list = jdbcTemplate.query(query,
					new Object[] {
					codIdLogin,
					codApp
			},
			contractRowMapper
					);

			// If several rows match, only the first is returned; an empty list leaves the result
			// null. A row read from the database is not put back into the cache.
			if (list != null && list.size() > 0) {
				result = list.get(0);
			}

			return result;

		} finally {
			long milisEnd = System.currentTimeMillis();
			if (LOG.isDebugEnabled()) {
				LOG.debug("End process:" + milisEnd + " ms");
				LOG.debug("Time elapsed:" + (milisEnd - milisIni) + " ms\n***************************************");
			}
		}
	}

	/**
	 * @see com.rensatec.jee.arq.spring.core.servicing.imc.db.ImcDao#findUserByKey(com.rensatec.jee.arq.spring.core.servicing.imc.db.TqsrvusuPK).
	 */
	public Tqsrvusu findUserByKey(final TqsrvusuPK key) {

		// A null key returns null before the timed block.
		if (key == null) return null;
		long milisIni = System.currentTimeMillis();

		try {

			Tqsrvusu result = null;
			final String codIdLogin = key.getCodIdlogin();
			final String codApp = key.getCodAap();

			if (LOG.isDebugEnabled()) {
				StringBuffer message = new StringBuffer();
				message.append("Retrieving info of user associate with key");
				message.append(" COD_IDLOGIN:").append(codIdLogin);
				message.append(" COD_AAP:").append(codApp);
				LOG.debug(message.toString());
				LOG.debug("***************************************\nInit process:" + milisIni + " ms");
			}

			// Primero buscamos en datagrid
			String datagridKey = key.getCodIdlogin() + key.getCodAap();
			// A null result is treated as a miss, and the method falls through to the database
			// path.
			Object cacheUser = this.distributedCache.getElementAsync(ARCHITECTURE_USER_CACHE_NAME, datagridKey);
			
			// On a hit, only desUsu and the caller's key are set on a new Tqsrvusu, and no query
			// runs.
			if (cacheUser != null) {
				result = new Tqsrvusu();
				result.setDesUsu(cacheUser);
				result.setId(key);
				
				return result;
			}

			// Recuperamos el usuario
			if (!Boolean.TRUE.equals(configurationManager.getBooleanProperty(DEFAULT_PROPERTY_ACCESSDB_USER))) {
				// Reached on a cache miss when user database access is not true; the result is
				// still null here.
				return result;
			}
			
			// No se encontro en el datagrid, ahora a buscar en la BBDD
			final String query = "SELECT * FROM QSRV.TQSRVUSU WHERE COD_IDLOGIN = ? AND COD_AAP = ?";

			// Query para TX GET
			List<Tqsrvusu> list = jdbcTemplate.query(query,
					new Object[] {
					codIdLogin,
					codApp
			},
			userRowMapper
					);

			// Only the first matching row is used, and none leaves the result null; the cache is
			// not refilled from the database.
			if (list != null && list.size() > 0) {
				result = list.get(0);
			}

			return result;

		} finally {
			long milisEnd = System.currentTimeMillis();
			if (LOG.isDebugEnabled()) {
				LOG.debug("End process:" + milisEnd + " ms");
				LOG.debug("Time elapsed:" + (milisEnd - milisIni) + " ms\n***************************************");
			}
		}
	}
}
