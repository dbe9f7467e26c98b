/*
 * Request event for a transaction, built from its name, numeric type, subtype and version, the
 * protocol name and the already encoded request message. Unlike the service request events, it
 * extends EventoPeticion directly, so it holds no Method or argument array. Its action is fixed to
 * INVOCACION_TRANSACCION. The only constructor takes no Date, so the timestamp is always the
 * moment of construction.
 */
package com.rensatec.jee.arq.spring.core.auditoria.evento;

/**
 * Loggable de peticion aplicado sobre la entrada de una transaccion. Contiene
 * datos de la peticion: nombre, tipo, subtipo y version de la transaccion y
 * nombre del protocolo, junto con el propio mensaje de peticion codificado
 * 
 * 
 */
public final class EventoPeticionServicioTransacciones extends EventoPeticion {

	private String nombreTransaccion;
	private int tipoTransaccion;
	private int subtipoTransaccion;
	private int versionTransaccion;
	private String nombreProtocolo;
	/**
	 * Kept exactly as the caller encoded it; this class neither encodes nor decodes it.
	 */
	private String mensajePeticionCodificado;

	/*=========================================================================
	 * CONSTRUCTOR
	 * =======================================================================*/
	public EventoPeticionServicioTransacciones(final String nombreTransaccion, final int tipoTransaccion, final int subtipoTransaccion,
			final int versionTransaccion, final String nombreProtocolo, final String mensajePeticionCodificado) {
		super(Accion.INVOCACION_TRANSACCION);

		// Every field is private and has only a getter, so the values assigned here cannot change
		// after construction.
		this.nombreTransaccion = nombreTransaccion;
		this.tipoTransaccion = tipoTransaccion;
		this.subtipoTransaccion = subtipoTransaccion;
		this.versionTransaccion = versionTransaccion;
		this.nombreProtocolo = nombreProtocolo;
		this.mensajePeticionCodificado = mensajePeticionCodificado;
	}

	/*=========================================================================
	 * OPERACIONES GET
	 * =======================================================================*/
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

	public String getMensajePeticionCodificado() {
		return mensajePeticionCodificado;
	}

	/*=========================================================================
	 * OBJECT
	 * =======================================================================*/
	@Override
	public String toString() {
		// Concatenates all fields, including the whole encoded message, so the length of the
		// printed form grows with that message.
		return "EventoPeticionServicioTransacciones [timestamp=" + timestamp + ", tipo=" + tipo + ", accion=" + accion + ", nombreTransaccion="
				+ nombreTransaccion + ", tipoTransaccion=" + tipoTransaccion + ", subtipoTransaccion=" + subtipoTransaccion + ", versionTransaccion="
				+ versionTransaccion + ", nombreProtocolo=" + nombreProtocolo + ", mensajePeticionCodificado=" + mensajePeticionCodificado + "]";
	}

	
	
}
