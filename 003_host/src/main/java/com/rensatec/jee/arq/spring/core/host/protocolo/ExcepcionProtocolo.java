package com.rensatec.jee.arq.spring.core.host.protocolo;

import com.rensatec.jee.arq.spring.core.host.ExcepcionTransaccion;

/**
 * Se lanzará esta excepción si hay algún fallo en la conversación en el protocolo.
 * 
 * 
 */
public class ExcepcionProtocolo extends ExcepcionTransaccion {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Mensaje de respuesta codificado que se ha obtenido del host pero que no es satisfactorio.
	 */
	protected Object mensajeRespuestaCodificado;
	
	/**
	 * No constructor sets mensajeRespuestaCodificado. It stays null unless the thrower calls
	 * setMensajeRespuestaCodificado.
	 */
	public ExcepcionProtocolo() {
		super();
	}

	public ExcepcionProtocolo(String mensaje) {
		super(mensaje);
	}

	public ExcepcionProtocolo(Throwable t) {
		super(t);
	}

	public ExcepcionProtocolo(String mensaje, Throwable t) {
		super(mensaje, t);
	}
	
	public Object getMensajeRespuestaCodificado() {
		return mensajeRespuestaCodificado;
	}

	public void setMensajeRespuestaCodificado(Object mensajeRespuestaCodificado) {
		this.mensajeRespuestaCodificado = mensajeRespuestaCodificado;
	}

	
}
