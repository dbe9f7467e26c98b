/*
 * Output record J2ECA1S0, which the session manager looks for inside the CopySalida part of J2A1
 * and J2A3 replies. Its five fixed-width fields are copied into the invocation context, and when
 * the record is absent nothing is copied.
 */
package com.rensatec.jee.arq.spring.core.servicing.context.session.astamx;

import com.rensatec.jee.arq.spring.core.host.Campo;
import com.rensatec.jee.arq.spring.core.host.Formato;
import com.rensatec.jee.arq.spring.core.host.TipoCampo;

@Formato(nombre="J2ECA1S0")
public class FormatoJ2ECA1S0 {

	/**
	 * Stored under USER_TYPE in the backend session context and declared as one character.
	 */
	@Campo(indice = 1, tipo = TipoCampo.ALFANUMERICO, longitudMinima = 1, longitudMaxima = 1, nombre = "TIPOUSU")
	private String tipousu;
	
	/**
	 * Stored under USER_STATUS; declared as two characters.
	 */
	@Campo(indice = 2, tipo = TipoCampo.ALFANUMERICO, longitudMinima = 2, longitudMaxima = 2, nombre = "ESTUSUC")
	private String estusuc;
	
	/**
	 * Becomes the backend context's clientId and replaces any value sent as cltepu; it is eight
	 * characters, the same width as cltepu.
	 */
	@Campo(indice = 3, tipo = TipoCampo.ALFANUMERICO, longitudMinima = 8, longitudMaxima = 8, nombre = "NUMCLTE")
	private String numclte;
	
	/**
	 * Stored under CLIENT_STATUS; declared as two characters.
	 */
	@Campo(indice = 4, tipo = TipoCampo.ALFANUMERICO, longitudMinima = 2, longitudMaxima = 2, nombre = "ESTCLTC")
	private String estcltc;
	
	/**
	 * Stored under ACCOUNTING_TERMINAL; declared as four characters.
	 */
	@Campo(indice = 5, tipo = TipoCampo.ALFANUMERICO, longitudMinima = 4, longitudMaxima = 4, nombre = "TERMCON")
	private String termcon;

	public String getTipousu() {
		return tipousu;
	}

	public void setTipousu(String tipousu) {
		this.tipousu = tipousu;
	}

	public String getEstusuc() {
		return estusuc;
	}

	public void setEstusuc(String estusuc) {
		this.estusuc = estusuc;
	}

	public String getNumclte() {
		return numclte;
	}

	public void setNumclte(String numclte) {
		this.numclte = numclte;
	}

	public String getEstcltc() {
		return estcltc;
	}

	public void setEstcltc(String estcltc) {
		this.estcltc = estcltc;
	}

	public String getTermcon() {
		return termcon;
	}

	public void setTermcon(String termcon) {
		this.termcon = termcon;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("FormatoJ2ECA1S0 [tipousu=");
		builder.append(tipousu);
		builder.append(", estusuc=");
		builder.append(estusuc);
		builder.append(", numclte=");
		builder.append(numclte);
		builder.append(", estcltc=");
		builder.append(estcltc);
		builder.append(", termcon=");
		builder.append(termcon);
		builder.append("]");
		return builder.toString();
	} 
	
	

	
}
