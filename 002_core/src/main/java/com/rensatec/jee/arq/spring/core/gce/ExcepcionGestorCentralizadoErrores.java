package com.rensatec.jee.arq.spring.core.gce;

import java.io.Serializable;
import java.util.Deque;
import java.util.Locale;
import java.util.Map;

/**
 * Excepción para notificar la ocurrencia de un error con
 * el esquema de funcionamiento ya definido.
 */
@Deprecated
public interface ExcepcionGestorCentralizadoErrores extends Serializable {

	/**
	 * Obtiene el codigo de error.
	 *
	 * @return codigo error
	 */
	public CodigoError getCodigoError();

	/**
	 * Obtiene severidad.
	 *
	 * @return severidad
	 */
	public Severidad getSeveridad();

	/**
	 * Actualiza la severidad.
	 *
	 * @param severidad
	 *            severidad
	 */
	public void setSeveridad(Severidad severidad);

	/**
	 * Obtiene parametros.
	 *
	 * @return parametros
	 */
	public Serializable[] getParametros();

	/**
	 * Actualiza los parametros.
	 *
	 * @param parametros
	 *            parametros
	 */
	public void setParametros(Serializable[] parametros);

	/**
	 * Obtiene descripcion usuario.
	 *
	 * @return descripcion usuario
	 */
	public String getDescripcionUsuario();

	/**
	 * Obtiene descripcion usuario defecto.
	 *
	 * @return descripcion usuario defecto
	 */
	public String getDescripcionUsuarioDefecto();

	/**
	 * Actualiza la descripcion usuario defecto.
	 *
	 * @param descripcionUsuarioDefecto
	 *            descripcionUsuarioDefecto
	 */
	public void setDescripcionUsuarioDefecto(String descripcionUsuarioDefecto);

	/**
	 * Obtiene las descripciones localizadas.
	 *
	 * @return las descripciones localizadas.
	 */
	public Map<Locale, String> getDescripcionesUsuarioLocalizadas();

	/**
	 * Actualiza las descripciones localizadas.
	 *
	 * @param descripcionesUsuarioLocalizadas
	 *            descripcionesUsuarioLocalizadas
	 */
	public void setDescripcionesUsuarioLocalizadas(Map<Locale, String> descripcionesUsuarioLocalizadas);

	/**
	 * Obtiene descripcionUsuario localizadas.
	 *
	 * @param locale
	 *            locale
	 * @return la descripcion usuario
	 */
	public String getDescripcionUsuario(Locale locale);

	/**
	 * Obtiene descripcionTecnica.
	 *
	 * @return la descripcion tecnica
	 */
	public String getDescripcionTecnica();

	/**
	 * Actualiza la descripcion tecnica.
	 *
	 * @param descripcionTecnica
	 *            descripcionTecnica
	 */
	public void setDescripcionTecnica(String descripcionTecnica);

	/**
	 * Obtiene metainformacion.
	 *
	 * @return metainformacion
	 */
	public Map<String, String> getMetainformacion();

	/**
	 * Actualiza la metainformacion.
	 *
	 * @param metainformacion
	 *            metainformacion
	 */
	public void setMetainformacion(Map<String, String> metainformacion);

	/**
	 * Obtiene pila errores peticion.
	 *
	 * @return pila errores peticion
	 */
	public Deque<ExcepcionGestorCentralizadoErrores> getPilaErroresPeticion();

	/**
	 * Actualiza el codigo de error.
	 *
	 * @param codigoError
	 *            codigoError
	 */
	public void setCodigoError(CodigoError codigoError);

}
