package com.rensatec.jee.arq.spring.core.servicing.context.session.astamx;

import com.rensatec.jee.arq.spring.core.host.Atributo;
import com.rensatec.jee.arq.spring.core.host.Cuerpo;
import com.rensatec.jee.arq.spring.core.host.CuerpoMultiparte;
import com.rensatec.jee.arq.spring.core.host.MensajeMultiparte;
import com.rensatec.jee.arq.spring.core.host.Multiformato;
import com.rensatec.jee.arq.spring.core.host.Transaccion;

/**
 * Open request with the same configuration and attributes as J2A3. Its reply carries the new
 * session id in the sequence header and may carry a FormatoJ2ECA1S0 copy.
 */
@Transaccion(nombre = "J2A1", configuracion = "default_ps9_mx", tipo = 1, subtipo = 1, version = 1,
	atributos = { @Atributo(nombre = "altamiraExtendido", valor = "true"), @Atributo(nombre = "tipoCopy", valor = "FIJA") },
	respuesta = RespuestaTransaccionJ2a1.class)
@Multiformato(formatos = { FormatoJ2ECA1E0.class })
public class PeticionTransaccionJ2a1 implements MensajeMultiparte {

	@Cuerpo
	private CuerpoMultiparte cuerpo;

	// The body starts empty; the caller adds the single FormatoJ2ECA1E0 part (without client id)
	// before invoking.
	public PeticionTransaccionJ2a1() {
		this.cuerpo = new CuerpoMultiparte();
	}

	public CuerpoMultiparte getCuerpo() {
		return this.cuerpo;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("PeticionTransaccionJ2a1 [cuerpo=");
		builder.append(cuerpo);
		builder.append("]");
		return builder.toString();
	}

}
