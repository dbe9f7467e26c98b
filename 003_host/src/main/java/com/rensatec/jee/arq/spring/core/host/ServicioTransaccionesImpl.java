/*
 * Sends one PS9 transaction to the host and returns its decoded response. invocar reads
 * @Transaccion from the request class, encodes the request and records a request event. ejecutar
 * then takes the transport bean and descriptor named in configuration and performs a send-receive
 * interaction. The reply is read, decoded into the response class and recorded as a response
 * event, or a failure event is recorded and the exception rethrown. While a conversation is
 * active, each successful call is appended as a numbered step, and calls after its first are
 * encoded with limpiar set.
 */
package com.rensatec.jee.arq.spring.core.host;

import com.rensatec.jee.arq.spring.core.auditoria.AdministradorEventos;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoPeticionServicioTransacciones;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoRespuestaServicioTransacciones;
import com.rensatec.jee.arq.spring.core.host.descriptor.DescriptorConfiguracionTransporte;
import com.rensatec.jee.arq.spring.core.host.protocolo.AdministradorConversacion;
import com.rensatec.jee.arq.spring.core.host.protocolo.Conversacion;
import com.rensatec.jee.arq.spring.core.host.protocolo.Paso;
import com.rensatec.jee.arq.spring.core.host.protocolo.ps9.CodificadorPs9;
import com.rensatec.jee.arq.spring.core.host.transporte.Conexion;
import com.rensatec.jee.arq.spring.core.host.transporte.EspecificacionInteraccion;
import com.rensatec.jee.arq.spring.core.host.transporte.Interaccion;
import com.rensatec.jee.arq.spring.core.host.transporte.ModoInteraccion;
import com.rensatec.jee.arq.spring.core.host.transporte.Registro;
import com.rensatec.jee.arq.spring.core.host.transporte.Transporte;
import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

/**
 * Servicio de transacciones PS9: codifica la petición con {@link CodificadorPs9}, la envía al host
 * en modo enviar-recibir por el transporte de su configuración y decodifica la respuesta.
 * <p>
 * La configuración X de {@link Transaccion#configuracion()} se lee de las claves
 * servicioTransacciones.configuracion.X.tipoTransporte (nombre del bean {@link Transporte}, p. ej.
 * IMSConnect) y servicioTransacciones.configuracion.X.descriptor (nombre del descriptor de
 * configuración del transporte). Cada invocación registra un evento de petición y otro de
 * respuesta y, mientras haya una conversación activa, queda como un {@link Paso} de ella.
 */
public class ServicioTransaccionesImpl implements ServicioTransacciones, BeanFactoryAware {

	private static final String PREFIJO_CONFIGURACION = "servicioTransacciones.configuracion.";

	/**
	 * Protocol label placed in every request and response event.
	 */
	private static final String PROTOCOLO = "PS9";

	private ConfigurationManager configurationManager;

	private AdministradorEventos administradorEventos;

	/**
	 * Set through BeanFactoryAware and used to fetch the transport bean by the name held in
	 * configuration.
	 */
	private BeanFactory beanFactory;

	public void setConfigurationManager(ConfigurationManager configurationManager) {
		this.configurationManager = configurationManager;
	}

	public void setAdministradorEventos(AdministradorEventos administradorEventos) {
		this.administradorEventos = administradorEventos;
	}

	@Override
	public void setBeanFactory(BeanFactory beanFactory) {
		this.beanFactory = beanFactory;
	}

