package com.rensatec.jee.arq.spring.core.cache;

import com.googlecode.ehcache.annotations.interceptor.EhCacheInterceptor;

import org.aspectj.lang.ProceedingJoinPoint;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;

/**
 * Aspecto que facilita soporte de cache con nuestra infraestructura,
 * delegando en el interceptor de Ehcache.
 *
 */
@Order(Ordered.LOWEST_PRECEDENCE)
public class AspectoCacheable { 
    /**
     * Interceptor de Ehcache
     */
    private EhCacheInterceptor interceptor;

    /**
     * Invocado por Spring para inyectar el Interceptor EhCache
     * @param ehCInterceptor el Interceptor de Ehcache a utilizar 
     * para que gestione la cache.
     */
    public void setInterceptor(final EhCacheInterceptor ehCInterceptor){
       // Must be injected before any advised call; tratarCacheable dereferences it without a
       // check.
       interceptor = ehCInterceptor;
    }
    
    /**
     * Advice que delega todo el tratamiento de la cache al interceptor de Ehcache,
     * adaptando el punto de enlace a una MethodInvocation.
     * 
     * @param pjp el punto de enlace donde actuar
     * @return el resultado de la invocación al objetivo
     * @throws Throwable en el caso de producirse error 
     */
    public Object tratarCacheable(final ProceedingJoinPoint pjp) throws Throwable{
        // The join point is wrapped because EhCacheInterceptor expects a MethodInvocation. Any
        // Throwable from the interceptor or the target propagates unchanged.
        return interceptor.invoke(new AdaptadorMethodInvocation(pjp));
    }
}
