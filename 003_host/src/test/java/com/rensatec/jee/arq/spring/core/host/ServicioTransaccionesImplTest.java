/*
 * Runs two ServicioTransaccionesImpl invocations inside one method marked @Conversacional, proxied
 * by Spring AOP with InterceptorConversacional, over a fake transport registered as the bean
 * "Falso". Configuration and event handling are dynamic proxies backed by a property map and an
 * event list. The test then checks the recorded steps, the exact request texts sent in each step,
 * the values set on the interaction specification, how often close was called and which events
 * were published.
 */
package com.rensatec.jee.arq.spring.core.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.rensatec.jee.arq.spring.core.auditoria.AdministradorEventos;
import com.rensatec.jee.arq.spring.core.auditoria.evento.Evento;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoRespuestaServicioTransacciones;
import com.rensatec.jee.arq.spring.core.host.descriptor.DescriptorConfiguracionTransporte;
import com.rensatec.jee.arq.spring.core.host.protocolo.AdministradorConversacion;
import com.rensatec.jee.arq.spring.core.host.protocolo.Conversacional;
import com.rensatec.jee.arq.spring.core.host.protocolo.InterceptorConversacional;
import com.rensatec.jee.arq.spring.core.host.protocolo.Paso;
import com.rensatec.jee.arq.spring.core.host.transporte.Conexion;
import com.rensatec.jee.arq.spring.core.host.transporte.EspecificacionConexion;
import com.rensatec.jee.arq.spring.core.host.transporte.EspecificacionInteraccion;
import com.rensatec.jee.arq.spring.core.host.transporte.FactoriaConexiones;
import com.rensatec.jee.arq.spring.core.host.transporte.Interaccion;
import com.rensatec.jee.arq.spring.core.host.transporte.ModoInteraccion;
import com.rensatec.jee.arq.spring.core.host.transporte.Registro;
import com.rensatec.jee.arq.spring.core.host.transporte.Transporte;
import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;
import com.rensatec.jee.arq.spring.core.servicing.context.ContextProvider;
import com.rensatec.jee.arq.spring.core.servicing.context.InvocationContext;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.aop.support.DefaultPointcutAdvisor;
import org.springframework.aop.support.annotation.AnnotationMatchingPointcut;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Dos transacciones dentro de un método conversacional, por un transporte falso.
 */
public class ServicioTransaccionesImplTest {

	/**
	 * The header line "PS9 TRX1 1 1 1" is built from nombre, tipo, subtipo and version. The "cfg"
	 * configuration matches the property keys set in the test, and the canal=web attribute reaches
	 * setAtributosTransaccion as a one-entry map.
	 */
	@Transaccion(nombre = "TRX1", tipo = 1, subtipo = 1, version = 1, configuracion = "cfg", respuesta = Respuesta.class,
			atributos = @Atributo(nombre = "canal", valor = "web"))
	public static class Peticion {
		/**
		 * With width 8, "jdoe" is sent as "jdoe" plus four spaces.
		 */
		@Campo(indice = 1, nombre = "USUARIO", tipo = TipoCampo.ALFANUMERICO, longitudMaxima = 8)
		String usuario = "jdoe";
		/**
		 * With limpiar = false, "01" is sent unchanged in both steps.
		 */
		@Campo(indice = 2, nombre = "CANAL", tipo = TipoCampo.ALFANUMERICO, longitudMaxima = 2, limpiar = false)
		String canal = "01";
	}

	/**
	 * Only the CODIGO_RETORNO header is read, so the fake reply's OK_COMMIT ends up here.
	 */
	public static class Respuesta {
		@Cabecera(nombre = NombreCabecera.CODIGO_RETORNO)
		String codigoRetorno;
	}

	/** Transporte, factoría, conexión e interacción a la vez: guarda lo enviado y contesta OK_COMMIT. */
	static class TransporteFalso implements Transporte, FactoriaConexiones, Conexion, Interaccion {
		/**
		 * Maps each setter name called on the specification proxy to its first argument; a
		 * repeated setter keeps only its last value.
		 */
		final Map<String, Object> especificacion = new HashMap<String, Object>();
		/**
		 * Request texts in the order ejecutar received them.
		 */
		final List<String> mensajes = new ArrayList<String>();
		/**
		 * One counter for both Conexion.cerrar and Interaccion.cerrar, because a single method
		 * implements both.
		 */
		int cierres;

		public DescriptorConfiguracionTransporte getDescriptorConfiguracionTransporteDesdePropiedades(String nombre) {
			// The name is ignored and an empty anonymous descriptor is returned.
			return new DescriptorConfiguracionTransporte() {
				private static final long serialVersionUID = 1L;
			};
		}

		public EspecificacionConexion getEspecificacionConexion(DescriptorConfiguracionTransporte descriptor) {
			// The fake connection never reads its specification, so null is enough here.
			return null;
		}

		public EspecificacionInteraccion getEspecificacionInteraccion(DescriptorConfiguracionTransporte descriptor) {
			// Each call on the proxy stores its name and first argument in especificacion.
			return (EspecificacionInteraccion) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { EspecificacionInteraccion.class },
					(proxy, metodo, argumentos) -> especificacion.put(metodo.getName(), argumentos[0]));
		}

