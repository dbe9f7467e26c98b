package com.rensatec.jee.arq.spring.core.host.transporte;

/**
 * No se pudo obtener una conexión del pool: está lleno o no está disponible.
 */
public class ExcepcionPoolConexionesCompleto extends ExcepcionTransporte {

	private static final long serialVersionUID = 1L;

	public ExcepcionPoolConexionesCompleto(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}
}
