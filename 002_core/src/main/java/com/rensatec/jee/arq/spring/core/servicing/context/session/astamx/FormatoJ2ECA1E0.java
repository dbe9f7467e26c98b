/*
 * Input record J2ECA1E0, which the session manager fills from the backend context and adds as the
 * only part of its J2A1, J2A2 and J2A3 requests. Each field carries its position and a length
 * whose minimum equals its maximum, so every field is declared fixed width.
 */
package com.rensatec.jee.arq.spring.core.servicing.context.session.astamx;

import com.rensatec.jee.arq.spring.core.host.Campo;
import com.rensatec.jee.arq.spring.core.host.Formato;
import com.rensatec.jee.arq.spring.core.host.TipoCampo;

@Formato(nombre = "J2ECA1E0")
public class FormatoJ2ECA1E0 {

	/**
	 * Filled from ASTAMxAccessCode and declared as 35 characters at position 1.
	 */
	@Campo(indice = 1, tipo = TipoCampo.ALFANUMERICO, longitudMinima = 35, longitudMaxima = 35, nombre = "CLVEACC")
	private String clveacc;
	
	@Campo(indice = 2, tipo = TipoCampo.ALFANUMERICO, longitudMinima = 8, longitudMaxima = 8, nombre = "USERACC")
	private String useracc;
	
	/**
	 * Set from the context's clientId for J2A2 and J2A3 only; J2A1 leaves it null.
	 */
	@Campo(indice = 3, tipo = TipoCampo.ALFANUMERICO, longitudMinima = 8, longitudMaxima = 8, nombre = "CLTEPU")
	private String cltepu;
	
	/**
	 * Filled from physicalOrigin and declared as 15 characters.
	 */
	@Campo(indice = 4, tipo = TipoCampo.ALFANUMERICO, longitudMinima = 15, longitudMaxima = 15, nombre = "IPACC")
	private String ipacc;
	
	/**
	 * Filled from channelDialogId and declared as a single character.
	 */
	@Campo(indice = 5, tipo = TipoCampo.ALFANUMERICO, longitudMinima = 1, longitudMaxima = 1, nombre = "IDCONVE")
	private String idconve;

	public String getClveacc() {
		return clveacc;
	}

	public void setClveacc(String clveacc) {
		this.clveacc = clveacc;
	}

	public String getUseracc() {
		return useracc;
	}

	public void setUseracc(String useracc) {
		this.useracc = useracc;
	}

	public String getCltepu() {
		return cltepu;
	}

	public void setCltepu(String cltepu) {
		this.cltepu = cltepu;
	}

	public String getIpacc() {
		return ipacc;
	}

	public void setIpacc(String ipacc) {
		this.ipacc = ipacc;
	}

	public String getIdconve() {
		return idconve;
	}

	public void setIdconve(String idconve) {
		this.idconve = idconve;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("FormatoJ2ECA1E0 [clveacc=");
		builder.append(clveacc);
		builder.append(", useracc=");
		builder.append(useracc);
		builder.append(", cltepu=");
		builder.append(cltepu);
		builder.append(", ipacc=");
		builder.append(ipacc);
		builder.append(", idconve=");
		builder.append(idconve);
		builder.append("]");
		return builder.toString();
	}

	
	
}
