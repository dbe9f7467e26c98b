package com.rensatec.jee.arq.spring.core.servicing.exceptions;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * Mapper de excepción genérica para que en BusinessServiceFactoryBeans
 * especializados se traduzcan los errores. En este caso traduce las
 * excepciones invocando <code>mapException</code> dentro de la invocación para
 * transformaras mediante la instancia superior, y en este caso Spring HttpInvoker al operar
 * con proxies tendrá en cuenta dichas excepciones y las notificará al cliente.
 * 
 */
public class BusinessServiceHttpInvokerExceptionMapper extends
		BusinessServiceExceptionMapper implements MethodInterceptor {

	/**
	 * Invoca el método protegiendo la clase con un decorador controlando las
	 * excepciones y transformándoles si procede.
	 * 
	 * @param invocation
	 *            Decorador de invocación de método.
	 * @return Resultado de la invocación.
	 * @throws Throwable
	 *             Excepción original o transformada.
	 */
	@Override
	public Object invoke(final MethodInvocation invocation) throws Throwable {
		try {
			return invocation.proceed();
		} catch (final Throwable throwable) {
			// Every Throwable, Errors included, is rethrown as the mapped
			// BusinessServiceException, so the HttpInvoker client only ever sees that type from
			// this proxy.
			throw mapException(throwable);
		}
	}

}
