/*
 * Times a join point in wall-clock milliseconds and logs the method name and elapsed time at info
 * level.
 */
package com.rensatec.jee.arq.spring.core.servicing.auditing;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.ProceedingJoinPoint;

public class MethodExecutionTimeAspectBean {

	private static final Log LOG = LogFactory.getLog(MethodExecutionTimeAspectBean.class);

	public MethodExecutionTimeAspectBean() {
	}

	public Object invoke(ProceedingJoinPoint pjp) throws Throwable {
		long initialTime = System.currentTimeMillis();
		try {
			return pjp.proceed();
		} finally {
			// Being in finally, the timing is logged even when the call throws, and the exception
			// still propagates.
			long executionTime = System.currentTimeMillis() - initialTime;
			LOG.info(new StringBuilder("method: ").append(pjp.getSignature().getName())
					.append(", executionTime: ").append(executionTime).toString());
		}
	}

}
