package com.rensatec.jee.arq.spring.core.auditoria.evento;

/**
 * Evento de respuesta de invocacion a servicio de transacciones.
 * Contiene los datos basicos del servicio invocado, su protocolo asociado y avisos o mensajes.
 * Indica en su atributo inherente como tipo de respuesta si ha lanzado excepcion
 * o no.
 *
 * @see EventoRespuesta
 */
public final class EventoRespuestaServicioTransacciones extends EventoRespuesta {

  // nombre logico del servicio de transacciones
  private String nombreTransaccion;

  // tipo de la transaccion
  private int tipoTransaccion;

  // subtipo de la transaccion
  private int subtipoTransaccion;

  // version de la transaccion
  private int versionTransaccion;

  // nombre del protocolo asociado a la transaccion
  private String nombreProtocolo;

  // codigo del aviso cuando la respuesta existe, pero es parcialmente correcta
  private String codigoAviso;

  // descripcion del aviso cuando la respuesta existe, pero es parcialmente correcta
  private String descripcionAviso;

  // mensaje de respuesta codificado
  private String mensajeRespuestaCodificado;

  /**
   * Estable la accion como invocacion al servicio de transacciones.
   * Y establece los atributos del servicio invocado, avisos y mensaje respuesta.
   * 
   * @param nombreTransaccion
   * @param tipoTransaccion
   * @param subtipoTransaccion
   * @param versionTransaccion
   * @param nombreProtocolo
   * @param codigoAviso
   * @param descripcionAviso
   * @param mensajeRespuestaCodificado
   */
  public EventoRespuestaServicioTransacciones(String nombreTransaccion, int tipoTransaccion, int subtipoTransaccion,
      int versionTransaccion, String nombreProtocolo, String codigoAviso, String descripcionAviso,
      String mensajeRespuestaCodificado) {
    // This constructor passes no error to the parent, so the event records a response without an
    // exception. The transaction data and the encoded message are stored as given, nulls included.
    super(Accion.INVOCACION_TRANSACCION);
    this.nombreTransaccion = nombreTransaccion;
    this.tipoTransaccion = tipoTransaccion;
    this.subtipoTransaccion = subtipoTransaccion;
    this.versionTransaccion = versionTransaccion;
    this.nombreProtocolo = nombreProtocolo;
    this.codigoAviso = codigoAviso;
    this.descripcionAviso = descripcionAviso;
    this.mensajeRespuestaCodificado = mensajeRespuestaCodificado;
  }

  /**
   * Estable la accion como invocacion al servicio de transacciones.
   * Establece los atributos del servicio invocado.
   * El tipo de respuesta es asignado indicando una excepcion.
   * 
   * @param nombreTransaccion
   * @param tipoTransaccion
   * @param subtipoTransaccion
   * @param versionTransaccion
   * @param nombreProtocolo
   * @param codigoAviso
   * @param descripcionAviso
   * @param error
   */
  public EventoRespuestaServicioTransacciones(String nombreTransaccion, int tipoTransaccion, int subtipoTransaccion,
      int versionTransaccion, String nombreProtocolo, String codigoAviso, String descripcionAviso, Throwable error) {
    // The error goes to the parent and toString prints it through the inherited field. The encoded
    // response message is never assigned here, so it stays null for failed invocations.
    super(Accion.INVOCACION_TRANSACCION, error);
    this.nombreTransaccion = nombreTransaccion;
    this.tipoTransaccion = tipoTransaccion;
    this.subtipoTransaccion = subtipoTransaccion;
    this.versionTransaccion = versionTransaccion;
    this.nombreProtocolo = nombreProtocolo;
    this.codigoAviso = codigoAviso;
    this.descripcionAviso = descripcionAviso;
  }

  public String getNombreTransaccion() {
    return nombreTransaccion;
  }

  public int getTipoTransaccion() {
    return tipoTransaccion;
  }

  public int getSubtipoTransaccion() {
    return subtipoTransaccion;
  }

  public int getVersionTransaccion() {
    return versionTransaccion;
  }

  public String getNombreProtocolo() {
    return nombreProtocolo;
  }

  public String getCodigoAviso() {
    return codigoAviso;
  }

  public String getDescripcionAviso() {
    return descripcionAviso;
  }

  /**
   * Returns null for events built with the error constructor.
   */
  public String getMensajeRespuestaCodificado() {
    return mensajeRespuestaCodificado;
  }

  /*
   * (non-Javadoc)
   * @see com.rensatec.jee.arq.spring.core.auditoria.evento.EventoRespuesta#toString()
   */
  @Override
  public String toString() {
    // Inherited fields come first, then the transaction data. Null references print as "null". The
    // int fields print as plain numbers, so an unset value shows as 0.
    StringBuilder builder = new StringBuilder();
    builder.append("EventoRespuestaServicioTransacciones [tipoRespuesta=");
    builder.append(tipoRespuesta);
    builder.append(", error=");
    builder.append(error);
    builder.append(", timestamp=");
    builder.append(timestamp);
    builder.append(", tipo=");
    builder.append(tipo);
    builder.append(", accion=");
    builder.append(accion);
    builder.append(", nombreTransaccion=");
    builder.append(nombreTransaccion);
    builder.append(", tipoTransaccion=");
    builder.append(tipoTransaccion);
    builder.append(", subtipoTransaccion=");
    builder.append(subtipoTransaccion);
    builder.append(", versionTransaccion=");
    builder.append(versionTransaccion);
    builder.append(", nombreProtocolo=");
    builder.append(nombreProtocolo);
    builder.append(", codigoAviso=");
    builder.append(codigoAviso);
    builder.append(", descripcionAviso=");
    builder.append(descripcionAviso);
    builder.append(", mensajeRespuestaCodificado=");
    builder.append(mensajeRespuestaCodificado);
    builder.append("]");
    return builder.toString();
  }

}
