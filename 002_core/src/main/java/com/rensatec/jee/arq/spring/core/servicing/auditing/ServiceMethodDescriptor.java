package com.rensatec.jee.arq.spring.core.servicing.auditing;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Descriptor de un método.
 */
public class ServiceMethodDescriptor {
	
	/**
	 * Método al que se hace referencia en {@code java.lang.reflect.}.
	 */
	private Method method;
	/**
	 * Descriptor del resultado de la interceptación auditable.
	 */
	private ServiceParameterDescriptor resultDescriptor;
	/**
	 * Lista de descriptores de los argumentos declarados en el método de la interceptación auditable en el mismo orden.
	 */
	private ServiceParameterDescriptor[] argumentsDescriptors;
	
	/**
	 * Obtiene la representación {@code java.lang.reflect.}.
	 * @return Método al que se hace referencia en {@code java.lang.reflect.}.
	 */
	public Method getMethod() {
		return method;
	}

	/**
	 * Establece la representación {@code java.lang.reflect.}.
	 * @param method Método al que se hace referencia en {@code java.lang.reflect.}.
	 */
	public void setMethod(Method method) {
		this.method = method;
	}
	
	/**
	 * Recupera el descriptor del resultado por el que se registra la auditabilidad de éste.
	 * @return Descriptor del resultado del método declarado en la interceptación auditable.
	 */
	public ServiceParameterDescriptor getResultDescriptor() {
		return resultDescriptor;
	}

	/**
	 * Establece el descriptor del resultado por el que se registra la auditabilidad de éste.
	 * @param resultDescriptor Descriptor del resultado del método declarado en la interceptación auditable.
	 */
	public void setResultDescriptor(ServiceParameterDescriptor resultDescriptor) {
		this.resultDescriptor = resultDescriptor;
	}

	/**
	 * Obtiene la lista de descriptores de los argumentos declarados de un método interceptado auditable.
	 * @return Lista de descriptores de los argumentos declarados en el método de la interceptación auditable en el mismo orden.
	 */
	public ServiceParameterDescriptor[] getArgumentsDescriptors() {
		// The array itself is returned, so changes to it affect this descriptor. Index i matches
		// argument i of the call, in declaration order.
		return argumentsDescriptors;
	}

	/**
	 * Establece la lista de descriptores de los argumentos declarados de un método interceptado auditable.
	 * @param argumentsDescriptors Lista de descriptores de los argumentos declarados en el método de la interceptación auditable en el mismo orden.
	 */
	public void setArgumentsDescriptors(ServiceParameterDescriptor[] argumentsDescriptors) {
		this.argumentsDescriptors = argumentsDescriptors;
	}
	
	  /**
	   * Arrays.toString prints "null" for an unset array instead of throwing.
	   */
	  @Override
	  public String toString() {
	    StringBuilder builder = new StringBuilder();
	    builder.append("ServiceMethodDescriptor [method=");
	    builder.append(method);
	    builder.append(", ");
	    builder.append("resultDescriptor=");
	    builder.append(resultDescriptor);
	    builder.append(", ");
	    builder.append("argumentsDescriptors=");
	    builder.append(Arrays.toString(argumentsDescriptors));
	    builder.append("]");
	    return builder.toString();
	  }
	
}
