package com.rensatec.jee.arq.spring.core.host;

/**
 * Interfaz que encapsula la invocación en Host de la petición transaccional especificada.
 * 
 * <P> Se usa para hacer pasos dentro de una conversación enviando al host la petición transaccional "P" y esperando respuesta transaccional "R".
 * <P> También se puede usar para invocar aisladamente.
 * 
 *
 */
public interface InvocadorTransaccion<P, R> {
	
	/**
	 * Invoca la transacción transmitiendo al host la PDU compuesta.
	 * 
	 * @param peticion Petición
	 * @return Respuesta.
	 * @throws ExcepcionTransaccion Excepción surgida en el proceso de la transacción. Indicará si es aviso,error al host,error procesamiento
	 */
	public R invocar(P peticion) throws ExcepcionTransaccion;
	
	/**
	 * Invoca la transacción transmitiendo al host la PDU compuesta, usando la caché.
	 * 
	 * @param peticion Petición
	 * @return Respuesta.
	 * @throws ExcepcionTransaccion Excepción surgida en el proceso de la transacción. Indicará si es aviso,error al host,error procesamiento.
	 */
	public R invocarCache(P peticion) throws ExcepcionTransaccion;
	
	/**
	 * Vacía la caché de la transacción.
	 * @see InvocadorTransaccion#invocarCache(Object)
	 */
	public void vaciarCache();

}
