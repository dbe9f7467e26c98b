// Stand-in for the logical-security library (com.grupobbva.sl.soa), which no registry serves:
// architecture part of an authentication answer (host user, new ticket, oauth headers).
package com.grupobbva.sl.soa.security.ctx;

public class ArchResponseDTO {

	private final String usuarioTransaccional;
	private final String tsecInst;
	private final String oauthHeaders;

	public ArchResponseDTO(String usuarioTransaccional, String tsecInst, String oauthHeaders) {
		this.usuarioTransaccional = usuarioTransaccional;
		this.tsecInst = tsecInst;
		this.oauthHeaders = oauthHeaders;
	}

	public String getUsuarioTransaccional() {
		return usuarioTransaccional;
	}

	public String getTsecInst() {
		return tsecInst;
	}

	/** May be null. */
	public String getOauthHeaders() {
		return oauthHeaders;
	}
}
