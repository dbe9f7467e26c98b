/*
 * Reads, inserts, updates and deletes rows of QSRV.TQSRVCTX through a JdbcTemplate, each row keyed
 * by the login and application codes held in a TqsrvctxPK. Rows that are read become Tqsrvctx
 * objects through the injected ContextRowMapper. Writes bind DES_CTX through a LOB-creating
 * callback built on the injected DefaultLobHandler. setDataSource must run before any method,
 * setContextRowMapper before reads, and setDefaultLobHandler before inserts or updates. Each
 * public method returns at once when its argument is null.
 */
package com.rensatec.jee.arq.spring.core.servicing.context.persister.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.support.AbstractLobCreatingPreparedStatementCallback;
import org.springframework.jdbc.support.lob.DefaultLobHandler;
import org.springframework.jdbc.support.lob.LobCreator;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 *Implementacion  de Acceso a datos para la persistencia del contexto en posgre sql
 * <p/>
 */
public class ContextDaoPostGreSql implements IContextDao{
	
	/**
	 * Debug messages below are built only when debug logging is on, so key values are not
	 * concatenated otherwise.
	 */
	private static final Log LOG = LogFactory.getLog(ContextDaoPostGreSql.class);
	/** DAO del JDBC  */
	private JdbcTemplate jdbcTemplate;
	/**  LOB handler */
	private DefaultLobHandler defaultLobHandler;
	/**
	 * Por defecto
	 * */
	public ContextDaoPostGreSql(){
	}
	/**
	 * 
	 * @param contextRowMapper mapeador de filas del contexto
	 */
	public void setContextRowMapper(ContextRowMapper contextRowMapper){
		// Must be set before findContextByKey, which passes this mapper to its query.
		this.contextRowMapper  = contextRowMapper;
	}
	public void setDefaultLobHandler(DefaultLobHandler defaultLobHandler) {
		// Must be set before createContext or updateContext, whose callbacks write DES_CTX through
		// this handler.
		this.defaultLobHandler = defaultLobHandler;
	}
	/**
	 * Crea el JdbcTemplate sobre el origen de datos
	 * @param dataSource
	 */
	public void setDataSource(DataSource dataSource) {
		// Replaces any earlier template, and must be called before any DAO method, since all four
		// use jdbcTemplate.
		jdbcTemplate =  new JdbcTemplate(dataSource);
	}
	/**
	 * Mapeador de filas del contexto
	 */
	private ContextRowMapper contextRowMapper;
	
