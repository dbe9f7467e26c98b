/*
 * Collects audit events per thread during an HTTP request and forwards them to every injected
 * RegistradorEventos. registrar is the entry point. It checks the global and per-thread switches,
 * rewrites service invocation arguments or results through the transformers declared on the
 * current auditable method, and then buffers the event in a thread-local list. A
 * HttpRequestStartedEvent resets that buffer. A HttpRequestFinishedEvent stamps its HTTP status
 * onto buffered response and login events, dispatches them, and attaches the whole buffer plus any
 * monitoring data to itself before it is dispatched. The three ThreadLocal fields are the only
 * shared state, so the start and finish events of a request must be registered on the same thread.
 */
package com.rensatec.jee.arq.spring.core.auditoria;

import com.rensatec.jee.arq.spring.core.auditoria.evento.ApplicationMonitoringDataEvent;
import com.rensatec.jee.arq.spring.core.auditoria.evento.Evento;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoPeticionInvocacionServicio;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoRespuestaInvocacionServicio;
import com.rensatec.jee.arq.spring.core.auditoria.evento.HttpRequestFinishedEvent;
import com.rensatec.jee.arq.spring.core.auditoria.evento.HttpRequestStartedEvent;
import com.rensatec.jee.arq.spring.core.auditoria.evento.LoginEvent;
import com.rensatec.jee.arq.spring.core.log.I18nLog;
import com.rensatec.jee.arq.spring.core.log.I18nLogFactory;
import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AdministradorEventosImpl implements AdministradorEventos {

	private static final I18nLog LOG = I18nLogFactory.getLogI18n(AdministradorEventosImpl.class, "META-INF/arq-spring/i18n/auditoria/mensajesAuditoria");
	
	/**
	 * Configuration key read by isAuditoriaActivada; an absent value counts as true.
	 */
	public static final String PROPIEDAD_CONFIGURACION_AUDITORIA_ACTIVADA = "com.rensatec.jee.arq.spring.core.auditoria.activada";

	@Autowired
	private List<RegistradorEventos> registradores;
	
	@Autowired
	private ConfigurationManager configurationManager;

	/**
	 * Per-thread switch set by the activar and desactivar methods; an unset value (null) counts as
	 * enabled.
	 */
	private ThreadLocal<Boolean> registroEventosActivadoParaHebra = new ThreadLocal<>();
	/**
	 * Events buffered for the current request on this thread; created lazily by
	 * registrarEventoPeticion and emptied when a request starts or finishes.
	 */
	private ThreadLocal<List<Evento>> eventosPeticion = new ThreadLocal<>();
	/**
	 * Monitoring values collected for the current request; reset on request start and attached to
	 * the finished event.
	 */
	private ThreadLocal<ApplicationMonitoringDataEvent> applicationMonitoringDataEvent = new ThreadLocal<>();

	/**
	 * Returns false only when both the auditing and the monitoring properties are false; if either
	 * one is true or unset, registration stays on.
	 */
	private boolean isAuditoriaActivada() {
		
		if (!configurationManager.getBooleanProperty(PROPIEDAD_CONFIGURACION_AUDITORIA_ACTIVADA, Boolean.TRUE) && 
		    !configurationManager.getBooleanProperty("com.rensatec.jee.arq.spring.core.monitoring.active", Boolean.TRUE)) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * The thread's monitoring event is created before the key is checked, so an invalid key such
	 * as 0 or 6 still leaves an empty event attached to the request but stores nothing and only
	 * logs a warning.
	 */
	@Override
	public void registerApplicationMonitoringData(int key, String value) {
		
		ApplicationMonitoringDataEvent currentApplicationMonitoringDataEvent = this.applicationMonitoringDataEvent.get();
		
		if (currentApplicationMonitoringDataEvent == null) {
			currentApplicationMonitoringDataEvent = new ApplicationMonitoringDataEvent();
			applicationMonitoringDataEvent.set(currentApplicationMonitoringDataEvent);
		}
		
		switch (key) {
		case 1:
			currentApplicationMonitoringDataEvent.setProperty1(value);
			break;
		case 2:
			currentApplicationMonitoringDataEvent.setProperty2(value);
			break;
		case 3:
			currentApplicationMonitoringDataEvent.setProperty3(value);
			break;
		case 4:
			currentApplicationMonitoringDataEvent.setProperty4(value);
			break;
		case 5:
			currentApplicationMonitoringDataEvent.setProperty5(value);
			break;
		default:
			if (LOG.isWarnEnabled()) {
				LOG.warn("com.rensatec.jee.arq.spring.core.auditoria.AdministradorEventos.registerApplicationMonitoringData.incorrectKey", new Object[]{key, value});
			}
			break;
		}
	}
	
	/**
	 * Appends to this thread's buffer, creating the list on the thread's first buffered event.
	 */
	private void registrarEventoPeticion(Evento evento) {
		List<Evento> eventosPeticionHebraActual = this.eventosPeticion.get();
		if (eventosPeticionHebraActual == null) {
			eventosPeticionHebraActual = new ArrayList<>();
			eventosPeticion.set(eventosPeticionHebraActual);
		}	
		
		eventosPeticionHebraActual.add(evento);
	}
	
	@Override
	public void registrar(Evento evento) {
		
		if (!isAuditoriaActivada()) {
			return;
		}
		
		if (!isRegistroEventosActivadoParaHebraActual()) {
			return;
		}
		
		if (evento == null) {
			return;
		}
		
		// May be null outside an auditable invocation, in which case transformarDatosAuditables
		// leaves the event unchanged.
		InvocacionAuditable invocacionAuditable = RepositorioInvocacionesAuditables.getInvocacionAuditableActual();
		
		transformarDatosAuditables(evento, invocacionAuditable);
		
		// Request start: leftovers from an earlier request on a reused thread are dropped without
		// being dispatched, and the monitoring data is reset before the start event itself is
		// buffered.
		if (evento instanceof HttpRequestStartedEvent) {
			
			List<Evento> eventosPeticionHebraActual = this.eventosPeticion.get();
			if (eventosPeticionHebraActual != null) {
				// clean previous state
				eventosPeticionHebraActual.clear();
			}
			applicationMonitoringDataEvent.set(null);
			
			registrarEventoPeticion(evento);
			
		} else if (evento instanceof HttpRequestFinishedEvent) {
			
			// If nothing was buffered on this thread, the finished event is still dispatched
			// below, but with no attached events.
			List<Evento> eventosPeticionHebraActual = this.eventosPeticion.get();
			if (eventosPeticionHebraActual != null) {
				
				HttpRequestFinishedEvent httpRequestFinishedEvent = (HttpRequestFinishedEvent)evento;
				// Response and login events were held back at registration. Here they receive the
				// final status and are dispatched. Example: a response buffered earlier goes out
				// with status 500 if the request finished with 500.
				for (Evento event : eventosPeticionHebraActual) {
					if (event instanceof EventoRespuestaInvocacionServicio) { // Service invocations events are dispatched individually
						EventoRespuestaInvocacionServicio sire = (EventoRespuestaInvocacionServicio)event;
						int httpStatus = httpRequestFinishedEvent.getHttpStatus();
						String warningCode = httpRequestFinishedEvent.getWarningCode();
						String warningDescription = httpRequestFinishedEvent.getWarningDescription();
						sire.setHttpStatus(httpStatus);
						sire.setWarningCode(warningCode);
						sire.setWarningDescription(warningDescription);
						dispatch(sire);
					} else if (event instanceof LoginEvent) {
						LoginEvent loginEvent = (LoginEvent)event;
						int httpStatus = httpRequestFinishedEvent.getHttpStatus();
						loginEvent.setHttpStatus(httpStatus);
						dispatch(loginEvent);
					}
				}
				
				// The finished event carries every buffered event, including the start event and
				// the ones just dispatched, plus the monitoring data, which is then cleared.
				httpRequestFinishedEvent.getAuditingEvents().addAll(eventosPeticionHebraActual);
				
				ApplicationMonitoringDataEvent currentApplicationMonitoringDataEvent = this.applicationMonitoringDataEvent.get();
				
				if (currentApplicationMonitoringDataEvent != null) {
					httpRequestFinishedEvent.getAuditingEvents().add(currentApplicationMonitoringDataEvent);
					applicationMonitoringDataEvent.set(null);
				}
				
				eventosPeticionHebraActual.clear();
			}
		} else {
			registrarEventoPeticion(evento);
		}
		
		// Response and login events were only buffered above and wait for the finish event. Every
		// other event, including the start and finish events, goes to the registrars now.
		if (!(evento instanceof EventoRespuestaInvocacionServicio) && !(evento instanceof LoginEvent)) {
			
			dispatch(evento);
		}
	}

	/**
	 * Each registrar receives the event in list order; a Throwable from one is logged and the
	 * remaining registrars still run.
	 */
	private void dispatch(Evento event) {
		
		for (RegistradorEventos registrador : registradores) {
			try {
				registrador.registrar(event);
			} catch (Throwable t) {
				if (LOG.isErrorEnabled()) {
					LOG.error(t, "com.rensatec.jee.arq.spring.core.auditoria.AdministradorEventos.registererError", new Object[]{event, registrador});
				}
			}
		}
    }
	
	@Override
	public void activarRegistroEventosParaHebraActual() {
		registroEventosActivadoParaHebra.set(true);
	}

	@Override
	public void desactivarRegistroEventosParaHebraActual() {
		registroEventosActivadoParaHebra.set(false);
	}
	
	/**
	 * A thread that never called the switch methods is treated as enabled.
	 */
	private boolean isRegistroEventosActivadoParaHebraActual() {
		Boolean activado = registroEventosActivadoParaHebra.get();
		if (activado == null) {
			return true;
		}
		
		return activado.booleanValue();
	}
	
	/**
	 * Sizes the result by the declared parameters. Omitted ones become null, ones with a
	 * transformer are transformed (falling back to the raw value if it throws), and others are
	 * copied. Example: 3 declared and 2 passed gives [t0, t1, null]; extra passed arguments are
	 * dropped.
	 */
	private Object[] transformarArgumentos(MetodoAuditable metodoAuditable, Object[] argumentos) {
		
		Object[] argumentosTransformados = new Object[metodoAuditable.getArgumentos().length];
		TransformadorDatoAuditable transformador;
		
		for (int i = 0; i < argumentosTransformados.length; i++) {
			
			ObjetoAuditable parametro = metodoAuditable.getArgumentos()[i];
			if (argumentos.length == i) {
				break;
			}
			
			if (parametro.isOmitir()) {
				argumentosTransformados[i] = null;
			} else {
				if (parametro.getTransformador() != null) {
					
					transformador = parametro.getTransformador();
					
					if (transformador == null) {
						argumentosTransformados[i] = argumentos[i];
					} else {
						try {
							argumentosTransformados[i] = parametro.getTransformador().transformar(argumentos[i]);
						} catch (Exception t) {
							argumentosTransformados[i] = argumentos[i];
							if (LOG.isDebugEnabled()) {
								LOG.debug(t, "com.rensatec.jee.arq.spring.core.auditoria.AdministradorEventos.transformarArgumentos", new Object[]{parametro.getNombre(), metodoAuditable.getMetodo(), transformador.getClass().getName()});
							}
						}
					}
				} else {
					argumentosTransformados[i] = argumentos[i];
				}
			}
		}
		
		return argumentosTransformados;
	}
	
	/**
	 * Applies the same policy to the return value: omitted gives null, and a failing transformer
	 * falls back to the raw result.
	 */
	private Object transformarResultado(MetodoAuditable metodoAuditable, Object resultado) {
	
		Object resultadoTransformado;
		ObjetoAuditable respuesta = metodoAuditable.getRespuesta();
		TransformadorDatoAuditable transformador;
		if (respuesta.isOmitir()) {
			resultadoTransformado = null;
		} else {
			if (respuesta.getTransformador() != null) {
				
				transformador = respuesta.getTransformador();
				if (transformador == null) {
					resultadoTransformado = resultado;
				} else {
					try {
						resultadoTransformado = transformador.transformar(resultado);
					} catch (Exception t) {
						resultadoTransformado = resultado;
						if (LOG.isDebugEnabled()) {
							LOG.debug(t, "com.rensatec.jee.arq.spring.core.auditoria.AdministradorEventos.transformarResultado", new Object[]{metodoAuditable.getMetodo(), transformador.getClass().getName()});
						}
					}
				}
			} else {
				resultadoTransformado = resultado;
			}
		}
		
		return resultadoTransformado;
	}
	
	/**
	 * Only service invocation request and response events are rewritten, and only while an
	 * auditable invocation is current; other event types pass through untouched.
	 */
	private void transformarDatosAuditables(Evento evento, InvocacionAuditable invocacionAuditable) {
		
		// Eventos peticion
		if (evento instanceof EventoPeticionInvocacionServicio) {
			
			EventoPeticionInvocacionServicio eventoPeticionInvocacion = (EventoPeticionInvocacionServicio)evento;
			
			if (invocacionAuditable == null) {
				return;
			}
			
			MetodoAuditable metodoAuditable = invocacionAuditable.getMetodoAuditable();
			Object[] argumentosTransformados = transformarArgumentos(metodoAuditable, eventoPeticionInvocacion.getArgumentos());
			eventoPeticionInvocacion.setArgumentos(argumentosTransformados);
			
			// Eventos respuesta
		} else if (evento instanceof EventoRespuestaInvocacionServicio) {
			
			EventoRespuestaInvocacionServicio eventoRespuestaInvocacion = (EventoRespuestaInvocacionServicio)evento;
			
			if (invocacionAuditable == null) {
				return;
			}
		
			MetodoAuditable metodoAuditable = invocacionAuditable.getMetodoAuditable();
			Object resultadoTransformado = transformarResultado(metodoAuditable, eventoRespuestaInvocacion.getResultado());
			eventoRespuestaInvocacion.setResultado(resultadoTransformado);
		}
	}
}
