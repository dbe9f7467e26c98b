package com.rensatec.jee.arq.spring.core.host.protocolo.ps9.aplicacion;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Define la estructura de datos del copy de salida.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CopySalida", propOrder = {"destino", "copy"})
public class CopySalida implements Serializable {

	/**
	 * Constante de serialVersionUID.
	 */
	private static final long serialVersionUID = 6497345421119038095L;

	/**
	 * Destino/UOW para el copy
	 */
	private Destino destino;

	/**
	 * Copy de salida
	 */
	private Object copy;

	/**
	 * Obtiene {@link #destino}
	 * 
	 * @return {@link #destino}
	 */
	public Destino getDestino() {
		return destino;
	}

	/**
	 * Establece {@link #destino}
	 * 
	 * @param destino
	 *            {@link #destino}
	 */
	public void setDestino(Destino destino) {
		this.destino = destino;
	}

	/**
	 * Obtiene {@link #copy}
	 * 
	 * @return {@link #copy}
	 */
	public Object getCopy() {
		return copy;
	}

	/**
	 * Establece {@link #copy}
	 * 
	 * @param copy
	 *            {@link #copy}
	 */
	public void setCopy(Object copy) {
		this.copy = copy;
	}

	/**
	 * Obtiene {@link #copy} apropiada a la clase especificada.
	 * 
	 * @param formato
	 *            Clase esperada de la copy.
	 * @return Copy indicada como parte de PS9 en el formato indicado o
	 *         <code>null</code> si la copy del mensaje no coincide con el
	 *         formato esperado.
	 * @param <T> tipo de datos de la clase
	 */
	public <T> T getCopy(Class<T> formato) {
		// A null class returns null instead of throwing.
		if (formato == null) {
			return null;
		}

		// isInstance is false for a null copy, so both an absent copy and one of another type
		// return null. Subtypes match: an Integer copy is returned for Number.class.
		if (formato.isInstance(this.copy)) {
			return formato.cast(this.copy);
		}

		return null;
	}

	// Hashing and equality of the copy rely on the stored object's own hashCode and equals.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((copy == null) ? 0 : copy.hashCode());
		result = prime * result + ((destino == null) ? 0 : destino.hashCode());
		return result;
	}

	// Only the exact same class can be equal. A null copy or null destino matches only null.
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		CopySalida other = (CopySalida) obj;
		if (copy == null) {
			if (other.copy != null) {
				return false;
			}
		} else if (!copy.equals(other.copy)) {
			return false;
		}
		if (destino == null) {
			if (other.destino != null) {
				return false;
			}
		} else if (!destino.equals(other.destino)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "CopySalida [destino=" + destino + ", copy=" + copy + "]";
	}
}