	/**
	 * Obtener el contexto
	 * @param key llave cod_idlogin, cod_aap
	 * @return o null si no existe el objeto
	 */
	@Override
	public Tqsrvctx findContextByKey(TqsrvctxPK key) {
		// A null key gives null, the same result as a key with no matching row.
		if(key == null){
			return null;
		}
		String codIdLogin = key.getCodIdlogin();
		String codApp = key.getCodAap();
		if(LOG.isDebugEnabled()){
			StringBuffer message = new StringBuffer();
			message.append("Retrieving info of context associate with key COD_IDLOGIN:")
			.append(codIdLogin).append(" COD_AAP:").append(codApp);
			LOG.debug(message.toString());
		}
		//sql
		String query = "SELECT * FROM QSRV.TQSRVCTX WHERE COD_IDLOGIN = ? AND COD_AAP = ?";
		// The two values bind in order to COD_IDLOGIN and COD_AAP. For example, key ("u1","app")
		// selects only rows where both columns equal these strings.
		List result = this.jdbcTemplate.query(query, new  Object[]{codIdLogin,codApp}, this.contextRowMapper);
		// Only the first mapped row is returned, and an empty list gives null.
		return ((result != null && result.size() > 0)? (Tqsrvctx)result.get(0) : null);
	}
	/**
	 * Crear el contexto
	 * @param ctx
	 */
	@Override
	@Transactional
	public void createContext(final  Tqsrvctx ctx) {
		// A null context is skipped with no insert. A non-null context must also have a non-null
		// id, because both the log message and the callback read it.
		if(ctx == null){
			return;
		}
		if(LOG.isDebugEnabled()){
			StringBuffer message = new StringBuffer();
			message.append("Creating  context associate with key COD_IDLOGIN:")
			.append(ctx.getId().getCodIdlogin()).append(" COD_AAP:").append(ctx.getId().getCodAap());
			LOG.debug(message.toString());
		}
		//Sql
		String insert = "INSERT INTO QSRV.TQSRVCTX (COD_IDLOGIN, COD_AAP,COD_VRSN,DES_DIALOGO,AUD_UMOD,DES_CTX) VALUES(?,?,?,?,?,?)";
		
		// The callback binds the plain columns itself and hands column 6 to the LobCreator
		// obtained from the handler.
		this.jdbcTemplate.execute(insert, new AbstractLobCreatingPreparedStatementCallback(this.defaultLobHandler) {
			protected void setValues(PreparedStatement ps, LobCreator lobCreator) throws SQLException, DataAccessException {
				ps.setString(1, ctx.getId().getCodIdlogin());
				ps.setString(2, ctx.getId().getCodAap());
				ps.setBigDecimal(3, ctx.getCodVrsn());
				ps.setString(4, ctx.getDesDialogo());
				// Copying the Date through a Calendar keeps the same millisecond value, so the
				// Timestamp marks the same instant as timUmod, which must not be null.
				Calendar c  = Calendar.getInstance();
				c.setTime(ctx.getTimUmod());
				Timestamp ts =  new Timestamp(c.getTimeInMillis());
				ps.setTimestamp(5, ts);
				// DES_CTX receives the desCtx array as a binary LOB.
				lobCreator.setBlobAsBytes(ps, 6, ctx.getDesCtx());
			}
		});
	}
	/**
	 * Actualizar el contexto
	 * @param ctx 
	 */
	@Override
	@Transactional
	public void updateContext(final  Tqsrvctx ctx) {
		if(ctx == null){
			return;
		}
		if(LOG.isDebugEnabled()){
			StringBuffer message = new StringBuffer();
			message.append("Updatign  context associate with key COD_IDLOGIN:")
			.append(ctx.getId().getCodIdlogin()).append(" COD_AAP:").append(ctx.getId().getCodAap());
			LOG.debug(message.toString());
		}
		// Placeholders run version, dialog, timestamp, LOB, then the two key columns, and the
		// callback indexes 1 to 6 must follow this order.
		String update = "UPDATE QSRV.TQSRVCTX SET COD_VRSN = ?,DES_DIALOGO = ? ,AUD_UMOD = ? ," +
				"DES_CTX = ? " +
				"\tWHERE  COD_IDLOGIN = ? AND COD_AAP = ? ";
		// If no row matches the key, the statement changes nothing and nothing here reports it,
		// since the row count from execute is not read.
		this.jdbcTemplate.execute(update, new AbstractLobCreatingPreparedStatementCallback(this.defaultLobHandler) {
			protected void setValues(PreparedStatement ps, LobCreator lobCreator) throws SQLException, DataAccessException {
				ps.setBigDecimal(1, ctx.getCodVrsn());
				ps.setString(2, ctx.getDesDialogo());
				Calendar c  = Calendar.getInstance();
				c.setTime(ctx.getTimUmod());
				Timestamp ts =  new Timestamp(c.getTimeInMillis());
				ps.setTimestamp(3, ts);
				lobCreator.setBlobAsBytes(ps, 4, ctx.getDesCtx());
				// Key values go last, matching the WHERE clause after the SET list.
				ps.setString(5, ctx.getId().getCodIdlogin());
				ps.setString(6, ctx.getId().getCodAap());
			}
		});
		
	}
	/**
	 * Eliminar Contexto
	 * @param key llave cod_idlogin, cod_aap
	 */
	@Override
	@Transactional
	public void deleteContext(TqsrvctxPK key) {
		if(key == null){
			return;
		}
		String codIdLogin = key.getCodIdlogin();
		String codApp = key.getCodAap();
		if(LOG.isDebugEnabled()){
			StringBuffer message = new StringBuffer();
			message.append("Deleting info of context associate with key COD_IDLOGIN:")
			.append(codIdLogin).append(" COD_AAP:").append(codApp);
			LOG.debug(message.toString());
		}
		//sql
		String query = "DELETE FROM QSRV.TQSRVCTX WHERE COD_IDLOGIN = ? AND COD_AAP = ?";
		// The returned count is the number of rows deleted, 0 when none matched, and it is only
		// logged.
		int result = this.jdbcTemplate.update(query, new  Object[]{codIdLogin,codApp});
		if(LOG.isDebugEnabled()){
			StringBuffer message = new StringBuffer();
			message.append("Result: ").append(result);
			LOG.debug(message.toString());
		}
		
	}

}
