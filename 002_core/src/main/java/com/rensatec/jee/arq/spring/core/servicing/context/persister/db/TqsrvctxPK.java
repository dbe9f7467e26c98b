/*
 * Identifies a context row by two strings, the login code and the application code. The DAO binds
 * them as COD_IDLOGIN and COD_AAP, and ContextRowMapper fills them from the same columns.
 */
package com.rensatec.jee.arq.spring.core.servicing.context.persister.db;

import java.io.Serializable;

/**
 *llave compuesta  para identificar el objeto contexto
 *<p/>
 */
public final class TqsrvctxPK  implements Serializable{

	private static final long serialVersionUID = 1L;
	private String codIdlogin;
	private String codAap;
	/**
	 * Constructor especializado
	 * @param codIdlogin
	 * @param codAap
	 */
	public TqsrvctxPK(String codIdlogin, String codAap){
		// Values are kept as given, null included, and the DAO binds them unchanged into its WHERE
		// clauses.
		this.codIdlogin = codIdlogin;
		this.codAap =  codAap;
	}
	/**
	 * Constructor default
	 */
	public TqsrvctxPK(){
		
	}
	public String getCodIdlogin() {
		return codIdlogin;
	}
	public void setCodIdlogin(String codIdlogin) {
		this.codIdlogin = codIdlogin;
	}
	public String getCodAap() {
		return codAap;
	}
	public void setCodAap(String codAap) {
		this.codAap = codAap;
	}
	/**
	 * (non-'Javadoc'):
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Shows both fields, and its output also appears whenever a Tqsrvctx prints its id.
		StringBuilder builder = new StringBuilder();
		builder.append("TqsrvctxPK [codIdlogin=");
		builder.append(codIdlogin);
		builder.append(", codAap=");
		builder.append(codAap);
		builder.append("]");
		return builder.toString();
	}

}
