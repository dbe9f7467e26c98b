/*
 * Reply to the J2A1 opening transaction, with header values bound by name and a multipart body
 * that may hold FormatoJ2ECA1S0. The session manager passes the whole reply to errorMappingHelper
 * first, then takes the session ID from secuencia and the authorization data from the body.
 */
package com.rensatec.jee.arq.spring.core.servicing.context.session.astamx;

import com.rensatec.jee.arq.spring.core.host.Cabecera;
import com.rensatec.jee.arq.spring.core.host.Cuerpo;
import com.rensatec.jee.arq.spring.core.host.CuerpoMultiparte;
import com.rensatec.jee.arq.spring.core.host.MensajeMultiparte;
import com.rensatec.jee.arq.spring.core.host.Multiformato;
import com.rensatec.jee.arq.spring.core.host.NombreCabecera;
import com.rensatec.jee.arq.spring.core.host.RespuestaTransaccion;

@RespuestaTransaccion
@Multiformato(formatos = { FormatoJ2ECA1S0.class })
public class RespuestaTransaccionJ2a1 implements MensajeMultiparte {

	// The manager does not read these codes itself; it hands the whole reply to
	// errorMappingHelper.
	@Cabecera(nombre = NombreCabecera.CODIGO_RETORNO)
	private String codigoRetorno;

	@Cabecera(nombre = NombreCabecera.CODIGO_CONTROL)
	private String codigoControl;

	// Stored by the manager as backendSessionID. A null here leaves the session without an ID, and
	// closeSession then makes no host call.
	@Cabecera(nombre = NombreCabecera.SECUENCIA)
	private String secuencia;

	@Cuerpo
	private CuerpoMultiparte cuerpo;

	// Built in advance so getCuerpo is never null, although getParte on it may still return null
	// when no CopySalida arrived.
	public RespuestaTransaccionJ2a1() {
		this.cuerpo = new CuerpoMultiparte();
	}

	public CuerpoMultiparte getCuerpo() {
		return this.cuerpo;
	}

	public String getCodigoRetorno() {
		return codigoRetorno;
	}

	public void setCodigoRetorno(String codigoRetorno) {
		this.codigoRetorno = codigoRetorno;
	}

	public String getCodigoControl() {
		return codigoControl;
	}

	public void setCodigoControl(String codigoControl) {
		this.codigoControl = codigoControl;
	}

	public String getSecuencia() {
		return secuencia;
	}

	public void setSecuencia(String secuencia) {
		this.secuencia = secuencia;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RespuestaTransaccionJ2a1 [codigoRetorno=");
		builder.append(codigoRetorno);
		builder.append(", codigoControl=");
		builder.append(codigoControl);
		builder.append(", secuencia=");
		builder.append(secuencia);
		builder.append(", cuerpo=");
		builder.append(cuerpo);
		builder.append("]");
		return builder.toString();
	}

	

	

	
}
