package com.rensatec.jee.arq.spring.core.host.protocolo;

import com.rensatec.jee.arq.spring.core.host.ExcepcionConfiguracion;
import com.rensatec.jee.arq.spring.core.servicing.context.ContextProvider;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Administrador de conversaciones, que permite el manejo estático de la conversación existente en la request en curso.
 * <p>
 * La conversación se guarda en el contexto de conector de la invocación en curso, bajo una clave fija,
 * y se recupera en cada request. Así se puede invocar al método estático
 * {@link AdministradorConversacion#getConversacion()} y obtener la conversación en curso.
 */
@Component 
public final class AdministradorConversacion {
	
	/**
	 * Identificador de clave unívoco para los objetos del contexto que conforman una conversación en un servicio de consulta.
	 */
	private static final String CLAVE_SESION_CONVERSACION = AdministradorConversacion.class.getName() + ".conversacion";
	
	@Autowired
	private ContextProvider contextProvider;
	
	/**
	 * This is set in postConstruct so the static getConversacion works without an injected
	 * reference. A later instance of this component replaces it.
	 */
	private static AdministradorConversacion INSTANCIA;
	
	@PostConstruct
	protected void postConstruct() {
		AdministradorConversacion.INSTANCIA = this;
	}
	
	private Conversacion _getConversacion ()	{
		// The container is stored per invocation in the connector context, so each request sees
		// its own. The first call in a request creates and registers an empty one.
		ContenedorConversacion conversacion = contextProvider.getInvocationContext().getConnectorContext().getProperty(CLAVE_SESION_CONVERSACION, ContenedorConversacion.class);
		if(conversacion == null)	{
			conversacion = new ContenedorConversacion();
			contextProvider.getInvocationContext().getConnectorContext().setProperty(CLAVE_SESION_CONVERSACION, conversacion);
		}
		return conversacion;
	}
	
	/**
	 * Conversación transitoria que se introducirá en el contexto, de tal forma que de cara al usuario de este administrador
	 * siempre se presentará una conversación al 'getConversacion'.
	 * <p> Delega todos sus métodos en la conversación concreta que contenga; si no contiene ninguna,
	 * las actuaciones quedan abortadas.
	 */
	public class ContenedorConversacion implements Conversacion	{

		private static final long serialVersionUID = 3500482747963918957L;
		
		/**
		 * This stays null until setConversacionDelegada is called. Until then the container
		 * behaves as an empty, inactive conversation: no steps, null first and last step, and
		 * iniciar and finalizar do nothing.
		 */
		private Conversacion conversacionDelegada;
		
		/**
		 * Only the enclosing manager creates containers.
		 */
		private ContenedorConversacion() {}

		@Override
		public void iniciar()
				throws ExcepcionConfiguracion, ExcepcionProtocolo {
			if(conversacionDelegada == null)	{
				return;
			}
			conversacionDelegada.iniciar();
		}

		@Override
		public List<Paso<?, ?>> getPasos() {
			if(conversacionDelegada == null)	{
				// A new list is returned each time, so additions to it are lost.
				return new ArrayList<Paso<?,?>>();
			}
			return conversacionDelegada.getPasos();
		}

		@Override
		public Paso<?, ?> getPrimerPaso() {
			if(conversacionDelegada == null)	{
				return null;
			}
			return conversacionDelegada.getPrimerPaso();
		}

		@Override
		public Paso<?, ?> getUltimoPaso() {
			if(conversacionDelegada == null)	{
				return null;
			}
			return conversacionDelegada.getUltimoPaso();
		}

		@Override
		public void finalizar() {
			if(conversacionDelegada == null)	{
				return;
			}
			conversacionDelegada.finalizar();
			// Removing the property makes the next getConversacion in this invocation create a
			// fresh, empty container. Nothing is removed when no delegate was set.
			if(contextProvider != null)	{
				contextProvider.getInvocationContext().getConnectorContext().removeProperty(CLAVE_SESION_CONVERSACION);
			}
		}

		@Override
		public boolean isActiva() {
			if(conversacionDelegada == null)	{
				return false;
			}
			return conversacionDelegada.isActiva();
		}

		public Conversacion getConversacionDelegada() {
			return conversacionDelegada;
		}

		public void setConversacionDelegada(Conversacion conversacionDelegada) {
			this.conversacionDelegada = conversacionDelegada;
		}

		@Override
		public String toString() {
			return "ContenedorConversacion [conversacionDelegada="
					+ conversacionDelegada + "]";
		}
		
	}
	
	/**
	 * Devuelve la conversación en curso.
	 * Si el administrador todavía no se ha inicializado, devolverá null.
	 * @return Conversación en curso.
	 */
	public static Conversacion getConversacion()	{
		// This is null until Spring has run postConstruct on the component.
		if(INSTANCIA == null) {
			return null;
		}
		return INSTANCIA._getConversacion();
	}
		
}
