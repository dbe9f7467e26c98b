package com.rensatec.jee.arq.spring.core.host.protocolo;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * Abre una conversación ({@link ConversacionImpl}) en la invocación en curso mientras se ejecuta un
 * método {@link Conversacional}; las transacciones que invoque quedan como sus pasos.
 */
public class InterceptorConversacional implements MethodInterceptor {

	@Override
	public Object invoke(MethodInvocation invocacion) throws Throwable {
		AdministradorConversacion.ContenedorConversacion conversacion =
				(AdministradorConversacion.ContenedorConversacion) AdministradorConversacion.getConversacion();
		if (conversacion.getConversacionDelegada() == null) {
			conversacion.setConversacionDelegada(new ConversacionImpl());
		}
		conversacion.iniciar();
		try {
			return invocacion.proceed();
		} finally {
			conversacion.finalizar();
		}
	}
}
