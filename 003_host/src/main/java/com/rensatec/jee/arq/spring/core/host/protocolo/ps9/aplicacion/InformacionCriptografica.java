package com.rensatec.jee.arq.spring.core.host.protocolo.ps9.aplicacion;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Define la información criptográfica de un bloque de datos binarios.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InformacionCriptografica")
public class InformacionCriptografica implements Serializable {

	/**
	 * Constante de serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		return "InformacionCriptografica []";
	}
}
