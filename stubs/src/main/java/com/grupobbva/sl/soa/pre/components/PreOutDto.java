// Stand-in for the logical-security library (com.grupobbva.sl.soa), which no registry serves:
// answer of PreEjecucion.callPre: who the ticket belongs to and its security level.
package com.grupobbva.sl.soa.pre.components;

public class PreOutDto {

	private final String userId;
	private final String aap;
	private final String estadoSeguridad;

	public PreOutDto(String userId, String aap, String estadoSeguridad) {
		this.userId = userId;
		this.aap = aap;
		this.estadoSeguridad = estadoSeguridad;
	}

	public String getUserId() {
		return userId;
	}

	public String getAap() {
		return aap;
	}

	public String getEstadoSeguridad() {
		return estadoSeguridad;
	}
}
