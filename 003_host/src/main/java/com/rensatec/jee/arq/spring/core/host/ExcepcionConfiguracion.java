package com.rensatec.jee.arq.spring.core.host;

/**
 * Excepción transversal que se lanzará en el caso en que se relance una excepción relacionada con la configuración.
 *  
 *
 */
public class ExcepcionConfiguracion extends ExcepcionTransaccion {
	/**
	 * Identificador de serialización.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This is unchecked through ExcepcionTransaccion. Code catching ExcepcionTransaccion also
	 * catches configuration failures.
	 */
	public ExcepcionConfiguracion() {
		super();
	}
	
	/**
	 * @param mensaje
	 *            Mensaje personalizado.
	 */
	public ExcepcionConfiguracion(String mensaje) {
		super(mensaje);
	}

	/**
	 * @param causa
	 *            Causa de la excepción.
	 */
	public ExcepcionConfiguracion(Throwable causa) {
		// With only a cause, the message becomes the cause's toString, or null when the cause is
		// null.
		super(causa);
	}

	/**
	 * @param mensaje
	 *            Mensaje personalizado.
	 * @param causa
	 *            Causa de la excepción.
	 */
	public ExcepcionConfiguracion(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}

}
