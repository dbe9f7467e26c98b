package com.rensatec.jee.arq.spring.core.cache;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInvocation;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * Adapta un punto de enlace de AspectJ a la MethodInvocation que espera el interceptor de Ehcache.
 *
 */
public class AdaptadorMethodInvocation implements MethodInvocation {
    /**
     * Punto de enlace adaptado
     */
    private final ProceedingJoinPoint pjp;

    /**
     * @param pjp el punto de enlace a adaptar
     */
    public AdaptadorMethodInvocation(final ProceedingJoinPoint pjp) {
        this.pjp = pjp;
    }

    @Override
    public Method getMethod() {
        return ((MethodSignature) pjp.getSignature()).getMethod();
    }

    @Override
    public Object[] getArguments() {
        return pjp.getArgs();
    }

    @Override
    public Object proceed() throws Throwable {
        return pjp.proceed();
    }

    /**
     * Devuelve el objeto destino, no el proxy: el interceptor busca las anotaciones de cache en
     * su clase.
     */
    @Override
    public Object getThis() {
        return pjp.getTarget();
    }

    @Override
    public AccessibleObject getStaticPart() {
        return getMethod();
    }
}
