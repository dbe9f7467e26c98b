package com.rensatec.jee.arq.spring.core.servicing.startup;

import com.rensatec.jee.arq.spring.core.constantes.ConstantesContexto;
import com.rensatec.jee.arq.spring.core.servicing.context.ContextProvider;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.BusFactory;
import org.apache.cxf.transport.servlet.CXFNonSpringServlet;
import org.springframework.web.HttpRequestHandler;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Enrutador de peticiones a los módulos de servicios de negocio. Atiende URLs de la forma
 * <code>/&lt;tipo&gt;/&lt;logicalId&gt;/&lt;vnn&gt;...</code> (relativas al mapeo del servlet), donde el tipo es
 * <code>httpinvoker</code>, <code>soap</code> o <code>rest</code>: arranca el módulo si es perezoso, le asocia la
 * petición (gestor de configuración delegado y contexto de invocación) y la despacha al exportador HttpInvoker del
 * módulo o a CXF.
 */
public class BusinessServiceDispatcherServlet extends HttpServlet {

	/** Constante serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** Constante LOG. */
	private static final Log LOG = LogFactory.getLog(BusinessServiceDispatcherServlet.class);

	/** Servlet CXF que atiende las peticiones SOAP y REST sobre el bus por defecto de CXF. */
	private CXFNonSpringServlet cxfServlet;

	/** Proveedor del contexto de invocación del contexto raíz. */
	private ContextProvider contextProvider;

	/*
	 * (non-Javadoc)
	 * @see javax.servlet.GenericServlet#init()
	 */
	@Override
	public void init() throws ServletException {

		this.contextProvider = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext())
				.getBean("contextProvider", ContextProvider.class);
		this.cxfServlet = new CXFNonSpringServlet();
		this.cxfServlet.setBus(BusFactory.getDefaultBus());
		this.cxfServlet.init(getServletConfig());
	}

	/*
	 * (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#service(javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void service(final HttpServletRequest request, final HttpServletResponse response)
			throws ServletException, IOException {

		// Segmentos de la ruta: "", tipo, logicalId, vnn, ...
		final String[] segments = String.valueOf(request.getPathInfo()).split("/");
		final String kind = segments.length > 2 ? segments[1] : null;
		final boolean cxf = "soap".equals(kind) || "rest".equals(kind);
		final String beanName = segments.length > 3 ? new StringBuilder("httpInvokerExporter_").append(segments[2])
				.append("_").append(segments[3]).toString() : null;

		// Se busca el módulo cuyo logicalId coincide con el de la ruta (solo para los tipos conocidos)
		BusinessServiceModuleApplicationContext module = null;
		@SuppressWarnings("unchecked")
		final List<BusinessServiceModuleApplicationContext> modules = (List<BusinessServiceModuleApplicationContext>) getServletContext()
				.getAttribute(ConstantesContexto.BUSINESS_SERVICE_APPLICATION_CONTEXT_LIST_ATTRIBUTE);
		if (modules != null && (cxf || "httpinvoker".equals(kind))) {
			for (final BusinessServiceModuleApplicationContext candidate : modules) {
				if (candidate.getLogicalId().equals(segments[2])) {
					module = candidate;
					break;
				}
			}
		}
		if (module == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}

		// Arranca el módulo si es perezoso; un módulo cuyo arranque falló no está activo
		if (!module.checkStarted() || !module.isActive()) {
			response.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
			return;
		}

		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder("Dispatching request to business service module, logicalId: ")
					.append(module.getLogicalId()).append(", path: ").append(request.getPathInfo()).toString());
		}

		// Se asocian a la petición la configuración y el contexto de aplicación del módulo
		request.setAttribute("delegateConfigurationManager", module.getBean("configurationManager"));
		this.contextProvider.getInvocationContext().setApplicationContext(module);

		if (cxf) {
			this.cxfServlet.service(request, response);
		} else if (beanName != null && module.containsBean(beanName)) {
			((HttpRequestHandler) module.getBean(beanName)).handleRequest(request, response);
		} else {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see javax.servlet.GenericServlet#destroy()
	 */
	@Override
	public void destroy() {

		this.cxfServlet.destroy();
	}

}
