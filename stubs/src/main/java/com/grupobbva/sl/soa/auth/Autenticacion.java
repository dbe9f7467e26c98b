// Stand-in for the logical-security library (com.grupobbva.sl.soa), which no registry serves:
// login-time authentication. It issues a signed ticket (see security.Tsec) for the user and
// consumer id of the request; it checks no credential, since the stand-in has no user store.
package com.grupobbva.sl.soa.auth;

import com.grupobbva.sl.soa.auth.exception.ExecuteAutenticacionException;
import com.grupobbva.sl.soa.security.Tsec;
import com.grupobbva.sl.soa.security.ctx.ArchResponseDTO;
import com.grupobbva.sl.soa.security.ctx.AuthResponseDTO;
import com.grupobbva.sl.soa.security.ctx.AuthenticationState;
import com.grupobbva.sl.soa.security.model.StateCode;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

public final class Autenticacion {

	/** Host (RACF-style) user ids are at most eight characters. */
	private static final int TRANSACTIONAL_USER_LENGTH = 8;

	private Autenticacion() {
	}

	public static AuthResponseDTO autentica(Authentication authentication, HashMap<String, String[]> httpHeaders,
			String internalRequestId, String snRegistryId, String smcRegistryId) throws ExecuteAutenticacionException {
		String user = authentication == null ? null : trimToNull(authentication.getUserID());
		String consumerId = authentication == null ? null : trimToNull(authentication.getConsumerID());
		if (user == null) {
			throw new ExecuteAutenticacionException(Tsec.ERROR_MISSING_USER, "Authentication without user id", null);
		}
		if (consumerId == null) {
			throw new ExecuteAutenticacionException(Tsec.ERROR_MISSING_CONSUMER, "Authentication without consumer id", null);
		}
		if (Tsec.hasSeparator(user) || Tsec.hasSeparator(consumerId)) {
			throw new ExecuteAutenticacionException(Tsec.ERROR_INVALID_CHARACTER,
					"User id and consumer id must not contain ':'", null);
		}

		String transactionalUser = user.toUpperCase(Locale.ROOT);
		if (transactionalUser.length() > TRANSACTIONAL_USER_LENGTH) {
			transactionalUser = transactionalUser.substring(0, TRANSACTIONAL_USER_LENGTH);
		}
		ArchResponseDTO arch = new ArchResponseDTO(transactionalUser, Tsec.issue(user, consumerId), null);
		AuthenticationState state = new AuthenticationState(StateCode.OK, new Hashtable<String, String[]>());
		return new AuthResponseDTO(arch, state);
	}

	private static String trimToNull(String value) {
		if (value == null || value.trim().isEmpty()) {
			return null;
		}
		return value.trim();
	}
}
