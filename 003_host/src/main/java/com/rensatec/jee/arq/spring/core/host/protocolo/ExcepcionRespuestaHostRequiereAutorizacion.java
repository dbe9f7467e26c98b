package com.rensatec.jee.arq.spring.core.host.protocolo;

import java.util.List;

/**
 * Excepción derivada de Respuesta a host, que indica que es necesario solicitar autorización,
 * identificando los motivos por los que se requiere.
 * <p>
 * Debemos heredar en una clase concreta en el Servicio/Microservicio.
 * 
 */
public abstract class ExcepcionRespuestaHostRequiereAutorizacion extends ExcepcionRespuestaHost {
	
	private static final long serialVersionUID = 1L;

	/**
	 * This is abstract, so only a concrete subclass supplying getMotivos can be thrown. Message
	 * formatting comes from ExcepcionRespuestaHost#getMessage.
	 */
	public ExcepcionRespuestaHostRequiereAutorizacion() {
		super();
	}
	
	public ExcepcionRespuestaHostRequiereAutorizacion(String codigoRetorno,
			String codigoError, String aplicacionError, String descripcionError) {
		super(codigoRetorno, codigoError, aplicacionError, descripcionError);
	}

	/**
	 * Obtener los motivos de esta excepción que requieren autorización.
	 * @return Motivos de la excepción Requiere Autorización.
	 */
	public abstract List<? extends Motivo> getMotivos();

}
