package com.rensatec.jee.arq.spring.core.auditoria.evento;

/**
 * Valores posibles del tipo de respuesta. Podra ser un elemento de tipo Object
 * (una respuesta) o una excepcion.
 */
public enum TipoRespuesta {

  /*--------------------------------------------------
   * Enumerados
   *--------------------------------------------------*/

  OK,

  /**
   * LoginEvent sets ERROR exactly when the matching Throwable is non-null.
   */
  ERROR;

}
