/*
 * Reply to the J2A2 closing transaction. Its format list is empty and it has no sequence header,
 * so the manager uses it only to check for errors through errorMappingHelper before clearing
 * backendSessionID.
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
@Multiformato(formatos = { })
public class RespuestaTransaccionJ2a2 implements MensajeMultiparte {

	// Header codes bound by name. Unlike RespuestaTransaccionJ2a1 there is no secuencia field, so
	// no session ID can be read from this reply.
	@Cabecera(nombre = NombreCabecera.CODIGO_RETORNO)
	private String codigoRetorno;

	@Cabecera(nombre = NombreCabecera.CODIGO_CONTROL)
	private String codigoControl;

	@Cuerpo
	private CuerpoMultiparte cuerpo;

	// The body is created empty even though no formats are declared, so getCuerpo always returns
	// an object.
	public RespuestaTransaccionJ2a2() {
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

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RespuestaTransaccionJ2a2 [codigoRetorno=");
		builder.append(codigoRetorno);
		builder.append(", codigoControl=");
		builder.append(codigoControl);
		builder.append(", cuerpo=");
		builder.append(cuerpo);
		builder.append("]");
		return builder.toString();
	}
	
	
	
}
