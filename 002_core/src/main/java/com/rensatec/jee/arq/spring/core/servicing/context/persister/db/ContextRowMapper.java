/*
 * Turns one row of QSRV.TQSRVCTX into a Tqsrvctx. It rebuilds the composite key from COD_IDLOGIN
 * and COD_AAP and reads DES_CTX as bytes through an injected DefaultLobHandler, which must be set
 * before the first row is mapped.
 */
package com.rensatec.jee.arq.spring.core.servicing.context.persister.db;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.lob.DefaultLobHandler;

/**
 * 
 * Mapeo de resultado
 * <p/>
 */
public class ContextRowMapper implements RowMapper<Tqsrvctx>{
	/**
	 * Default
	 */
	public ContextRowMapper(){
	}
	/**
	 * DefaultLobHandler
	 */
	private DefaultLobHandler defaultLobHandler;
	
	
	public void setDefaultLobHandler(DefaultLobHandler defaultLobHandler) {
		this.defaultLobHandler = defaultLobHandler;
	}

	@Override
	/**
	 * Mapear resultado	
	 */
	public Tqsrvctx mapRow(ResultSet rs, int rowNum) throws SQLException {
		Tqsrvctx tqsrvctx  = new Tqsrvctx();
		// Columns are read by name, so the DAO's SELECT * may return them in any order.
		TqsrvctxPK key =  new TqsrvctxPK(rs.getString("COD_IDLOGIN"), rs.getString("COD_AAP"));
		tqsrvctx.setId(key);
		tqsrvctx.setCodVrsn(rs.getBigDecimal("COD_VRSN"));
		tqsrvctx.setDesDialogo(rs.getString("DES_DIALOGO"));
		// The Timestamp is stored as a Date, which Timestamp extends.
		tqsrvctx.setTimUmod(rs.getTimestamp("AUD_UMOD"));
		byte[] bytes = this.defaultLobHandler.getBlobAsBytes(rs, "DES_CTX");
		tqsrvctx.setDesCtx(bytes);
		
		return tqsrvctx;
	}

}
