// Stand-in for the logical-security library (com.grupobbva.sl.soa), which no registry serves:
// request pre-processing. Reads the "tsec" header and checks it (see security.Tsec).
// A request without a ticket is let through as anonymous (no user, no aap, level "00"), because
// SecurityManagerImpl.decryptRequest also runs at login, before any ticket exists; an unreadable
// or forged ticket is refused.
package com.grupobbva.sl.soa.pre;

import com.grupobbva.sl.soa.pre.components.ExecutePreProcesoException;
import com.grupobbva.sl.soa.pre.components.PreOutDto;
import com.grupobbva.sl.soa.security.Tsec;

import java.util.ArrayList;
import java.util.Map;

public final class PreEjecucion {

	/** Security level of a request without a ticket (same value as the bypass mode). */
	private static final String LEVEL_ANONYMOUS = "00";
	/** Security level of a request carrying a valid ticket. */
	private static final String LEVEL_AUTHENTICATED = "01";

	private PreEjecucion() {
	}

	public static PreOutDto callPre(Map<String, String[]> httpHeaders, String snRegistryId, String smcRegistryId,
			ArrayList<Object> invocationArgs) throws ExecutePreProcesoException {
		String ticket = Tsec.fromHeaders(httpHeaders);
		if (ticket == null) {
			return new PreOutDto(null, null, LEVEL_ANONYMOUS);
		}
		try {
			String[] owner = Tsec.read(ticket);
			return new PreOutDto(owner[0], owner[1], LEVEL_AUTHENTICATED);
		} catch (Tsec.InvalidTicket e) {
			throw new ExecutePreProcesoException(e.getCode(), e.getMessage(), e.getCause());
		}
	}
}
