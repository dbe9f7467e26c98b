package com.rensatec.jee.arq.spring.core.auditoria;

import com.rensatec.jee.arq.spring.core.auditoria.evento.Evento;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoError;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoPeticionInvocacion;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoPeticionServicioHttpInvoker;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoPeticionServicioRest;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoPeticionServicioWeb;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoRespuestaInvocacion;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoRespuestaServicioHttpInvoker;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoRespuestaServicioRest;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoRespuestaServicioWeb;
import com.rensatec.jee.arq.spring.core.log.I18nLog;
import com.rensatec.jee.arq.spring.core.log.I18nLogFactory;
import com.rensatec.jee.arq.spring.core.servicing.annotations.HttpService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.jws.WebService;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Clase que se encarga de inspeccionar la invocación a un método auditable y
 * generar ciertos objetos de tipo Evento en función del tipo de servicio al que
 * pertenece el método.
 * 
 *
 */
public class InvocacionAuditable {

	/**
	 * Informacion loggable
	 */
	private static final I18nLog LOG = I18nLogFactory.getLogI18n(InvocacionAuditable.class, "META-INF/arq-spring/i18n/auditoria/mensajesAuditoria");
	
	/**
	 * This is the request attribute under which a TipoRemotizacion may be stored. When present, it
	 * overrides detection by annotations.
	 */
	public static final String PARAMETRO_REQUEST_TIPO_REMOTIZACION = "com.rensatec.jee.arq.spring.core.auditoria.tipoRemotizacion";
	
	/**
	 * Contiene la información del método auditable.
	 */
	private MetodoAuditable metodoAuditable;

	/**
	 * Constructor de la clase.
	 * 
	 * @param metodoAuditable
	 *            Información sobre el método auditable.
	 */
	public InvocacionAuditable(final MetodoAuditable metodoAuditable) {
		this.metodoAuditable = metodoAuditable;
	}

	/**
	 * Obtiene el objeto MetodoAuditable.
	 * 
	 * @return El objeto MetodoAuditable.
	 */
	public MetodoAuditable getMetodoAuditable() {
		return metodoAuditable;
	}
	
	/**
	 * Returns null when no request is bound to the current thread, since currentRequestAttributes
	 * throws in that case.
	 */
	private String getUrl(){
		String url = null;
		
		try {
			ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
		 	url = attributes.getRequest().getRequestURL().toString();
		} catch (Exception e) {
			//Si estamos invocando en una invocación REST o SOAP y en contexto no tenemos request, simplemente manejamos url null.
		}
		
		return url;
	}
	
	/**
	 * Returns null when no request is bound to the current thread, like getUrl.
	 */
	private String getMetodoHttp(){
		String metodo = null;
		
		try {
			ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
			metodo = attributes.getRequest().getMethod();
		} catch (Exception e) {
			//Si estamos invocando en una invocación REST o SOAP y en contexto no tenemos request, simplemente manejamos metodo null.
		}
		return metodo;
	}
	
	/**
	 * The request attribute is checked first, then the declaring class's annotations. This method
	 * never returns null.
	 */
	private TipoRemotizacion getTipoRemotizacion(){
		TipoRemotizacion tipoRemotizacion = null;
		
		try {
			ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
			
			tipoRemotizacion = (TipoRemotizacion)attributes.getRequest().getAttribute(PARAMETRO_REQUEST_TIPO_REMOTIZACION);
			
		} catch (Exception e) {
			//Sin request en contexto, el tipo se deduce de las anotaciones de la clase del servicio.
			if (LOG.isDebugEnabled()) {			
				LOG.debug("com.rensatec.jee.arq.spring.core.auditoria.InvocacionAuditable.getTipoRemotizacion", new Object[]{this.metodoAuditable.getMetodo()});
			}
		}
		
		if(tipoRemotizacion!=null){
			return tipoRemotizacion;
		}
		
		// Only the class that declares the method is inspected.
		Class<?> claseServicio = metodoAuditable.getMetodo().getDeclaringClass();
		
		WebService webService = claseServicio.getAnnotation(WebService.class);
		HttpService httpService = claseServicio.getAnnotation(HttpService.class);
		
		// A class carrying both HttpService and WebService is treated as an HTTP invoker. A class
		// with neither is treated as REST.
		if (httpService != null) {
			tipoRemotizacion = TipoRemotizacion.SERVICIO_HTTP_INVOKER;
		}
		else{
			if (webService != null) {
				tipoRemotizacion = TipoRemotizacion.SERVICIO_WEB;
			} else {
				tipoRemotizacion = TipoRemotizacion.SERVICIO_REST;
			}
		}
		return tipoRemotizacion;
		
	}
	
