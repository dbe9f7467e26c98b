package com.rensatec.jee.arq.spring.core.servicing.imc.db;

import java.io.Serializable;

@SuppressWarnings("squid:S2176")
public class TqsrvusuPK implements Serializable {

	/**
	 * Serial version UID label
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ID de transaccion de Login
	 */
	private String codIdlogin;

	/**
	 * Codigo AAP de la aplicacion o servicio
	 */
	private String codAap;

	/**
	 * Contrutcor de la clase compuesta
	 * 
	 * @param codIdlogin
	 * @param codAap
	 */
	public TqsrvusuPK(final String codIdlogin, final String codAap) {
		// There is no no-argument constructor, so both key parts are given when the key is
		// created. Null is stored unchanged.
		this.codIdlogin = codIdlogin;
		this.codAap = codAap;
	}

	/**
	 * @return the codIdlogin
	 */
	public String getCodIdlogin() {
		return codIdlogin;
	}

	/**
	 * @param codIdlogin
	 *            the codIdlogin to set
	 */
	public void setCodIdlogin(String codIdlogin) {
		this.codIdlogin = codIdlogin;
	}

	/**
	 * @return the codAap
	 */
	public String getCodAap() {
		return codAap;
	}

	/**
	 * @param codAap
	 *            the codAap to set
	 */
	public void setCodAap(String codAap) {
		this.codAap = codAap;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		// Tqsrvusu prints its key through this method, so both parts appear even when null.
		builder.append("TqsrvusuPK [codIdlogin=");
		builder.append(this.codIdlogin);
		builder.append(", codAap=");
		builder.append(this.codAap);
		builder.append("]");
		return builder.toString();
	}

}
