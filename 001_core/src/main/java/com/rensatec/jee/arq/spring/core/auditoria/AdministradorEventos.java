package com.rensatec.jee.arq.spring.core.auditoria;

import com.rensatec.jee.arq.spring.core.auditoria.evento.Evento;

/**
 * Interfaz del componente de registro de eventos. Contiene métodos para
 * registrar eventos ({@code Evento}) y activar o desactivar la recolección de
 * datos.
 * 
 * 
 */
public interface AdministradorEventos {

	/**
	 * Permite registrar mensajes genéricos / de monitorización de la aplicación.
	 * 
	 * @param gravedad nivel del problema, para discernir distintos tipos de
	 *                 severidad
	 * @param mensaje  texto del mensaje a registrar
	 */
	void registerApplicationMonitoringData(int gravedad, String mensaje);

	/**
	 * Registra un evento.
	 * 
	 * @param evento el evento a registrar
	 */
	void registrar(Evento evento);

	/**
	 * Activa el registro de eventos para la hebra actual.
	 * 
	 */
	void activarRegistroEventosParaHebraActual();

	/**
	 * Desactiva el registro de eventos para la hebra actual.
	 * 
	 */
	void desactivarRegistroEventosParaHebraActual();

}
