package com.rensatec.jee.arq.spring.core.host.transporte.imsconnect;

import static org.junit.Assert.assertEquals;

import com.rensatec.jee.arq.spring.core.host.transporte.Conexion;
import com.rensatec.jee.arq.spring.core.host.transporte.ModoInteraccion;
import com.rensatec.jee.arq.spring.core.host.transporte.Registro;
import com.rensatec.jee.arq.spring.core.host.transporte.imsconnect.protocol.UserDefinedIRM;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class IMSConnectInteractionTest {

	private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

	/**
	 * Envio-recepcion contra un IMS Connect simulado: datos + CSM con ACK requerido, ACK y RSM
	 * 4/97 (ACK inmediato). Se comprueban los bytes de la peticion y del ACK.
	 */
	@Test
	public void sendsRequestAndAck() throws Exception {
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		final ExecutorService executor = Executors.newSingleThreadExecutor();
		final IMSConnectConnectionFactory factory = new IMSConnectConnectionFactory();
		try {
			final Future<byte[][]> frames = executor.submit(new Callable<byte[][]>() {
				@Override
				public byte[][] call() throws IOException {
					final Socket socket = server.accept();
					try {
						final DataInputStream in = new DataInputStream(socket.getInputStream());
						final DataOutputStream out = new DataOutputStream(socket.getOutputStream());
						final byte[] request = readFrame(in);
						// 25 = 4 (LLLL) + 9 for the data segment (2 LL, 2 ZZ, 5 bytes of "HELLO")
						// + 12 for the CSM.
						out.writeInt(4 + 9 + 12);
						out.writeShort(9);
						out.writeShort(0);
						out.writeBytes("HELLO");
						out.writeShort(12);
						// CompleteStatusMessage documents flag 0x20 as requiring ACK/NAK, which is
						// what makes the client send the second frame read just below.
						out.writeByte(0x20);
						out.writeByte(0x01);
						out.writeBytes("*CSMOKY*");
						out.flush();
						final byte[] ack = readFrame(in);
						out.writeInt(4 + 20);
						out.writeShort(20);
						out.writeShort(0);
						out.writeBytes("*REQSTS*");
						out.writeInt(4);
						out.writeInt(97);
						out.flush();
						return new byte[][] { request, ack };
					} finally {
						socket.close();
					}
				}
			});

			factory.setHost("127.0.0.1");
			factory.setPort(server.getLocalPort());
			factory.setConnectionTimeout(2000);
			factory.setReadTimeout(5000);
			factory.setMaxActive(1);
			factory.setMaxIdle(1);
			factory.start();

			final IMSConnectInteractionSpecification spec = new IMSConnectInteractionSpecification();
			spec.setModoInteraccion(ModoInteraccion.ENVIAR_RECIBIR);
			spec.setNombreTransaccion("TRX1");
			spec.setAtributosTransaccion(new HashMap<String, String>());
			spec.setDatastore("IMSA");
			spec.setUser("USER01");
			spec.setImsId("IMS01");
			spec.setImsRequestTimeout(5000);
			spec.setImsAckTimeout(1000);
			spec.setCharset(LATIN1);
			spec.setExitId("*SAMPL1*");
			final Registro request = new Registro();
			request.setMensaje("PS9DATA");

			final Conexion conexion = factory.getConexion(null);
			final Registro response = conexion.crearInteraccion().ejecutar(spec, request);
			conexion.cerrar();
			assertEquals("HELLO", response.getMensaje());

			final byte[][] sent = frames.get(5, TimeUnit.SECONDS);

			// peticion: LLLL + IRM (80) + segmento de datos + fin de mensaje
			final ByteBuffer req = ByteBuffer.wrap(sent[0]);
			// 99 = 4 (LLLL) + 80 (IRM) + 11 (LL, ZZ and the 7 bytes of "PS9DATA") + 4
			// (end-of-message segment at offset 95 = 88 + 7).
			assertEquals(4 + 80 + 4 + 7 + 4, req.getInt(0));
			assertEquals(80, req.getShort(4));
			assertEquals("*SAMPL1*", text(sent[0], 8, 8));
			assertEquals(UserDefinedIRM.IRM_TIMER_5_SECONDS, req.get(21));
			assertEquals(0x10, req.get(22));
			assertEquals("XIMS0100", text(sent[0], 24, 8));
			assertEquals(0x01400120, req.getInt(32));
			// The six 8-byte names start at 36 = 4 (LLLL) + 28 (prefix) + 4 (F1-F4) and end at 84.
			// Blanks show which fields are null.
			assertEquals("TRX1    IMSA    XIMS0100        USER01          ", text(sent[0], 36, 48));
			// The high half 0x000B = 11 = 4 + 7 is the LL of the data segment, and ZZ is 0.
			assertEquals(0x000B0000, req.getInt(84));
			assertEquals("PS9DATA", text(sent[0], 88, 7));
			assertEquals(0x00040000, req.getInt(95));

			// ACK: sin transaccion ni datos, F4 = 0x41 y timer fijo de commit mode 0
			final ByteBuffer ack = ByteBuffer.wrap(sent[1]);
			// 88 = 4 + 80 + 4: the ACK has no data segment, only the IRM and the end marker.
			assertEquals(88, sent[1].length);
			assertEquals(UserDefinedIRM.IRM_TIMER_0_01_SECONDS, ack.get(21));
			assertEquals(0x01400141, ack.getInt(32));
			assertEquals("        IMSA    XIMS0100        USER01          ", text(sent[1], 36, 48));
			assertEquals(0x00040000, ack.getInt(84));
		} finally {
			// Closing the server socket last releases an accept that is still waiting if the
			// client never connected.
			factory.stop();
			executor.shutdownNow();
			server.close();
		}
	}

	/**
	 * Rebuilds the whole frame with its LLLL at the front, so that the offsets used in the
	 * assertions match the wire offsets.
	 */
	private static byte[] readFrame(final DataInputStream in) throws IOException {
		final int length = in.readInt();
		final byte[] frame = new byte[length];
		ByteBuffer.wrap(frame).putInt(length);
		in.readFully(frame, 4, length - 4);
		return frame;
	}

	/**
	 * ISO-8859-1 maps each byte to one char, so byte offsets and lengths equal char offsets and
	 * lengths.
	 */
	private static String text(final byte[] frame, final int offset, final int length) {
		return new String(frame, offset, length, LATIN1);
	}
}