	/**
	 * Crea un evento de tipo EventoPeticionServicio acorde al tipo de
	 * remotización de la invocación, con el registryID del método auditable.
	 * 
	 * @param timestamp
	 *            Instante de inicio de la invocación.
	 * @param metodo
	 *            Método precesado por el aspecto, en el que se ha detectado la
	 *            anotación <code>@Auditable</code>.
	 * @param argumentos
	 *            Argumentos recibidos por el método.
	 * 
	 * @return Un objeto de tipo EventoPeticionServicio acorde al tipo de
	 *         remotización y <code>null</code> si el tipo no se reconoce.
	 */
	private Evento crearEventoPeticionServicio(Date timestamp, Method metodo,
			Object[] argumentos) {

		//Obtención de informacion acerca de la invocación.
		TipoRemotizacion tipoRemotizacion = getTipoRemotizacion();
		// The URL and the HTTP method stay null outside a request. The REST event is built with
		// them anyway.
		String url = getUrl();
		String metodoHttp = getMetodoHttp();
				
		//A partir de aqui comienza la generación de los eventos de auditoría.
		Evento evento = null;
		
		// The remotization type is never null here. Enum constants not listed fall to default and
		// produce no event.
		switch (tipoRemotizacion) {
		case SERVICIO_WEB:
			evento = new EventoPeticionServicioWeb(timestamp, argumentos,metodoAuditable.getRegistryID(),url);
			break;
		case SERVICIO_REST:
			evento = new EventoPeticionServicioRest(timestamp, argumentos,metodoAuditable.getRegistryID(),url,metodoHttp);
			break;
		case SERVICIO_HTTP_INVOKER:
			evento = new EventoPeticionServicioHttpInvoker(timestamp, argumentos,metodoAuditable.getRegistryID(),url);
			break;
		default:
			evento = null;
			break;
		}

		// Each of the three request event types must extend EventoPeticionInvocacion, or this cast
		// throws ClassCastException.
		if (evento != null) {
			((EventoPeticionInvocacion) evento).setMetodo(metodo);
		}

		return evento;
	}

	/**
	 * Crea un evento de tipo EventoRespuestaServicio acorde al tipo de
	 * remotización de la invocación.
	 * 
	 * @param timestamp
	 *            Instante de fin de la invocación.
	 * @param metodo
	 *            Método precesado por el aspecto, en el que se ha detectado la
	 *            anotación <code>@Auditable</code>.
	 * @param resultado
	 *            Objecto resultante de la invocación del método.
	 * @param error
	 *            Error producido en la invocación, o <code>null</code>.
	 * 
	 * @return Un objeto de tipo EventoRespuestaServicio acorde al tipo de
	 *         remotización y <code>null</code> si el tipo no se reconoce.
	 */
	private Evento crearEventoRespuestaServicio(Date timestamp, Method metodo,
			Object resultado, Throwable error) {
		
		//Obtención de informacion acerca de la invocación.
		TipoRemotizacion tipoRemotizacion = getTipoRemotizacion();
				
		//A partir de aqui comienza la generación de los eventos de auditoría.
		Evento evento = null;
		
		switch (tipoRemotizacion) {
		case SERVICIO_WEB:
			// When an error occurred, the response event carries the throwable instead of the
			// result.
			evento = error == null ? new EventoRespuestaServicioWeb(timestamp,
					resultado) : new EventoRespuestaServicioWeb(timestamp,
					error);
			break;
		case SERVICIO_REST:
			evento = error == null ? new EventoRespuestaServicioRest(timestamp,
					resultado) : new EventoRespuestaServicioRest(timestamp,
					error);
			break;
		case SERVICIO_HTTP_INVOKER:
			evento = error == null ? new EventoRespuestaServicioHttpInvoker(timestamp,
					resultado) : new EventoRespuestaServicioHttpInvoker(timestamp,
					error);
			break;
		default:
			evento = null;
			break;
		}

		if (evento != null) {
			((EventoRespuestaInvocacion) evento).setMetodo(metodo);
		}

		return evento;

	}

	/**
	 * Obtiene el/los eventos de auditoría a persistir antes de que se produzca
	 * la invocación del método auditable.
	 * 
	 * @param metodo
	 *            Método precesado por el aspecto, en el que se ha detectado la
	 *            anotación <code>@Auditable</code>.
	 * @param argumentos
	 *            Argumentos recibidos por el método.
	 * 
	 * @return La lista de eventos de auditoría generados.
	 */
	public List<Evento> getPreInvocationEvents(final Method metodo,
			final Object[] argumentos) {
		// A single instant is taken so that the request event records when the invocation started.
		Date instanteInicioInvocacion = new Date();

		List<Evento> eventos = new ArrayList<Evento>();

		// Se crea el evento petición
		Evento eventoPeticionServicio = crearEventoPeticionServicio(
				instanteInicioInvocacion, metodo, argumentos);

		if (eventoPeticionServicio != null) {
			eventos.add(eventoPeticionServicio);
		}

		return eventos;
	}

	/**
	 * Obtiene el/los eventos de auditoría a persistir después de que se produzca
	 * la invocación del método auditable (indepdendientemente de su resultado, que
	 * puede haber sido normal o de error).
	 * 
	 * @param metodo
	 *            Método precesado por el aspecto, en el que se ha detectado la
	 *            anotación <code>@Auditable</code>.
	 * @param resultado
	 *            Objeto resultante de la invocación del método.
	 * @param throwable
	 *            Throwable capturado ante un error en la invocación del método.
	 * 
	 * @return La lista de eventos de auditoría generados.
	 */
	public List<Evento> getPostInvocationEvents(final Method metodo,
			final Object resultado, final Throwable throwable) {
		// The error and response events share one end instant.
		Date instanteFinInvocacion = new Date();

		List<Evento> eventos = new ArrayList<Evento>();

		// The error event is added before the response event, so consumers of the list see it
		// first.
		if (throwable != null) {
			eventos.add(new EventoError(instanteFinInvocacion, throwable));
		}
		Evento eventoRespuestaServicio = crearEventoRespuestaServicio(
				instanteFinInvocacion, metodo, resultado, throwable);
		if (eventoRespuestaServicio != null) {
			eventos.add(eventoRespuestaServicio);
		}

		return eventos;
	}
}
