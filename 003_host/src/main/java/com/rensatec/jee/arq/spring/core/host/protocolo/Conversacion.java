package com.rensatec.jee.arq.spring.core.host.protocolo;

import com.rensatec.jee.arq.spring.core.host.ExcepcionConfiguracion;

import java.io.Serializable;
import java.util.List;

/**
 * Conversación para los protocolos con PDU agrupada en pasos.
 * 
 */
public interface Conversacion extends Serializable {
	
	/**
	 * Iniciar la conversación.
	 * @throws ExcepcionConfiguracion Cuando hay algún problema con la configuración que no permite la existencia de una conversación.
	 * @throws ExcepcionProtocolo Cuando hay una excepción con la traza del protocolo / conversación.
	 */
	public void iniciar() throws ExcepcionConfiguracion, ExcepcionProtocolo;
	
	/**
	 * Obtener el resumen de los diferentes pasos realizados en esta conversación hasta el momento.
	 * 
	 * @return Pasos realizados hasta el momento en esta conversación.
	 */
	public List<Paso<?,?>> getPasos();
	
	/**
	 * Obtener el primer paso realizado en la conversación.
	 * @return Primer paso en la conversación.
	 */
	public Paso<?,?> getPrimerPaso();

	/**
	 * Obtener el último paso realizado en la conversación.
	 * @return Último paso en la conversación.
	 */
	public Paso<?,?> getUltimoPaso();
	
	/**
	 * Libera el recurso de la conversación.
	 */
	public void finalizar();
	
	/**
	 * Validar si la conversación continua activa
	 * @return True si continua activa la conversación
	 */
	public boolean isActiva();
	
}
