package com.rensatec.jee.arq.spring.core.host.transporte.imsconnect.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Mensaje de respuesta recibido desde IMS Connect con la rutina de usuario HWSSMPL1.
 * <p>
 * Formato: LLLL (longitud total, incluida ella misma) seguido de estructuras
 * LL ZZ: segmentos de datos, CSM (*CSMOKY*), RSM (*REQSTS*) o RMM (*REQMOD*).
 * Los identificadores vienen en ASCII.
 */
public class AdaptedHWSSMPL1ResponseMessage {

	private static final Charset ID_CHARSET = Charset.forName("ISO-8859-1");

	private static final byte[] CSM_ID = "*CSMOKY*".getBytes(ID_CHARSET);
	private static final byte[] RSM_ID = "*REQSTS*".getBytes(ID_CHARSET);
	private static final byte[] RMM_ID = "*REQMOD*".getBytes(ID_CHARSET);

	/** LL(2) FLG1(1) PRLVL(1) ID(8). */
	private static final int CSM_LENGTH = 12;
	/** LL(2) FLG1(1) OTMARSN(1) ID(8) RETCOD(4) RSNCOD(4). */
	private static final int RSM_LENGTH = 20;
	/** LL(2) ZZ(2) ID(8) MOD(8). */
	private static final int RMM_LENGTH = 20;

	private ErrorMessage error;
	private RequestModMessage requestModMessage;
	private RequestStatusMessage requestStatusMessage;
	private CompleteStatusMessage completeStatusMessage;
	private String data;

	/**
	 * Lee un unico mensaje de salida completo, de forma que el socket persistente quede listo para
	 * el siguiente. Si el contenido no se entiende se consume el resto del mensaje y se informa
	 * en getError().
	 */
	public static AdaptedHWSSMPL1ResponseMessage readFrom(DataInputStream input, Charset charset) throws IOException {

		final AdaptedHWSSMPL1ResponseMessage message = new AdaptedHWSSMPL1ResponseMessage();

		final int totalLength = input.readInt();
		if (totalLength < 4) {
			message.error = new ErrorMessage("Invalid message length: " + totalLength);
			return message;
		}

		ByteArrayOutputStream dataBytes = null;
		int remaining = totalLength - 4;
		while (remaining > 0) {

			final int length = (remaining < 2) ? 0 : input.readUnsignedShort();
			if ((length < 4) || (length > remaining)) {
				// lo que queda no se puede interpretar, se descarta para no desalinear el socket
				skipFully(input, (remaining < 2) ? remaining : remaining - 2);
				message.error = new ErrorMessage("Invalid segment length: " + length + ", remaining bytes: " + remaining);
				break;
			}

			// ZZ (o flags) + contenido
			final byte[] segment = new byte[length - 2];
			input.readFully(segment);
			remaining -= length;

			if ((length == CSM_LENGTH) && hasId(segment, CSM_ID)) {
				message.completeStatusMessage = new CompleteStatusMessage(segment[0]);
			}
			else if ((length == RSM_LENGTH) && hasId(segment, RSM_ID)) {
				final ByteBuffer buffer = ByteBuffer.wrap(segment);
				final RequestStatusMessage requestStatusMessage = new RequestStatusMessage();
				requestStatusMessage.setFlag1(segment[0]);
				requestStatusMessage.setOtmaReasonCode(segment[1]);
				requestStatusMessage.setReturnCode(buffer.getInt(10));
				requestStatusMessage.setReasonCode(buffer.getInt(14));
				message.requestStatusMessage = requestStatusMessage;
			}
			else if ((length == RMM_LENGTH) && hasId(segment, RMM_ID)) {
				message.requestModMessage = new RequestModMessage(new String(segment, 10, 8, ID_CHARSET));
			}
			// segmento de datos
			else {
				if (dataBytes == null) {
					dataBytes = new ByteArrayOutputStream();
				}
				dataBytes.write(segment, 2, segment.length - 2);
			}
		}

		// los segmentos se unen antes de decodificar para no partir caracteres multibyte
		if (dataBytes != null) {
			message.data = new String(dataBytes.toByteArray(), charset);
		}

		return message;
	}

	private static boolean hasId(final byte[] segment, final byte[] id) {
		for (int i = 0; i < id.length; i++) {
			if (segment[2 + i] != id[i]) {
				return false;
			}
		}
		return true;
	}

	private static void skipFully(final DataInputStream input, final int count) throws IOException {
		final byte[] buffer = new byte[Math.min(count, 4096)];
		int pending = count;
		while (pending > 0) {
			final int chunk = Math.min(pending, buffer.length);
			input.readFully(buffer, 0, chunk);
			pending -= chunk;
		}
	}

	public ErrorMessage getError() {
		return error;
	}

	public RequestModMessage getRequestModMessage() {
		return requestModMessage;
	}

	public RequestStatusMessage getRequestStatusMessage() {
		return requestStatusMessage;
	}

	public CompleteStatusMessage getCompleteStatusMessage() {
		return completeStatusMessage;
	}

	/**
	 * Todos los segmentos de datos unidos y decodificados; null si no hay ninguno.
	 */
	public String getData() {
		return data;
	}

	/**
	 * Mensaje que no se ha podido interpretar.
	 */
	public static class ErrorMessage {

		private final String message;

		ErrorMessage(final String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	/**
	 * Request Mod Message (*REQMOD*): nombre del MOD devuelto por IMS.
	 */
	public static class RequestModMessage {

		private final String mod;

		RequestModMessage(final String mod) {
			this.mod = mod;
		}

		public String getMod() {
			return mod;
		}
	}

	/**
	 * Complete Status Message (*CSMOKY*). Flag 1: 0x20 requiere ACK/NAK, 0x40 conversacional,
	 * 0x80 mensaje asincrono en cola.
	 */
	public static class CompleteStatusMessage {

		private final byte flag1;

		CompleteStatusMessage(final byte flag1) {
			this.flag1 = flag1;
		}

		public byte getFlag1() {
			return flag1;
		}
	}
}
