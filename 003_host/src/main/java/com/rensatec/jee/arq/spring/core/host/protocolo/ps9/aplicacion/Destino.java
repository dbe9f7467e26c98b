package com.rensatec.jee.arq.spring.core.host.protocolo.ps9.aplicacion;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Define el destino (UOW) de un copy o de unos datos preformateados devueltos por la transacción.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Destino")
public class Destino implements Serializable {

	/**
	 * Constante de serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		return "Destino []";
	}
}
