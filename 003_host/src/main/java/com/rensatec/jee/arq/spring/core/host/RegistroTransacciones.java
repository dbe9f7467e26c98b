package com.rensatec.jee.arq.spring.core.host;

/**
 * Registro que contiene los invocadores transaccionales
 * 
 *
 */
public interface RegistroTransacciones {
	
	/**
	 * Invocador transaccional en función de la identificación de la G.en la que se encuentra.
	 * 
	 * @param idGe Identificador de la G.en la que se encuentra.
	 * @return Invocador transaccional encargado de realizar el procesamiento de la invocación hasta efectuar el envío al host.
	 */
	public InvocadorTransaccion<?,?> getTransaccion(String idGe);
	
	/**
	 * Invocador transaccional en función de la identificación de la G.en la que se encuentra.
	 * 
	 * @param idGe Identificación de la G.en del host.
	 * @param version Versión utilizada por alguna transacción.
	 * @return Invocador transaccional encargado de realizar el procesamiento de la invocación hasta efectuar el envío al host.
	 */
	public InvocadorTransaccion<?,?> getTransaccion(String idGe, int version);

	/**
	 * Invocador transaccional en función de la identificación de la G.en la que se encuentra.
	 * 
	 * @param idGe Identificación de la G.en del host.
	 * @param tipo Tipo del mensaje.
	 * @param subtipo Subtipo del mensaje.
	 * @param version Versión utilizada por alguna transacción.
	 * @return Invocador transaccional encargado de realizar el procesamiento de la invocación hasta efectuar el envío al host.
	 */
	public InvocadorTransaccion<?,?> getTransaccion(String idGe, int tipo,
			int subtipo, int version);
	
}
