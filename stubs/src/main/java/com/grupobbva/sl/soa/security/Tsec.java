// Stand-in for the logical-security library (com.grupobbva.sl.soa), which no registry serves.
// This helper is internal to the stand-in, not part of the library's API: it issues and checks the
// security ticket (tsec) shared by Autenticacion, PreEjecucion and PostEjecucion.
//
// Ticket format: Base64 (standard alphabet, UTF-8) of "user:consumerId:check", where check is the
// lower-case hex HMAC-SHA256 of "user:consumerId" under a secret drawn at random once per JVM. The
// "user:consumerId" prefix keeps the layout read by the mock and bypass branches of
// SecurityManagerImpl. A ticket from another JVM (or from before a restart) is refused as forged.
package com.grupobbva.sl.soa.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Tsec {

	/** Header carrying the ticket. */
	public static final String HEADER = "tsec";

	/** Error codes (codigoErrorSAS). SecurityManagerImpl maps every one of them to "forbidden". */
	public static final int ERROR_MISSING_USER = 101;
	public static final int ERROR_MISSING_CONSUMER = 102;
	public static final int ERROR_INVALID_CHARACTER = 103;
	public static final int ERROR_TICKET_ABSENT = 201;
	public static final int ERROR_TICKET_UNREADABLE = 202;
	public static final int ERROR_TICKET_FORGED = 203;

	private static final String SEPARATOR = ":";
	private static final String ALGORITHM = "HmacSHA256";
	private static final byte[] SECRET = new byte[32];

	static {
		new SecureRandom().nextBytes(SECRET);
	}

	private Tsec() {
	}

	/** Builds the ticket for a user and consumer id; neither may contain ':'. */
	public static String issue(String user, String consumerId) {
		String payload = user + SEPARATOR + consumerId;
		String ticket = payload + SEPARATOR + check(payload);
		return Base64.getEncoder().encodeToString(ticket.getBytes(StandardCharsets.UTF_8));
	}

	/** First value of the ticket header (name matched ignoring case), or null when absent. */
	public static String fromHeaders(Map<String, String[]> headers) {
		if (headers == null) {
			return null;
		}
		for (Map.Entry<String, String[]> header : headers.entrySet()) {
			if (HEADER.equalsIgnoreCase(header.getKey()) && header.getValue() != null) {
				for (String value : header.getValue()) {
					if (value != null && !value.trim().isEmpty()) {
						return value.trim();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Checks a ticket and returns {user, consumerId}.
	 *
	 * @throws InvalidTicket with ERROR_TICKET_UNREADABLE or ERROR_TICKET_FORGED
	 */
	public static String[] read(String ticket) throws InvalidTicket {
		String decoded;
		try {
			decoded = new String(Base64.getDecoder().decode(ticket), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			throw new InvalidTicket(ERROR_TICKET_UNREADABLE, "Security ticket is not valid Base64", e);
		}
		String[] parts = decoded.split(SEPARATOR, -1);
		if (parts.length != 3 || parts[0].isEmpty() || parts[1].isEmpty() || parts[2].isEmpty()) {
			throw new InvalidTicket(ERROR_TICKET_UNREADABLE, "Security ticket has not the form user:consumer:check", null);
		}
		String expected = check(parts[0] + SEPARATOR + parts[1]);
		if (!MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), parts[2].getBytes(StandardCharsets.UTF_8))) {
			throw new InvalidTicket(ERROR_TICKET_FORGED, "Security ticket check value does not match", null);
		}
		return new String[] { parts[0], parts[1] };
	}

	/** True when the text holds the separator, so it can't be a ticket part. */
	public static boolean hasSeparator(String value) {
		return value.contains(SEPARATOR);
	}

	private static String check(String payload) {
		try {
			Mac mac = Mac.getInstance(ALGORITHM);
			mac.init(new SecretKeySpec(SECRET, ALGORITHM));
			byte[] digest = mac.doFinal(payload.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return hex.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("HmacSHA256 not available", e);
		}
	}

	/** A ticket that is unreadable or forged; the callers turn it into their own exception. */
	public static final class InvalidTicket extends Exception {
		private static final long serialVersionUID = 1L;
		private final int code;

		InvalidTicket(int code, String message, Throwable cause) {
			super(message, cause);
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}
}
