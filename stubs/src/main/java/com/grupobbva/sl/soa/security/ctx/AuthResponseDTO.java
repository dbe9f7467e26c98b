// Stand-in for the logical-security library (com.grupobbva.sl.soa), which no registry serves:
// answer of Autenticacion.autentica.
package com.grupobbva.sl.soa.security.ctx;

public class AuthResponseDTO {

	private final ArchResponseDTO arqData;
	private final AuthenticationState secData;

	public AuthResponseDTO(ArchResponseDTO arqData, AuthenticationState secData) {
		this.arqData = arqData;
		this.secData = secData;
	}

	public ArchResponseDTO getArqData() {
		return arqData;
	}

	public AuthenticationState getSecData() {
		return secData;
	}
}
