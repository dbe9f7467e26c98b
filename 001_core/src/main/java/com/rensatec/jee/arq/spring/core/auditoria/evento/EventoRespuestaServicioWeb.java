package com.rensatec.jee.arq.spring.core.auditoria.evento;

import java.util.Date;

/**
 * Evento de respuesta de servicio web. Contiene resultado o error y el
 * timestamp de su creacion. Indica en su atributo inherente como tipo de
 * respuesta si ha lanzado excepcion o no.
 * 
 * @see EventoRespuesta
 */
public final class EventoRespuestaServicioWeb extends EventoRespuestaInvocacionServicio {

  /**
   * Estable la accion como invocacion a servicio web. El tipo de respuesta es
   * asignado indicando resultado satisfactorio.
   *
   * @param timestamp     momento de respuesta a la invocacion del servicio web
   * @param resultado     resultado de la invocacion al servicio web
   */
  public EventoRespuestaServicioWeb(Date timestamp, Object resultado) {
	// A literal null as the second argument selects the Throwable constructor, because it is the
	// more specific overload. That records an error, not an empty result.
	super(timestamp, Accion.INVOCACION_SERVICIO_WEB, resultado);
  }

  /**
   * Estable la accion como invocacion a servicio web. El tipo de respuesta es
   * asignado indicando una excepcion.
   * 
   * @param timestamp momento de respuesta a la invocacion del servicio web
   * @param error     excepcion capturada durante la invocacion al servicio web
   */
  public EventoRespuestaServicioWeb(Date timestamp, Throwable error) {
    super(timestamp, Accion.INVOCACION_SERVICIO_WEB, error);
  }

  /*
   * (non-Javadoc)
   * @see com.rensatec.jee.arq.spring.core.auditoria.evento.EventoRespuesta#toString()
   */
  @Override
  public String toString() {
    // httpStatus, warningCode and warningDescription come from the parent. Neither constructor
    // here sets them, so they print whatever the parent holds.
    StringBuilder builder = new StringBuilder();
    builder.append("EventoRespuestaServicioWeb [httpStatus=");
    builder.append(httpStatus);
    builder.append(", warningCode=");
    builder.append(warningCode);
    builder.append(", warningDescription=");
    builder.append(warningDescription);
    builder.append(", resultado=");
    builder.append(resultado);
    builder.append(", tipoRespuesta=");
    builder.append(tipoRespuesta);
    builder.append(", error=");
    builder.append(error);
    builder.append(", timestamp=");
    builder.append(timestamp);
    builder.append(", tipo=");
    builder.append(tipo);
    builder.append(", accion=");
    builder.append(accion);
    builder.append("]");
    return builder.toString();
  }

}
