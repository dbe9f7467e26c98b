// Stand-in for the logical-security library (com.grupobbva.sl.soa), which no registry serves:
// response post-processing. Checks the request's "tsec" header (see security.Tsec) and hands the
// same ticket back for the response; the response body is left as it is.
package com.grupobbva.sl.soa.post;

import com.grupobbva.sl.soa.post.ctx.PostOutDto;
import com.grupobbva.sl.soa.security.Tsec;

import java.util.ArrayList;
import java.util.Map;

public final class PostEjecucion {

	private PostEjecucion() {
	}

	public static PostOutDto callPost(Map<String, String[]> httpHeaders, String snRegistryId, String smcRegistryId,
			ArrayList<Object> results) throws ExecutePostProcesoException {
		String ticket = Tsec.fromHeaders(httpHeaders);
		if (ticket == null) {
			throw new ExecutePostProcesoException(Tsec.ERROR_TICKET_ABSENT, "Request without security ticket", null);
		}
		try {
			Tsec.read(ticket);
		} catch (Tsec.InvalidTicket e) {
			throw new ExecutePostProcesoException(e.getCode(), e.getMessage(), e.getCause());
		}
		return new PostOutDto(ticket);
	}
}
