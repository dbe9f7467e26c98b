package com.rensatec.jee.arq.spring.core.servicing.monitoring;

import com.rensatec.jee.arq.spring.core.auditoria.AdministradorEventos;
import com.rensatec.jee.arq.spring.core.auditoria.evento.HttpRequestFinishedEvent;
import com.rensatec.jee.arq.spring.core.auditoria.evento.HttpRequestStartedEvent;
import com.rensatec.jee.arq.spring.core.log.I18nLog;
import com.rensatec.jee.arq.spring.core.log.I18nLogFactory;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Registra el inicio y el fin de cada petición HTTP en el gestor de eventos de auditoría (que entonces despacha las
 * respuestas, los login y el registro de monitorización) y envía el {@link MonitoringObject} que el registrador de
 * monitorización deja en la request. Va tras RequestResponseContextFilter, ya que los registradores leen el
 * contexto de invocación de la petición.
 */
public class MonitoringFilter extends OncePerRequestFilter {

	public static final String REQUEST_ATTRIBUTE_MONITORING_OBJECT = "com.rensatec.jee.arq.spring.core.servicing.monitoring.MonitoringFilter.MONITORING_OBJECT";

	private static final I18nLog LOG = I18nLogFactory.getLogI18n(MonitoringFilter.class, "META-INF/arq-spring/i18n/auditoria/mensajesAuditoria");

	/** Cabeceras de aviso que escribe ContextManagerImpl. */
	private static final String HTTP_HEADER_RESPONSE_WARNING_CODE = "ResponseWarningCode";
	private static final String HTTP_HEADER_RESPONSE_WARNING_DESCRIPTION = "ResponseWarningDescription";

	private AdministradorEventos administradorEventos;

	@Override
	protected void initFilterBean() throws ServletException {
		administradorEventos = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext())
				.getBean("administradorEventosImpl", AdministradorEventos.class);
	}

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
			throws ServletException, IOException {

		administradorEventos.registrar(new HttpRequestStartedEvent(request));
		try {
			filterChain.doFilter(request, response);
		} finally {
			administradorEventos.registrar(new HttpRequestFinishedEvent(response.getStatus(),
					response.getHeader(HTTP_HEADER_RESPONSE_WARNING_CODE), response.getHeader(HTTP_HEADER_RESPONSE_WARNING_DESCRIPTION)));
			final MonitoringObject monitoringObject = (MonitoringObject) request.getAttribute(REQUEST_ATTRIBUTE_MONITORING_OBJECT);
			if (monitoringObject != null) {
				try {
					monitoringObject.send();
				} catch (final IllegalStateException e) {
					LOG.error(e, "com.rensatec.jee.arq.spring.core.servicing.monitoring.MonitoringFilter.send.error");
				}
			}
		}
	}

}
