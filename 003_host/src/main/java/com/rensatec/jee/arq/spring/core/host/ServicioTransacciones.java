package com.rensatec.jee.arq.spring.core.host;

/**
 * Interfaz que encapsula la invocación en Host de la petición transaccional especificada.
 * 
 *
 */
public interface ServicioTransacciones {
	
	/**
	 * Invoca la transacción transmitiendo al host la PDU compuesta.
	 * 
	 * @param clazzP Tipología de la clase que contiene la petición.
	 * @param clazzR Tipología de la clase que contiene la respuesta.
	 * @param peticion Instancia de la clase de la petición.
	 * @return La representación de la respuesta en host.
	 * @throws ExcepcionTransaccion Excepción surgida en el proceso de la transacción. Indicará si es aviso,error al host,error procesamiento
	 */
	public <P,R> R invocar(Class<P> clazzP,Class<R> clazzR,P peticion) throws ExcepcionTransaccion;
	
}
