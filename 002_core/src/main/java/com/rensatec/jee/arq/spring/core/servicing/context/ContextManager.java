/*
 * Three entry points, for login, business and logoff calls, each wrapping an AspectJ join point
 * and returning an Object.
 */
package com.rensatec.jee.arq.spring.core.servicing.context;

import org.aspectj.lang.ProceedingJoinPoint;

public interface ContextManager {

    Object createContext(ProceedingJoinPoint loginServiceJoinPoint) throws Throwable;

    Object loadContext(ProceedingJoinPoint businessServiceJoinPoint) throws Throwable;

    Object deleteContext(ProceedingJoinPoint logoffServiceJoinPoint) throws Throwable;

}
