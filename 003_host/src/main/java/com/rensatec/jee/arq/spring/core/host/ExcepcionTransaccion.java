package com.rensatec.jee.arq.spring.core.host;

/**
 * Excepción transversal que se lanzará en el caso en que se relance una excepción relacionada con el tratamiento de la transacción.
 *  
 *
 */
public class ExcepcionTransaccion extends RuntimeException {
	/**
	 * Identificador de serialización.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This is unchecked, so the throws clauses of InvocadorTransaccion and ServicioTransacciones
	 * document it without forcing callers to catch it.
	 */
	public ExcepcionTransaccion() {
		super();
	}
	
	/**
	 * @param mensaje
	 *            Mensaje personalizado.
	 */
	public ExcepcionTransaccion(String mensaje) {
		super(mensaje);
	}

	/**
	 * @param causa
	 *            Causa de la excepción.
	 */
	public ExcepcionTransaccion(Throwable causa) {
		super(causa);
	}

	/**
	 * @param mensaje
	 *            Mensaje personalizado.
	 * @param causa
	 *            Causa de la excepción.
	 */
	public ExcepcionTransaccion(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}

}
