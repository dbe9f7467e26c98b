/*
 * A CXF SOAP interceptor registered for the WRITE phase that adds a control header to outgoing
 * client messages, built from the current invocation context. The header carries an application
 * string, the caller user name and the internal request id. It is bound as ObjectFactory's control
 * element and marshalled with JAXB. contextProvider must be injected before any message is
 * handled.
 */
package com.rensatec.jee.arq.spring.core.servicing.webmethods;

import com.rensatec.jee.arq.spring.core.servicing.context.ContextProvider;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.binding.soap.SoapMessage;
import org.apache.cxf.binding.soap.interceptor.AbstractSoapInterceptor;
import org.apache.cxf.headers.Header;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.jaxb.JAXBDataBinding;
import org.apache.cxf.phase.Phase;

public class WebMethodsHeaderInterceptor extends AbstractSoapInterceptor {
	
	private final static Log LOG = LogFactory.getLog(WebMethodsHeaderInterceptor.class);

	private ContextProvider contextProvider;
	
	public void setContextProvider(ContextProvider contextProvider) {
		this.contextProvider = contextProvider;
	}
	
	public WebMethodsHeaderInterceptor() {
		super(Phase.WRITE);
	}

	/* (non-Javadoc)
	 * @see org.apache.cxf.interceptor.Interceptor#handleMessage(org.apache.cxf.message.Message)
	 */
	@Override
	public void handleMessage(SoapMessage message) throws Fault {
		
		// The header is added only when the message has this key, which CXF sets on client-side
		// messages; all other messages pass through unchanged.
		if(message.containsKey("org.apache.cxf.client")) {

		    List<Header> headers = message.getHeaders();
	        
	        // A message that has no header list gets a new one, which is stored back into the
	        // message at the end.
	        if (headers == null) {
	            headers = new ArrayList<Header>();
	        }     
	        
	        Control control = new Control();
		    
	        StringBuffer sbapplication = new StringBuffer();
	        // Joins the backend property aap and the SMC logical id with a dash, so aap X1 and id
	        // SMC01 give X1-SMC01. A missing aap property appends the text null.
	        sbapplication.append(contextProvider.getInvocationContext().getBackendContext().getProperty("aap")).append("-").append(contextProvider.getInvocationContext().getSmcLogicalId());
			control.setApplication(sbapplication.toString());
			
			String user = contextProvider.getInvocationContext().getBackendContext().getProperty("user");
			// A missing user property is sent as the literal text empty.
			control.setCallerUserName(user !=null ? user : "empty");
			
			control.setRequestID(contextProvider.getInvocationContext().getInternalRequestId());
			
			ObjectFactory objectFactory = new ObjectFactory();
			JAXBElement<Control> controlElement = objectFactory.createControl(control);
			
			Header controlHeader = null;
			try {
				controlHeader = new Header(controlElement.getName(), controlElement.getValue(), new JAXBDataBinding(Control.class));
			} catch (JAXBException e) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Error inyecting control header in webmethod invocation", e);
				}
			}
					
			headers.add(controlHeader);
			message.put(Header.HEADER_LIST, headers);
			
		}

	}

}
