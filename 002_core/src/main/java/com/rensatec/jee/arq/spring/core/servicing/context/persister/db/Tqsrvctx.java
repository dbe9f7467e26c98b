/*
 * Holds one QSRV.TQSRVCTX row in memory: the login/application key, a version number, a dialog
 * text, the last-modified time and the context as a byte array. Column pairings come from
 * ContextRowMapper and the DAO's SQL.
 */
package com.rensatec.jee.arq.spring.core.servicing.context.persister.db;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;

/**
 * 
 * Mapeo de la tabla QSRV.TQSRVCTX
* <p/>
 */
public class Tqsrvctx implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Identificador
	 */
	private TqsrvctxPK id;
	/**
	 * Bound to COD_VRSN. The next fields map in order to DES_DIALOGO, AUD_UMOD (written as a
	 * Timestamp) and the DES_CTX binary LOB.
	 */
	private BigDecimal codVrsn;
	private String desDialogo;
	private Date timUmod;
	private byte[] desCtx;
	public TqsrvctxPK getId() {
		return id;
	}
	public void setId(TqsrvctxPK id) {
		this.id = id;
	}
	public BigDecimal getCodVrsn() {
		return codVrsn;
	}
	public void setCodVrsn(BigDecimal codVrsn) {
		this.codVrsn = codVrsn;
	}
	public String getDesDialogo() {
		return desDialogo;
	}
	public void setDesDialogo(String desDialogo) {
		this.desDialogo = desDialogo;
	}
	public Date getTimUmod() {
		return timUmod;
	}
	public void setTimUmod(Date timUmod) {
		this.timUmod = timUmod;
	}
	public byte[] getDesCtx() {
		return desCtx;
	}
	/**
	 * Stores the given array itself, so later changes to that array show through this object.
	 */
	public void setDesCtx(byte[] desCtx) {
		this.desCtx = desCtx;
	}

	/**
	 * (non-'Javadoc'):
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Tqsrvctx [id=");
		builder.append(id);
		builder.append(", codVrsn=");
		builder.append(codVrsn);
		builder.append(", desDialogo=");
		builder.append(desDialogo);
		builder.append(", timUmod=");
		builder.append(timUmod);
		builder.append(", desCtx=");
		// Arrays.toString lists every byte, so the output grows with the context size, and a null
		// array prints as null.
		builder.append(Arrays.toString(desCtx));
		builder.append("]");
		return builder.toString();
	}

}
