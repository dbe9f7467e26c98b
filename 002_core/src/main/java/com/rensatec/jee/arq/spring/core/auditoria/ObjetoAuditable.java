package com.rensatec.jee.arq.spring.core.auditoria;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Datos con la información de un objeto o dato de una invocación de un componente MBP que es auditable.
 * 
 * 
 */
public class ObjetoAuditable {

	/**
	 * Nombre de la entrada.
	 */
	private String nombre;

	/**
	 * Tipo de la entrada.
	 */
	private Type tipo;

	/**
	 * Si se omite o no en la serialización.
	 */
	private boolean omitir;
	
	/**
	 * Transformador específico para este campo.
	 */
	private TransformadorDatoAuditable transformador;

	/**
	 * Lista de campos a omitir si se trata de un dato complejo.
	 */
	private List<String> camposOmitidos;
	
	/**
	 * @param nombre
	 *            nombre a establecer
	 */
	void setNombre(String nombre) {
		// Setters are package-private, so only classes in this package fill in these entries.
		this.nombre = nombre;
	}

	/**
	 * @param tipo
	 *            tipo to set
	 */
	void setTipo(Type tipo) {
		this.tipo = tipo;
	}

	/**
	 * @param omitir
	 *            omitir to set
	 */
	void setOmitir(boolean omitir) {
		this.omitir = omitir;
	}

	/**
	 * @param transformador
	 *            transformador to set
	 */
	void setTransformador(TransformadorDatoAuditable transformador) {
		this.transformador = transformador;
	}

	/**
	 * @param camposOmitidos
	 *            camposOmitidos to set
	 */
	void setCamposOmitidos(List<String> camposOmitidos) {
		this.camposOmitidos = camposOmitidos;
	}

	/**
	 * @return nombre
	 */
	public String getNombre() {
		return nombre;
	}

	/**
	 * @return tipo
	 */
	public Type getTipo() {
		return tipo;
	}

	/**
	 * @return omitir
	 */
	public boolean isOmitir() {
		// When true, the entry is left out of serialization.
		return omitir;
	}

	/**
	 * @return transformador
	 */
	public TransformadorDatoAuditable getTransformador() {
		return transformador;
	}

	/**
	 * @return camposOmitidos
	 */
	public List<String> getCamposOmitidos() {
		// Returns the stored list itself, so changes made by the caller affect this object.
		return camposOmitidos;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		// camposOmitidos is printed as the list itself, so its contents appear in the output.
		return new StringBuilder().append("ObjetoAuditable [nombre=").append(nombre).append(", tipo=").append(tipo)
				.append(", omitir=").append(omitir).append(", transformador=").append(transformador)
				.append(", camposOmitidos=").append(camposOmitidos).append("]").toString();
	}




}
