/*
 * Protocol exception raised when another conversation is started while an earlier one is still
 * open. It carries that earlier conversation so a caller can reach it through
 * getConversacionPrevia.
 */
package com.rensatec.jee.arq.spring.core.host.protocolo;

/**
 * Se lanzará esta excepción si existe una conversación previa en curso y se inicia otra conversación sin haber
 * finalizado la anterior.
 * 
 */
public class ExcepcionConversacionPreviaNoFinalizada extends ExcepcionProtocolo {

	private static final long serialVersionUID = 1L;
	
	private Conversacion conversacionPrevia;
	
	/**
	 * The three shorter constructors all chain to the four-argument one, passing null for the
	 * omitted message or cause.
	 */
	public ExcepcionConversacionPreviaNoFinalizada(Conversacion conversacionPrevia) {
		this(conversacionPrevia, null, null);
	}

	public ExcepcionConversacionPreviaNoFinalizada(Conversacion conversacionPrevia, String mensaje) {
		this(conversacionPrevia, mensaje, null);
	}
	
	public ExcepcionConversacionPreviaNoFinalizada(Conversacion conversacionPrevia, Throwable t) {
		this(conversacionPrevia, null, t);
	}
	
	public ExcepcionConversacionPreviaNoFinalizada(Conversacion conversacionPrevia, String mensaje, Throwable t) {
		super(mensaje, t);
		this.conversacionPrevia = conversacionPrevia;
	}

	public Conversacion getConversacionPrevia() {
		return conversacionPrevia;
	}

	/**
	 * The text lists only the previous conversation; the message and the cause are left out.
	 */
	@Override
	public String toString() {
		return "ExcepcionConversacionPreviaNoFinalizada [conversacionPrevia="
				+ conversacionPrevia + "]";
	}

}
