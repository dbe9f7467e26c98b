package com.rensatec.jee.arq.spring.core.host.protocolo;

import java.util.List;

/**
 * Excepción derivada de Respuesta a host, que permite lanzar como excepción los avisos devueltos por el host.
 * <p>
 * Debemos heredar en una clase concreta en el Servicio/Microservicio.
 * 
 */
public abstract class ExcepcionRespuestaHostAvisos extends ExcepcionRespuestaHost {

	private static final long serialVersionUID = 1L;

	/**
	 * This is abstract, so a concrete subclass must provide getAvisos. Fields and getMessage come
	 * from ExcepcionRespuestaHost.
	 */
	public ExcepcionRespuestaHostAvisos() {
		super();
	}
	
	public ExcepcionRespuestaHostAvisos(String codigoRetorno,
			String codigoError, String aplicacionError, String descripcionError) {
		super(codigoRetorno, codigoError, aplicacionError, descripcionError);
	}

	/**
	 * Obtener los avisos de Host que provocaron el error en host, para presentarlos al usuario.
	 * @return Avisos de host.
	 */
	public abstract List<? extends Aviso> getAvisos();

}
