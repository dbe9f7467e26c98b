/*
 * Feeds hand-built byte streams to readFrom and checks the parsed parts. Each test also checks
 * where the stream is left afterwards, which proves that exactly one LLLL-delimited message was
 * consumed.
 */
package com.rensatec.jee.arq.spring.core.host.transporte.imsconnect.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.junit.Test;

public class AdaptedHWSSMPL1ResponseMessageTest {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	@Test
	public void readsDataSegmentsAndCompleteStatusMessage() throws IOException {
		// "PEÑA" en UTF-8 partido en dos segmentos por mitad de la Ñ
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);
		// 29 = 4 + 7 (4 header bytes + 3 data bytes) + 6 (4 + 2) + 12 (CSM). Only joining the
		// bytes P E C3 91 A before decoding yields the Ñ.
		out.writeInt(4 + 7 + 6 + 12);
		out.writeShort(7);
		out.writeShort(0);
		out.write(new byte[] { 'P', 'E', (byte) 0xC3 });
		out.writeShort(6);
		out.writeShort(0);
		out.write(new byte[] { (byte) 0x91, 'A' });
		out.writeShort(12);
		out.writeByte(0x20);
		out.writeByte(0x01);
		out.writeBytes("*CSMOKY*");
		out.writeByte(0x7F); // inicio del mensaje siguiente

		final DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		final AdaptedHWSSMPL1ResponseMessage message = AdaptedHWSSMPL1ResponseMessage.readFrom(in, UTF8);

		assertNull(message.getError());
		assertNull(message.getRequestStatusMessage());
		assertNull(message.getRequestModMessage());
		assertEquals("PE\u00d1A", message.getData());
		assertEquals(0x20, message.getCompleteStatusMessage().getFlag1());
		// The next byte is still unread, so the reader stopped exactly at the end of the message.
		assertEquals(0x7F, in.read());
	}

	@Test
	public void readsRequestStatusMessage() throws IOException {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);
		// 24 = 4 + 20. readFrom takes the return code from segment offset 10 and the reason code
		// from offset 14, which follow the 2 flag bytes and the 8-byte id.
		out.writeInt(4 + 20);
		out.writeShort(20);
		out.writeByte(0x00);
		out.writeByte(0x00);
		out.writeBytes("*REQSTS*");
		out.writeInt(8);
		out.writeInt(40);

		final DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		final AdaptedHWSSMPL1ResponseMessage message = AdaptedHWSSMPL1ResponseMessage.readFrom(in, UTF8);

		assertNull(message.getError());
		assertNull(message.getData());
		assertNull(message.getCompleteStatusMessage());
		assertEquals(8, message.getRequestStatusMessage().getReturnCode());
		assertEquals(40, message.getRequestStatusMessage().getReasonCode());
		// Returning -1 shows that the RSM was read to its last byte.
		assertEquals(-1, in.read());
	}
}
