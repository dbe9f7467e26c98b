/*
 * Opens, validates and closes a host session for one invocation by sending fixed transactions
 * through the transaction service and keeping the results in the invocation's backend and
 * backend-session contexts. openSession records under "backendSessionPreOpened" whether the
 * session arrived with the context and was checked with J2A3, or was opened here with J2A1, whose
 * header sequence becomes "backendSessionID". closeSession reads that flag, sends J2A2 only for a
 * session this manager opened, and then clears the ID. Both setters must run before any session
 * call. Every host reply passes through errorMappingHelper before any of its output is read.
 */
package com.rensatec.jee.arq.spring.core.servicing.context.session.astamx;

import com.rensatec.jee.arq.spring.core.host.ServicioTransacciones;
import com.rensatec.jee.arq.spring.core.host.protocolo.ps9.ErrorMappingHelper;
import com.rensatec.jee.arq.spring.core.host.protocolo.ps9.aplicacion.CopySalida;
import com.rensatec.jee.arq.spring.core.servicing.context.BackendSessionManager;
import com.rensatec.jee.arq.spring.core.servicing.context.InvocationContext;
import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AstaMxBackendSessionManager implements BackendSessionManager {

	private static final Log LOG = LogFactory.getLog(AstaMxBackendSessionManager.class);
	
	/**
	 * Keys under which the authorization data from FormatoJ2ECA1S0 is stored in the backend
	 * session context; the client id goes to the backend context instead, under "clientId".
	 */
	public static final String ACCOUNTING_TERMINAL = "accountingTerminal";
	public static final String USER_TYPE = "userType";
	public static final String USER_STATUS = "userStatus";
	public static final String CLIENT_STATUS = "clientStatus";
	
	/**
	 * Sends each typed request and returns the reply as the given response class; it is used for
	 * all three transactions.
	 */
	private ServicioTransacciones transactionService;
	/**
	 * Turns a reply into a BusinessServiceException, or null when the reply carries no error; a
	 * non-null result is thrown as is.
	 */
	private ErrorMappingHelper errorMappingHelper;
	
	public void setTransactionService(ServicioTransacciones transactionService) {
		this.transactionService = transactionService;
	}
	
	public void setErrorMappingHelper(ErrorMappingHelper errorMappingHelper) {
		this.errorMappingHelper = errorMappingHelper;
	}
	
	/**
	 * A shared opening is always rejected before the context is read. With a backendSessionID
	 * already present, the session is only validated; otherwise a new one is opened.
	 */
	@Override
	public void openSession(InvocationContext invocationContext, boolean shared)
			throws BusinessServiceException {
		
		if( shared ) {
			throw new BusinessServiceException("backendSessionOpeningNotAllowed");
		}
		
		// compruebo si la sesión ya ha sido abierta previamente
		String backendSessionId = (String)invocationContext.getBackendContext().getProperty("backendSessionID");
		// An ID already in the context marks the session as pre-opened, so closeSession later
		// leaves it alone. The flag is set before the host call, so it stays "true" even if
		// validation fails.
		if( backendSessionId != null ) {
			invocationContext.getBackendContext().setProperty("backendSessionPreOpened", "true");
			
			// obtengo los datos necesarios para la validación desde el contexto del backend
			String astaMxUserId = invocationContext.getBackendContext().getProperty("ASTAMxUserId");
			String astaMxAccessCode = invocationContext.getBackendContext().getProperty("ASTAMxAccessCode");
			// The client id read here is sent as cltepu for validation and is replaced below by
			// the host's numclte when the reply carries one.
			String clientId = invocationContext.getBackendContext().getProperty("clientId");
			String physicalOrigin = invocationContext.getBackendContext().getProperty("physicalOrigin");
			String channelDialogId = invocationContext.getBackendContext().getProperty("channelDialogId");

			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuilder().append("Validating backend session, backend session id: ").append(backendSessionId).append(", user: ").append(astaMxUserId).toString());
			}
			
			// J2A3 carries a single FormatoJ2ECA1E0 part with all five input fields filled.
			PeticionTransaccionJ2a3 request = new PeticionTransaccionJ2a3();
			
			FormatoJ2ECA1E0 inputFormat = new FormatoJ2ECA1E0();
			inputFormat.setUseracc(astaMxUserId);
			inputFormat.setClveacc(astaMxAccessCode);
			inputFormat.setCltepu(clientId);
			inputFormat.setIpacc(physicalOrigin);
			inputFormat.setIdconve(channelDialogId);
			
			request.getCuerpo().getPartes().add(inputFormat);
			
			RespuestaTransaccionJ2a3 response = transactionService.invocar(PeticionTransaccionJ2a3.class, RespuestaTransaccionJ2a3.class, request);

			// Errors are checked before the output is read, so a failed validation throws without
			// touching clientId or any session key.
			BusinessServiceException exception = errorMappingHelper.toBusinessServiceException(response);
			if (exception != null) {
				throw exception;
			}
				
			// recibo datos de autorización
			
			CopySalida outputCopy = response.getCuerpo().getParte(CopySalida.class);
			// A reply with no CopySalida, or no FormatoJ2ECA1S0 inside it, is accepted silently;
			// the context then keeps whatever values it already held.
			if( outputCopy != null ) {
				FormatoJ2ECA1S0 outputFormat = outputCopy.getCopy(FormatoJ2ECA1S0.class);
				if( outputFormat != null ) {
					clientId = outputFormat.getNumclte();
					String clientStatus = outputFormat.getEstcltc();
					String userStatus = outputFormat.getEstusuc();
					String accountingTerminal = outputFormat.getTermcon();
					String userType = outputFormat.getTipousu();
					
					// clientId goes to the backend context, where closeSession reads it, while the
					// four status values go to the backend session context under the class
					// constants.
					invocationContext.getBackendContext().setProperty("clientId", clientId);
					invocationContext.getBackendSessionContext().setProperty(CLIENT_STATUS, clientStatus);
					invocationContext.getBackendSessionContext().setProperty(USER_STATUS, userStatus);
					invocationContext.getBackendSessionContext().setProperty(ACCOUNTING_TERMINAL, accountingTerminal);
					invocationContext.getBackendSessionContext().setProperty(USER_TYPE, userType);
				}
			}
			
			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuilder().append("Backend session validated, backend session id: ").append(backendSessionId).append(", user: ").append(astaMxUserId).toString());
			}
			
		} else {
			// Marking the session as not pre-opened lets closeSession send J2A2 for it later.
			invocationContext.getBackendContext().setProperty("backendSessionPreOpened", "false");
			
			// obtengo los datos necesarios desde el contexto de backend
			String astaMxUserId = invocationContext.getBackendContext().getProperty("ASTAMxUserId");
			String astaMxAccessCode = invocationContext.getBackendContext().getProperty("ASTAMxAccessCode");
			String physicalOrigin = invocationContext.getBackendContext().getProperty("physicalOrigin");
			String channelDialogId = invocationContext.getBackendContext().getProperty("channelDialogId");

			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuilder().append("Opening backend session, user: ").append(astaMxUserId).toString());
			}

			// J2A1 uses the same input format but leaves cltepu unset; the client id arrives in
			// the reply.
			PeticionTransaccionJ2a1 request = new PeticionTransaccionJ2a1();
			
			FormatoJ2ECA1E0 inputFormat = new FormatoJ2ECA1E0();
			inputFormat.setUseracc(astaMxUserId);
			inputFormat.setClveacc(astaMxAccessCode);
			inputFormat.setIpacc(physicalOrigin);
			inputFormat.setIdconve(channelDialogId);
			
			request.getCuerpo().getPartes().add(inputFormat);
			
			RespuestaTransaccionJ2a1 response = transactionService.invocar(PeticionTransaccionJ2a1.class, RespuestaTransaccionJ2a1.class, request);

			BusinessServiceException exception = errorMappingHelper.toBusinessServiceException(response);
			if (exception != null) {
				throw exception;
			}
				
			// guardo el identificador de sesión en el contexto de backend
			backendSessionId = response.getSecuencia();
			invocationContext.getBackendContext().setProperty("backendSessionID", backendSessionId);
			
			// recibo y guardo datos de autorización
			CopySalida outputCopy = response.getCuerpo().getParte(CopySalida.class);
			if( outputCopy != null ) {
				FormatoJ2ECA1S0 outputFormat = outputCopy.getCopy(FormatoJ2ECA1S0.class);
				if( outputFormat != null ) {
					// Unlike the validation branch, clientId here comes only from the host output;
					// no earlier value was sent.
					String clientId = outputFormat.getNumclte();
					String clientStatus = outputFormat.getEstcltc();
					String userStatus = outputFormat.getEstusuc();
					String accountingTerminal = outputFormat.getTermcon();
					String userType = outputFormat.getTipousu();
					
					invocationContext.getBackendContext().setProperty("clientId", clientId);
					invocationContext.getBackendSessionContext().setProperty(CLIENT_STATUS, clientStatus);
					invocationContext.getBackendSessionContext().setProperty(USER_STATUS, userStatus);
					invocationContext.getBackendSessionContext().setProperty(ACCOUNTING_TERMINAL, accountingTerminal);
					invocationContext.getBackendSessionContext().setProperty(USER_TYPE, userType);
				}
			}
			
			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuilder().append("Backend session opened, backend session id: ").append(backendSessionId).append(", user: ").append(astaMxUserId).toString());
			}
		}
	}

	/**
	 * Makes no host call and changes no context value; only a warning is logged.
	 */
	@Override
	public void refreshSession(InvocationContext invocationContext)
			throws BusinessServiceException {
		if( LOG.isWarnEnabled() ) {
			LOG.warn("Session refreshing not supported by AstaMxBackendSessionManager");
		}
	}

	/**
	 * The flag defaults to false when openSession never ran, so an ID placed in the context by
	 * other code is still closed here. For example, a context holding only backendSessionID gets a
	 * J2A2 call.
	 */
	@Override
	public void closeSession(InvocationContext invocationContext)
			throws BusinessServiceException {
		// compruebo si la sesión debe ser cerrada por el host
		boolean backendSessionPreOpened = 
			invocationContext.getBackendContext().getBooleanProperty("backendSessionPreOpened", Boolean.valueOf(false));

		if( ! backendSessionPreOpened ) {
			// obtengo los datos necesarios desde el contexto de backend
			String astaMxUserId = invocationContext.getBackendContext().getProperty("ASTAMxUserId");
			String astaMxAccessCode = invocationContext.getBackendContext().getProperty("ASTAMxAccessCode");
			String clientId = invocationContext.getBackendContext().getProperty("clientId");
			String physicalOrigin = invocationContext.getBackendContext().getProperty("physicalOrigin");
			String channelDialogId = invocationContext.getBackendContext().getProperty("channelDialogId");
			String backendSessionId = (String)invocationContext.getBackendContext().getProperty("backendSessionID");
			
			// Without an ID there is nothing to close, and no host call is made.
			if( backendSessionId != null ) {
				if (LOG.isDebugEnabled()) {
					LOG.debug(new StringBuilder().append("Closing backend session, backend session id: ").append(backendSessionId).append(", user: ").append(astaMxUserId).toString());
				}
				
				// J2A2 sends the same five input fields as J2A3.
				PeticionTransaccionJ2a2 request = new PeticionTransaccionJ2a2();
				
				FormatoJ2ECA1E0 inputFormat = new FormatoJ2ECA1E0();
				inputFormat.setUseracc(astaMxUserId);
				inputFormat.setClveacc(astaMxAccessCode);
				inputFormat.setCltepu(clientId);
				inputFormat.setIpacc(physicalOrigin);
				inputFormat.setIdconve(channelDialogId);
				
				request.getCuerpo().getPartes().add(inputFormat);
				
				RespuestaTransaccionJ2a2 response = transactionService.invocar(PeticionTransaccionJ2a2.class, RespuestaTransaccionJ2a2.class, request);

				// On a host error the exception propagates and backendSessionID stays set, so a
				// later closeSession tries again.
				BusinessServiceException exception = errorMappingHelper.toBusinessServiceException(response);
				if (exception != null) {
					throw exception;
				}
					
				// Clearing the ID makes a second closeSession do nothing: the flag is still false,
				// but the null ID fails the check above.
				invocationContext.getBackendContext().setProperty("backendSessionID", null);
				
				if (LOG.isDebugEnabled()) {
					LOG.debug(new StringBuilder().append("Backend session closed, backend session id: ").append(backendSessionId).append(", user: ").append(astaMxUserId).toString());
				}
			}			
		}
	}

}