		public FactoriaConexiones getFactoriaConexiones() {
			// Factory, connection and interaction all resolve to this one object.
			return this;
		}

		public Conexion getConexion(EspecificacionConexion especificacionConexion) {
			return this;
		}

		public Interaccion crearInteraccion() {
			return this;
		}

		public Conexion getConexion() {
			return this;
		}

		public Registro ejecutar(EspecificacionInteraccion especificacionInteraccion, Registro peticion) {
			// The request message is expected to be a String, the PS9 text built by the service.
			mensajes.add((String) peticion.getMensaje());
			Registro respuesta = new Registro();
			// A fixed reply for every call; the CODIGO_AVISO value W01 later shows up in the last
			// event.
			respuesta.setMensaje("PS9 TRX1 1 1 1\nCODIGO_CONTROL=OK\nCODIGO_RETORNO=OK_COMMIT\nCODIGO_AVISO=W01\n");
			return respuesta;
		}

		public void cerrar() {
			cierres++;
		}
	}

	@Test
	public void conversationalWorkRecordsEachTransactionAsAStep() throws Exception {
		final InvocationContext contexto = new InvocationContext();
		AnnotationConfigApplicationContext spring = new AnnotationConfigApplicationContext();
		// The service gets its invocation context from this bean, which always returns the same
		// contexto.
		spring.getBeanFactory().registerSingleton("contextProvider", (ContextProvider) () -> contexto);
		TransporteFalso transporte = new TransporteFalso();
		// The bean name must equal the tipoTransporte property value "Falso" for this fake to be
		// chosen.
		spring.getBeanFactory().registerSingleton("Falso", transporte);
		spring.register(AdministradorConversacion.class);
		spring.refresh();

		Map<String, String> propiedades = new HashMap<String, String>();
		propiedades.put("servicioTransacciones.configuracion.cfg.tipoTransporte", "Falso");
		propiedades.put("servicioTransacciones.configuracion.cfg.descriptor", "ims");
		final List<Evento> eventos = new ArrayList<Evento>();
		final ServicioTransaccionesImpl servicio = new ServicioTransaccionesImpl();
		servicio.setBeanFactory(spring);
		// Any method returns propiedades.get(first argument), so a key that was not set yields
		// null.
		servicio.setConfigurationManager((ConfigurationManager) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ConfigurationManager.class }, (proxy, metodo, argumentos) -> propiedades.get(argumentos[0])));
		// Every call adds its first argument to eventos, so each published event is recorded in
		// order.
		servicio.setAdministradorEventos((AdministradorEventos) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AdministradorEventos.class }, (proxy, metodo, argumentos) -> eventos.add((Evento) argumentos[0])));

		// Both invocar calls run inside one intercepted call and share one conversation. The steps
		// are copied before returning, because after the call the conversation is no longer
		// active.
		ProxyFactory proxyFactory = new ProxyFactory(new Callable<List<Paso<?, ?>>>() {
			@Override
			@Conversacional
			public List<Paso<?, ?>> call() {
				servicio.invocar(Peticion.class, Respuesta.class, new Peticion());
				servicio.invocar(Peticion.class, Respuesta.class, new Peticion());
				return new ArrayList<Paso<?, ?>>(AdministradorConversacion.getConversacion().getPasos());
			}
		});
		// Only methods annotated @Conversacional are wrapped by InterceptorConversacional.
		proxyFactory.addAdvisor(new DefaultPointcutAdvisor(AnnotationMatchingPointcut.forMethodAnnotation(Conversacional.class),
				new InterceptorConversacional()));
		@SuppressWarnings("unchecked")
		List<Paso<?, ?>> pasos = ((Callable<List<Paso<?, ?>>>) proxyFactory.getProxy()).call();

		assertEquals(2, pasos.size());
		// Step indexes start at 1, so the second step has index 2.
		assertEquals(2, pasos.get(1).getIndice());
		assertEquals("OK_COMMIT", ((Respuesta) pasos.get(1).getRespuesta()).codigoRetorno);
		assertFalse(AdministradorConversacion.getConversacion().isActiva());
		// tras el primer paso el usuario (limpiar = true) ya no se envía
		assertEquals("PS9 TRX1 1 1 1\nCOPY=jdoe    01\n", transporte.mensajes.get(0));
		// Eight blanks where the user went, followed by the uncleared "01".
		assertEquals("PS9 TRX1 1 1 1\nCOPY=        01\n", transporte.mensajes.get(1));
		assertEquals(ModoInteraccion.ENVIAR_RECIBIR, transporte.especificacion.get("setModoInteraccion"));
		assertEquals("TRX1", transporte.especificacion.get("setNombreTransaccion"));
		assertEquals(Collections.singletonMap("canal", "web"), transporte.especificacion.get("setAtributosTransaccion"));
		// Four closes for two transactions, counting both connection and interaction closes
		// together.
		assertEquals(4, transporte.cierres);
		assertEquals(4, eventos.size());
		// The fourth event belongs to the second transaction and carries the W01 warning code from
		// the reply.
		assertEquals("W01", ((EventoRespuestaServicioTransacciones) eventos.get(3)).getCodigoAviso());
		spring.close();
	}
}
