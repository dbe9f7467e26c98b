package com.rensatec.jee.arq.spring.core.host;

/**
 * Interfaz que implementarán todos aquellos mensajes Multiformato.
 * <P>
 * La implementación de esta interfaz incluye el método {@link #getCuerpo()} 
 * para obtener el cuerpo del mensaje --sea este del tipo que sea--,
 * y el método {@link #getCuerpoComoFormato(Class)} para obtener el cuerpo
 * en el formato especificado.
 *  
 *
 */
public interface MensajeMultiformato {
	
	/**
	 * Obtener el cuerpo contenido en el mensaje, indistintamente de si el mensaje
	 * es monoformato, multiformato o multiparte.
	 * <p>
	 * Si se quiere obtener una parte concreta, en caso de ser un mensaje multiparte,
	 * usar el método {@link #getCuerpoComoFormato(Class)}.
	 * @return Cuerpo/parte contenida en el mensaje, en el tipo Java concreto que sea.
	 */
	public Object getCuerpo();
	
	/**
	 * Obtener la parte/cuerpo del mensaje multiparte en el formato solicitado.
	 * @param <T> Tipo de la parte a obtener.
	 * @param clazz Clase/formato de la parte a obtener.
	 * @return Parte/cuerpo contenida en el mensaje en el formato solicitado.
	 */
	public <T> T getCuerpoComoFormato(Class<T> clazz);

}
