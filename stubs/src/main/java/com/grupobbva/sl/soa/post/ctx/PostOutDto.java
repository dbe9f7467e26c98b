// Stand-in for the logical-security library (com.grupobbva.sl.soa), which no registry serves:
// answer of PostEjecucion.callPost: the ticket to send back with the response.
package com.grupobbva.sl.soa.post.ctx;

public class PostOutDto {

	private final String tsec;

	public PostOutDto(String tsec) {
		this.tsec = tsec;
	}

	public String getTSEC() {
		return tsec;
	}
}
