package com.rensatec.jee.arq.spring.core.servicing.imc.db;

import java.io.Serializable;

/**
 * Entidad de llave compuesta
 * 
 * 
 */
public class TqsrvconPK implements Serializable {

	/**
	 * Serial version UID label
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ID de transaccion de Login
	 */
	private String codIdlogin;

	/**
	 * Codigo AAP de la aplicacion o servicio que utilizó este contexto
	 */
	private String codAap;

	/**
	 * Contrutcor de la clase compuesta
	 * 
	 * @param codIdlogin
	 * @param codAap
	 */
	public TqsrvconPK(final String codIdlogin, final String codAap) {
		// There is no no-argument constructor, so both key parts are supplied when the key is
		// created. Null values are stored as given.
		this.codIdlogin = codIdlogin;
		this.codAap = codAap;
	}

	/**
	 * Obtener ID de transaccion de Login
	 * 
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
		// The Tqsrvcon text shows the key through this method, with both parts printed even when
		// null.
		builder.append("TqsrvconPK [codIdlogin=");
		builder.append(this.codIdlogin);
		builder.append(", codAap=");
		builder.append(this.codAap);
		builder.append("]");
		return builder.toString();
	}

}