	@Override
	public <P, R> R invocar(Class<P> clazzP, Class<R> clazzR, P peticion) throws ExcepcionTransaccion {
		Transaccion transaccion = clazzP.getAnnotation(Transaccion.class);
		// Without the annotation there is no transaction name or configuration, so the call fails
		// before anything is encoded or recorded.
		if (transaccion == null) {
			throw new ExcepcionConfiguracion("La petición no está anotada con @Transaccion: " + clazzP.getName());
		}
		Conversacion conversacion = AdministradorConversacion.getConversacion();
		// A conversation that exists but is not active counts as none: no clearing and no step.
		boolean conversacionActiva = conversacion != null && conversacion.isActiva();
		// Clearing starts only after the first step. The first call of a conversation sends every
		// field; with two steps stored, the third request is encoded with limpiar true.
		String mensajePeticion = CodificadorPs9.codificar(peticion, conversacionActiva && !conversacion.getPasos().isEmpty());
		administradorEventos.registrar(new EventoPeticionServicioTransacciones(transaccion.nombre(), transaccion.tipo(),
				transaccion.subtipo(), transaccion.version(), PROTOCOLO, mensajePeticion));
		// Starts empty so the failure event can still be built when the error comes before any
		// reply headers are read; its warning code and description are then null.
		Map<String, String> cabeceras = Collections.emptyMap();
		try {
			String mensajeRespuesta = ejecutar(transaccion, mensajePeticion);
			CodificadorPs9.Mensaje mensaje = CodificadorPs9.leer(mensajeRespuesta);
			cabeceras = mensaje.cabeceras;
			// The message already read above is decoded into a new instance of clazzR instead of
			// parsing the text again.
			R respuesta = CodificadorPs9.decodificar(mensaje, mensajeRespuesta, clazzR);
			administradorEventos.registrar(new EventoRespuestaServicioTransacciones(transaccion.nombre(), transaccion.tipo(),
					transaccion.subtipo(), transaccion.version(), PROTOCOLO, cabeceras.get(NombreCabecera.CODIGO_AVISO.name()),
					cabeceras.get(NombreCabecera.DESCRIPCION_AVISO.name()), mensajeRespuesta));
			if (conversacionActiva) {
				// Steps are numbered from 1: an empty list gives 1, two stored steps give 3.
				conversacion.getPasos().add(new Paso<P, R>(conversacion.getPasos().size() + 1, peticion, respuesta));
			}
			return respuesta;
		} catch (RuntimeException e) {
			administradorEventos.registrar(new EventoRespuestaServicioTransacciones(transaccion.nombre(), transaccion.tipo(),
					transaccion.subtipo(), transaccion.version(), PROTOCOLO, cabeceras.get(NombreCabecera.CODIGO_AVISO.name()),
					cabeceras.get(NombreCabecera.DESCRIPCION_AVISO.name()), e));
			throw e;
		}
	}

	/**
	 * Envía el mensaje por el transporte de la configuración de la transacción y devuelve la
	 * respuesta; la interacción y la conexión se cierran siempre.
	 */
	private String ejecutar(Transaccion transaccion, String mensaje) {
		// Both the transport bean name and the descriptor name must be configured under this key,
		// or propiedad throws before any connection is opened.
		String clave = PREFIJO_CONFIGURACION + transaccion.configuracion();
		Transporte transporte = beanFactory.getBean(propiedad(clave + ".tipoTransporte"), Transporte.class);
		DescriptorConfiguracionTransporte descriptor = transporte.getDescriptorConfiguracionTransporteDesdePropiedades(propiedad(clave + ".descriptor"));
		EspecificacionInteraccion especificacion = transporte.getEspecificacionInteraccion(descriptor);
		// Send-receive mode is set because the result's message is used as the reply text.
		especificacion.setModoInteraccion(ModoInteraccion.ENVIAR_RECIBIR);
		especificacion.setNombreTransaccion(transaccion.nombre());
		Map<String, String> atributos = new HashMap<String, String>();
		// A repeated attribute name keeps the last value.
		for (Atributo atributo : transaccion.atributos()) {
			atributos.put(atributo.nombre(), atributo.valor());
		}
		especificacion.setAtributosTransaccion(atributos);
		Registro peticion = new Registro();
		peticion.setMensaje(mensaje);
		// The connection is obtained outside the try blocks, so a failed getConexion leaves
		// nothing to close. The interaction is closed before its connection, also when ejecutar
		// throws.
		Conexion conexion = transporte.getFactoriaConexiones().getConexion(transporte.getEspecificacionConexion(descriptor));
		try {
			Interaccion interaccion = conexion.crearInteraccion();
			try {
				return (String) interaccion.ejecutar(especificacion, peticion).getMensaje();
			} finally {
				interaccion.cerrar();
			}
		} finally {
			conexion.cerrar();
		}
	}

	private String propiedad(String nombre) {
		String valor = configurationManager.getProperty(nombre);
		// A missing key fails with its full name instead of passing null on to the bean lookup.
		if (valor == null) {
			throw new ExcepcionConfiguracion("Configuration property not found, property: " + nombre);
		}
		return valor;
	}
}
