package com.rensatec.jee.arq.spring.core.gce;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Representación de un código de error, tiene la siguiente estructura:
 * Aplicación - Módulo - Secuencia
 */

@XmlType(name = "codigoError", namespace = "http://rensatec.com/spring/gce", propOrder = { "codigoAplicacion",
		"codigoModulo", "secuencia" })
@XmlAccessorType(XmlAccessType.FIELD)
@Deprecated
public class CodigoError implements Serializable {

	/**
	 * Serial Version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Código de la aplicación que genera el error.
	 */
	@XmlElement(name = "codigoAplicacion")
	private String codigoAplicacion;

	/**
	 * Código del módulo que genera el error.
	 */
	@XmlElement(name = "codigoModulo")
	private String codigoModulo;

	/**
	 * Secuencia del error.
	 */
	@XmlElement(name = "secuencia")
	private int secuencia;

	/**
	 * Instancia un nuevo codigo error.
	 */
	CodigoError() {
	}

	// With XmlAccessType.FIELD, JAXB binds the fields directly and does not go through these
	// setters.
	public void setCodigoAplicacion(final String codigoAplicacion) {
		this.codigoAplicacion = codigoAplicacion;
	}

	public void setCodigoModulo(final String codigoModulo) {
		this.codigoModulo = codigoModulo;
	}

	public void setSecuencia(final int secuencia) {
		this.secuencia = secuencia;
	}

	// No argument is checked. Null codes are stored as given and show up as "null" in toString.
	public CodigoError(final String codigoAplicacion, final String codigoModulo, final int secuencia) {
		this.codigoAplicacion = codigoAplicacion;
		this.codigoModulo = codigoModulo;
		this.secuencia = secuencia;
	}

	/**
	 * Obtiene código aplicación.
	 *
	 * @return código aplicación
	 */
	public String getCodigoAplicacion() {
		return this.codigoAplicacion;
	}

	/**
	 * Obtiene código modulo.
	 *
	 * @return código modulo
	 */
	public String getCodigoModulo() {
		return this.codigoModulo;
	}

	/**
	 * Obtiene secuencia.
	 *
	 * @return secuencia
	 */
	public int getSecuencia() {
		return this.secuencia;
	}

	@Override
	public String toString() {
		// Builds Aplicación-Módulo-Secuencia with the sequence zero-padded to three digits.
		// ("APP", "MOD", 7) gives "APP-MOD-007", and 1234 prints in full as "APP-MOD-1234".
		return String.format("%1$s-%2$s-%3$03d", this.codigoAplicacion, this.codigoModulo, this.secuencia);
	}
}
