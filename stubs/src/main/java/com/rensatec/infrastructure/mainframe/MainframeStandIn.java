// Stand-in for the mainframe behind IMS Connect, which no registry serves: a TCP server on
// 127.0.0.1 speaking the IMS Connect framing that the IMS Connect transport (imsconnect-004, user
// exit HWSSMPL1) writes and reads. A request is LLLL, the IRM (its length in its first two bytes,
// F4 at IRM offset 31, transaction code at IRM offset 32) and LLZZ data segments ending with
// 00 04 00 00; its PS9 text runs in MainframeTransactions and the PS9 reply goes back as one data
// segment and a complete-status message asking for an ACK. The ACK (F4 0x41) is answered with the
// request-status message 4/97 and an unknown transaction code with 4/9. A request answers after
// the response time (ms, default 0); when that exceeds the request's IRM timer (IRM offset 17), it
// answers after the timer with the request-status message 32 (IRM_TIMER expired), the timer as
// reason code, and closes the connection. Text is ISO-8859-1.
// Start it with: java -cp stubs/target/classes:003_host/target/classes:004_imsconnect/target/classes
//   com.rensatec.infrastructure.mainframe.MainframeStandIn [port, default 7777] [response time]
package com.rensatec.infrastructure.mainframe;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.rensatec.jee.arq.spring.core.host.transporte.imsconnect.protocol.UserDefinedIRM;

public class MainframeStandIn {

	private static final Charset CHARSET = Charset.forName("ISO-8859-1");

	private static final int ACK = 0x41;

	private final ServerSocket server;

	private final MainframeTransactions transactions = new MainframeTransactions();

	private final List<Socket> sockets = new CopyOnWriteArrayList<Socket>();

	private final long responseTime;

	/** Listens on 127.0.0.1 at the port (0 = any free port) and serves each connection in a thread. */
	public MainframeStandIn(int port) throws IOException {
		this(port, 0);
	}

	/** As above, each request answering after the response time (ms). */
	public MainframeStandIn(int port, long responseTime) throws IOException {
		this.responseTime = responseTime;
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		daemon(new Runnable() {
			@Override
			public void run() {
				accept();
			}
		});
	}

	public static void main(String[] args) throws Exception {
		MainframeStandIn standIn = new MainframeStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 7777,
				args.length > 1 ? Long.parseLong(args[1]) : 0);
		System.out.println("Mainframe stand-in listening on 127.0.0.1:" + standIn.getPort());
		Thread.currentThread().join();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public MainframeTransactions getTransactions() {
		return transactions;
	}

	/** Connections open now. */
	public int getConnections() {
		return sockets.size();
	}

	public void stop() throws IOException {
		server.close();
		for (Socket socket : sockets) {
			socket.close();
		}
	}

	private void accept() {
		try {
			while (true) {
				final Socket socket = server.accept();
				sockets.add(socket);
				daemon(new Runnable() {
					@Override
					public void run() {
						serve(socket);
					}
				});
			}
		} catch (IOException e) {
			// stopped
		}
	}

	private void serve(Socket socket) {
		try (Socket closing = socket) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			while (true) {
				byte[] message = new byte[in.readInt() - 4];
				in.readFully(message);
				if (message[31] == ACK) {
					requestStatus(out, 4, 97);
					continue;
				}
				long timer = UserDefinedIRM.fromTimerValue(message[17]);
				if (timer >= 0 && responseTime > timer) {
					Thread.sleep(timer);
					requestStatus(out, 32, message[17] & 0xff);
					return;
				}
				Thread.sleep(responseTime);
				String transactionCode = new String(message, 32, 8, CHARSET).trim();
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				int at = unsignedShort(message, 0);
				for (int length = unsignedShort(message, at); length > 4; at += length, length = unsignedShort(message, at)) {
					data.write(message, at + 4, length - 4);
				}
				String reply = transactions.run(transactionCode, new String(data.toByteArray(), CHARSET));
				if (reply == null) {
					requestStatus(out, 4, 9);
					continue;
				}
				byte[] bytes = reply.getBytes(CHARSET);
				out.writeInt(4 + 4 + bytes.length + 12);
				out.writeShort(4 + bytes.length);
				out.writeShort(0);
				out.write(bytes);
				out.writeShort(12);
				out.writeByte(0x20);
				out.writeByte(0);
				out.writeBytes("*CSMOKY*");
				out.flush();
			}
		} catch (IOException | InterruptedException e) {
			// connection closed
		} finally {
			sockets.remove(socket);
		}
	}

	private static void requestStatus(DataOutputStream out, int returnCode, int reasonCode) throws IOException {
		out.writeInt(4 + 20);
		out.writeShort(20);
		out.writeShort(0);
		out.writeBytes("*REQSTS*");
		out.writeInt(returnCode);
		out.writeInt(reasonCode);
		out.flush();
	}

	private static int unsignedShort(byte[] bytes, int at) {
		return ((bytes[at] & 0xff) << 8) | (bytes[at + 1] & 0xff);
	}

	private static void daemon(Runnable work) {
		Thread thread = new Thread(work, "mainframe-stand-in");
		thread.setDaemon(true);
		thread.start();
	}
}
