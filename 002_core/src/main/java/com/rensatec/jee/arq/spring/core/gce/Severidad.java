package com.rensatec.jee.arq.spring.core.gce;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Representación de una severidad
 * valores admitidos: CRITICO, ERROR y FATAL
 */
@XmlEnum
@XmlType(name = "severidad", namespace = "http://rensatec.com/spring/gce")
@Deprecated
public enum Severidad {

	/**
	 * severidad CRITICO
	 */
	CRITICO,

	/**
	 * severidad ERROR
	 */
	ERROR,

	/**
	 * severidad FATAL
	 */
	FATAL;

	/**
	 * Obtiene valor.
	 *
	 * @return valor
	 */
	public String value() {
		return this.name();
	}

	/**
	 * Obtiene la severidad a partir de su valor.
	 *
	 * @param v
	 *            v
	 * @return from value
	 */
	public static Severidad fromValue(final String v) {
		// Matches the exact, case-sensitive constant name returned by value(). An unknown name
		// throws IllegalArgumentException and null throws NullPointerException.
		return Severidad.valueOf(v);
	}

}
