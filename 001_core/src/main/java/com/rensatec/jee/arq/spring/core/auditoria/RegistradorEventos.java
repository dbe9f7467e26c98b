package com.rensatec.jee.arq.spring.core.auditoria;

import com.rensatec.jee.arq.spring.core.auditoria.evento.Evento;

/**
 * Interfaz del componente encargado de consumir los eventos registrados
 * 
 * 
 */
public interface RegistradorEventos {

	/**
	 * Registra un {@code Evento} con los datos recolectados
	 * 
	 * @param evento evento con la información recolectada
	 */
	void registrar(Evento evento);
	
}
