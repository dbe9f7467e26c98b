/*
 * A Spring bean post-processor that checks each bean after it is initialized. It rejects any bean
 * whose class declares a field of type ContextProvider unless the class's package name contains
 * one of the allowed strings. For proxies it inspects the class of the target object instead of
 * the proxy class. A rejected bean stops context startup with a BeanInitializationException that
 * names the class.
 */
package com.rensatec.jee.arq.spring.core.servicing.startup;

import java.lang.reflect.Field;

import org.springframework.aop.framework.Advised;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanInitializationException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.core.Ordered;

public class InvocationContextPostProcessor implements BeanPostProcessor, Ordered {

	@Override
	public int getOrder() {
		// The highest possible order value gives the lowest precedence, so this check runs after
		// the other ordered post-processors.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
		return bean;
	}

	@Override
	public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {

		Field[] fields = null;
		String packageName = null;
		String className = null;

		// Para proxies se inspecciona el objeto destino
		if (bean instanceof Advised) {
			Advised advised = (Advised) bean;
			try {
				// If the target cannot be obtained, the exception is swallowed and fields stays
				// null, so the bean is returned unchecked.
				Object target = advised.getTargetSource().getTarget();
				fields = target.getClass().getDeclaredFields();
				packageName = target.getClass().getPackage().getName();
				className = target.getClass().getName();
			} catch (Exception e) {
				// Not handled
			}
		} else {
			// getDeclaredFields returns only the fields that this class itself declares, not
			// inherited ones.
			fields = bean.getClass().getDeclaredFields();
			if (bean.getClass().getPackage() != null) {
				packageName = bean.getClass().getPackage().getName();
			}
			className = bean.getClass().getName();
		}

		// Si no se pudo obtener el destino del proxy no hay campos que validar
		if (fields == null) {
			return bean;
		}

		for (Field field : fields) {
			// Compares the fully qualified type name, so only fields declared exactly as
			// ContextProvider match; a field declared as a subtype or supertype does not.
			if (field.getType().getName().equals("com.rensatec.jee.arq.spring.core.servicing.context.ContextProvider") && !isClassInAllowedPackage(packageName)) {

				StringBuffer errormessage = new StringBuffer();
				errormessage.append("Illegal use of ContextProvider.").//
						append(" The ").//
						append(className).//
						append(" is not allowed to use it.");

				throw new BeanInitializationException(errormessage.toString());
			}
		}

		return bean;
	}

	private boolean isClassInAllowedPackage(String packageName) {
		// Substring match: any package whose name contains one of these strings anywhere is
		// allowed, e.g. com.rensatec.qsrv.batch.
		boolean allowed = Boolean.FALSE;

		// Packages permitidos
		if (packageName.contains("com.rensatec.jee.arq.spring.core") || packageName.contains("com.rensatec.qsrv") || packageName.contains("com.rensatec.saz")) {
			allowed = Boolean.TRUE;
		}

		return allowed;
	}
}
