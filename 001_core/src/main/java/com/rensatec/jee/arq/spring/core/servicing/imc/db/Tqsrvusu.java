package com.rensatec.jee.arq.spring.core.servicing.imc.db;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;

@SuppressWarnings("squid:S3008")
public class Tqsrvusu implements Serializable {

	/**
	 * Serial version UID label
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ID en base de datos
	 */
	private TqsrvusuPK id;

	/**
	 * Codigo de version
	 */
	private BigDecimal codVrsn;

	/**
	 * Nombre del dialogo
	 */
	private String desDialogo;

	/**
	 * Fecha del registro
	 */
	private Date timUmod;

	/**
	 * Objeto serializable
	 */
	private Object desUsu;

	/**
	 * Obtener llave compuesta
	 * 
	 * @return the id
	 */
	public TqsrvusuPK getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(TqsrvusuPK id) {
		this.id = id;
	}

	/**
	 * @return the codVrsn
	 */
	public BigDecimal getCodVrsn() {
		return codVrsn;
	}

	/**
	 * @param codVrsn
	 *            the codVrsn to set
	 */
	public void setCodVrsn(BigDecimal codVrsn) {
		this.codVrsn = codVrsn;
	}

	/**
	 * @return the desDialogo
	 */
	public String getDesDialogo() {
		return desDialogo;
	}

	/**
	 * @param desDialogo
	 *            the desDialogo to set
	 */
	public void setDesDialogo(String desDialogo) {
		this.desDialogo = desDialogo;
	}

	/**
	 * @return the timUmod
	 */
	public Date getTimUmod() {
		return timUmod;
	}

	/**
	 * @param timUmod
	 *            the timUmod to set
	 */
	public void setTimUmod(Date timUmod) {
		this.timUmod = timUmod;
	}

	/**
	 * @return the desUsu
	 */
	public Object getDesUsu() {
		return desUsu;
	}

	/**
	 * @param desUsu
	 *            the desUsu to set
	 */
	public void setDesUsu(Object desUsu) {
		this.desUsu = desUsu;
	}

	/**
	 * Obtener objeto de usuario serializado
	 * 
	 * @return
	 * @throws IOException
	 */
	public byte[] getSerializedDesUsu() throws IOException {
		// desUsu and all it references must be Serializable, or writeObject throws
		// NotSerializableException.
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The stream header is written here, so a null desUsu still yields a non-empty array
		// holding the header and a null marker.
		ObjectOutput out = new ObjectOutputStream(bos);
		out.writeObject(this.desUsu);
		// Java serialization format: only Java deserialization of compatible classes can rebuild
		// the object from these bytes.
		return bos.toByteArray();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("Tqsrvusu [id=");
		builder.append(this.id);
		builder.append(", codVrsn=");
		builder.append(this.codVrsn);
		builder.append(", desDialogo=");
		builder.append(this.desDialogo);
		builder.append(", timUmod=");
		builder.append(this.timUmod);
		builder.append(", desUsu=");
		// desUsu is printed through its own toString, so its content decides what appears in this
		// text.
		builder.append(this.desUsu);
		builder.append("]");
		return builder.toString();
	}

}
