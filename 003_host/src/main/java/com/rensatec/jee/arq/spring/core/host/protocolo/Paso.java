package com.rensatec.jee.arq.spring.core.host.protocolo;

import com.rensatec.jee.arq.spring.core.host.Transaccion;

import java.io.Serializable;

/**
 * Paso de una conversación del protocolo.
 * <p>
 * Almacenaremos la petición y la respuesta en ese paso.
 * 
 */
public class Paso<P, R> implements Serializable	{

	/**
	 * Serializing a step also serializes peticion and respuesta, so both must be serializable.
	 */
	private static final long serialVersionUID = 2575494408294785621L;
	
	/**
	 * Identificación de este paso en la conversación.
	 */
	private int indice;
	
	private String nombre;

	private int tipo;
	
	private int subtipo;
	
	private int version;

	private P peticion;
	
	private R respuesta;

	/**
	 * Crear un paso para la conversación.
	 * 
	 * @param indice Índice del paso.
	 * @param peticion Petición usada en el paso.
	 * @param respuesta Instancia de la respuesta del host.
	 * @see Paso#indice
	 */
	public Paso(int indice, P peticion, R respuesta) {
		super();
		this.indice = indice;
		// Los datos de la transacción se toman de la anotación de la petición, si la tiene.
		if(peticion != null) {
			// Only the request's own class is checked, and Transaccion is not @Inherited. For a
			// subclass of an annotated request, or a null request, nombre stays null and tipo,
			// subtipo and version stay 0.
			Transaccion transaccion = peticion.getClass().getAnnotation(Transaccion.class);
			if(transaccion != null) {
				this.nombre = transaccion.nombre();
				this.tipo = transaccion.tipo();
				this.subtipo = transaccion.subtipo();
				this.version = transaccion.version();
			}
		}
		// The request and response are stored as given, with indice taken as passed and not
		// checked against other steps.
		this.peticion = peticion;
		this.respuesta = respuesta;
	}

	public int getIndice() {
		return indice;
	}

	public String getNombre() {
		return nombre;
	}

	public int getTipo() {
		return tipo;
	}
	
	public int getSubtipo() {
		return subtipo;
	}
	
	public int getVersion() {
		return version;
	}
	
	public P getPeticion() {
		return peticion;
	}
	
	public R getRespuesta() {
		return respuesta;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Paso [indice=");
		builder.append(indice);
		builder.append(", nombre=");
		builder.append(nombre);
		builder.append(", tipo=");
		builder.append(tipo);
		builder.append(", subtipo=");
		builder.append(subtipo);
		builder.append(", version=");
		builder.append(version);
		builder.append(", peticion=");
		builder.append(peticion);
		builder.append(", respuesta=");
		builder.append(respuesta);
		builder.append("]");
		return builder.toString();
	}
	
}
