package com.rensatec.jee.arq.spring.core.auditoria;

import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoLibre;
import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Entry point for application code to record audit data. Every call is delegated to
 * AdministradorEventos.
 */
@Component
public class ServicioAuditoria {

    @Autowired
    protected ConfigurationManager configurationManager;
    
	/**
	 * Instancia del gestor de eventos.
	 */
	@Autowired
	private AdministradorEventos administradorEventos;
	
	/**
	 * Registra un evento libre, sin ningún tipo de formato especial, con los argumentos que se desee.
	 * 
	 * @param descripcion
	 *            Descripción del evento
	 * @param objeto
	 *            argumentos del evento
	 */
	public void registrarEventoLibre(String descripcion, Object objeto) {
		// The description and object are wrapped unchanged in an EventoLibre.
		administradorEventos.registrar(new EventoLibre(descripcion, objeto));
	}
        
	/**
	 * Asigna datos de monitorización de aplicaciones.
	 * 
	 * @param key
	 * 	Identificador con posición numérica para el dato a asignar
	 * @param value
	 * 	Valor del dato asignado al identificador correspondiente
	 */
        public void registerApplicationMonitoringData(int key, String value) {
            // The key and value are passed through unchanged to the event manager.
            administradorEventos.registerApplicationMonitoringData(key, value);
        }
        
}
