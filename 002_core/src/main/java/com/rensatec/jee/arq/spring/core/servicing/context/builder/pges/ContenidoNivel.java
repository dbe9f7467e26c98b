package com.rensatec.jee.arq.spring.core.servicing.context.builder.pges;

import com.rensatec.jee.arq.spring.core.host.Campo;
import com.rensatec.jee.arq.spring.core.host.FilaCampoTabular;
import com.rensatec.jee.arq.spring.core.host.TipoCampo;

import java.io.Serializable;

/**
 * Content and level. Transaction, profiling data.
 * <p>
 *
 */
@FilaCampoTabular
public class ContenidoNivel implements Serializable {

	/**
	 * Default serial version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Content identifier
	 */
    @Campo(indice = 1, nombre = "COD-CONTENIDO", tipo = TipoCampo.ALFANUMERICO, longitudMaxima = 8)
	private String codContenido;

    /**
     * Level
     */
	@Campo(indice = 2, nombre = "COD-NIVEL", tipo = TipoCampo.ENTERO, longitudMaxima = 2)
	private Integer codNivel;

	/**
	 * Gets the content identifier
	 * 
	 * @return Content identifier
	 */
	public String getCodContenido() {

		return codContenido;

	}

	/**
	 * Sets the content identifier
	 * 
	 * @param codContenido Content identifier
	 */
	public void setCodContenido(String codContenido) {

		// The Campo annotation limits this value to 8 alphanumeric characters; nothing here
		// enforces it.
		this.codContenido = codContenido;

	}

	/**
	 * Gets level
	 * 
	 * @return codNivel Level
	 */
	public Integer getCodNivel() {

		return codNivel;

	}

	/**
	 * Sets level
	 * 
	 * @param codNivel Level
	 */
	public void setCodNivel(Integer codNivel) {

		// Boxed Integer, so the level may be null; the Campo annotation allows at most 2 digits.
		this.codNivel = codNivel;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {

		// Both fields are printed in Campo index order; a null field prints as "null".
		StringBuilder builder = new StringBuilder();
		builder.append("ContenidoNivel [codContenido=");
		builder.append(codContenido);
		builder.append(", codNivel=");
		builder.append(codNivel);
		builder.append("]");

		return builder.toString();

	}

}
