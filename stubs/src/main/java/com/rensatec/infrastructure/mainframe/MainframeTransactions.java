// Stand-in for the mainframe behind IMS Connect, which no registry serves: the transactions the
// container calls, read and answered in PS9 (CodificadorPs9 of host-003), over a small table of
// users and the sessions opened here. J2A1 opens a session for a user whose access code matches
// (a new session id in SECUENCIA, the J2ECA1S0 copy in the body), J2A3 validates that user's open
// session and J2A2 closes it (their J2ECA1E0 copy carries no session id, so sessions are kept per
// user); QPIPT400 version 4 answers the user's profile. An unknown user, a wrong access code or a
// missing session is answered NO_OK_ROLLBACK with an ERROR part.
package com.rensatec.infrastructure.mainframe;

import com.rensatec.jee.arq.spring.core.host.protocolo.ps9.CodificadorPs9;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MainframeTransactions {

	/**
	 * Users by id: access code, user type, client number, accounting terminal, name, first and
	 * second surname, DNI, bank, branch, language (ISO and internal) and country.
	 */
	private static final Map<String, String[]> USERS = new HashMap<String, String[]>();

	static {
		USERS.put("jdoe", new String[] { "1234", "P", "00012345", "T001", "JOHN", "DOE", "ROE", "12345678Z", "0182", "0001", "es", "01", "ES" });
		USERS.put("asmith", new String[] { "5678", "E", "00067890", "T002", "ANNE", "SMITH", "", "87654321X", "0182", "0002", "en", "02", "GB" });
	}

	/** Open session ids by user. */
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();

	private final AtomicInteger lastSession = new AtomicInteger();

	public Map<String, String> getSessions() {
		return sessions;
	}

	/**
	 * Runs the transaction on the PS9 request and returns the PS9 reply, or null for a transaction
	 * this stand-in does not run.
	 */
	public String run(String transactionCode, String text) {
		CodificadorPs9.Mensaje request = CodificadorPs9.leer(text);
		CodificadorPs9.Mensaje reply = new CodificadorPs9.Mensaje();
		reply.transaccion = request.transaccion;
		reply.cabeceras.put("CODIGO_CONTROL", "OK");
		reply.cabeceras.put("CODIGO_RETORNO", "OK_COMMIT");
		if (transactionCode.startsWith("J2A")) {
			// J2ECA1E0: CLVEACC 35, USERACC 8, CLTEPU 8, IPACC 15, IDCONVE 1
			String copy = copy(request, "J2ECA1E0");
			String user = copy.substring(35, 43).trim();
			String[] data = USERS.get(user);
			if (data == null || !data[0].equals(copy.substring(0, 35).trim())) {
				return error(reply, "J2E0001|Usuario o clave de acceso no válidos|" + user);
			}
			if ("J2A1".equals(transactionCode)) {
				sessions.put(user, String.format("%08d", lastSession.incrementAndGet()));
			} else if (!sessions.containsKey(user)) {
				return error(reply, "J2E0002|El usuario no tiene una sesión abierta|" + user);
			}
			if ("J2A2".equals(transactionCode)) {
				sessions.remove(user);
			} else {
				reply.cabeceras.put("SECUENCIA", sessions.get(user));
				// J2ECA1S0: TIPOUSU 1, ESTUSUC 2, NUMCLTE 8, ESTCLTC 2, TERMCON 4
				reply.partes.add(new String[] { "COPY", "J2ECA1S0", data[1] + "AC" + data[2] + "AC" + data[3] });
			}
		} else if ("QPIPT400".equals(transactionCode) && request.transaccion.endsWith(" 4")) {
			// COD-USUARIO 8, COD-SECUPETI 2, XTI-MOVILIDAD 2, XTI-ESCENARIO 1
			String copy = copy(request, null);
			String user = copy.substring(0, 8).trim();
			String[] data = USERS.get(user);
			if (data == null) {
				return error(reply, "QPE0001|Usuario desconocido|" + user);
			}
			// COD-SECUPETI-S 2, DES-NOMBRE, DES-APE1, DES-APE2, COD-DNI 20, COD-CARGOFUN 3,
			// COD-CENTCOST 4, COD-MATRICU 20, COD-BCO-OPE, COD-OFI-OPE, COD-BCO-PER, COD-OFNA-PER 4,
			// XTI-OFI-FISICA, XTI-OFI-OPERATI 1, COD-IDIOMISO, COD-IDIOMINT, COD-PAIS 2, then
			// CONTENIDO-NIVEL: 3-digit row count and rows of COD-CONTENIDO 8, COD-NIVEL 2
			reply.partes.add(new String[] { "COPY", null, copy.substring(8, 10) + pad(data[4], 20) + pad(data[5], 20) + pad(data[6], 20)
					+ pad(data[7], 20) + "001" + data[9] + pad("M" + data[2], 20) + data[8] + data[9] + data[8] + data[9] + "11"
					+ data[10] + data[11] + data[12] + "001" + pad("QSRV", 8) + "01" });
		} else {
			return null;
		}
		return CodificadorPs9.escribir(reply);
	}

	private static String copy(CodificadorPs9.Mensaje request, String format) {
		for (String[] part : request.partes) {
			if ("COPY".equals(part[0]) && (format == null ? part[1] == null : format.equals(part[1]))) {
				return part[2];
			}
		}
		throw new IllegalArgumentException("No copy " + format + " in " + request.transaccion);
	}

	private static String error(CodificadorPs9.Mensaje reply, String error) {
		reply.cabeceras.put("CODIGO_RETORNO", "NO_OK_ROLLBACK");
		reply.partes.add(new String[] { "ERROR", null, error });
		return CodificadorPs9.escribir(reply);
	}

	private static String pad(String value, int width) {
		return String.format("%-" + width + "s", value);
	}
}
