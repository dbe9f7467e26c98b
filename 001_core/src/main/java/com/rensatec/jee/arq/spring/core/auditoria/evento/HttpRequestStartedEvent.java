package com.rensatec.jee.arq.spring.core.auditoria.evento;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

/**
 * Evento HTTP de petición. Contiene la solicitud de petición HTTP.
 */
public class HttpRequestStartedEvent extends Evento {

	/**
	 * Kept by reference; nothing is read from the request when the event is built.
	 */
	private HttpServletRequest request;

	/**
	 * Crea el evento con el momento actual e instala el tipo de evento
	 * con "PETICION".
	 * 
	 */
	public HttpRequestStartedEvent(HttpServletRequest request) {
		super(TipoEvento.PETICION, Accion.HTTP_REQUEST);
		this.request = request;
	}

	/**
	 * Crea el evento con el momento indicado e instala el tipo de evento
	 * con "PETICION".
	 * 
	 */
	public HttpRequestStartedEvent(Date timestamp, HttpServletRequest request) {
		super(timestamp, TipoEvento.PETICION, Accion.HTTP_REQUEST);
		this.request = request;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	@Override
	public String toString() {
		// Shows only the request's own toString, not its headers or parameters.
		return "HttpRequestStartedEvent [timestamp=" + timestamp + ", tipo=" + tipo
				+ ", accion=" + accion + ", request=" + request + "]";
	}

}
