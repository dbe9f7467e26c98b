package com.rensatec.jee.arq.spring.core.host.transporte.imsconnect.pool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Conexion fisica (socket TCP persistente) con IMS Connect.
 * <p>
 * El identificador lo asigna {@link PhysicalConnectionFactory} y se mantiene
 * aunque el socket se cierre y se vuelva a abrir.
 */
public class PhysicalConnection {

	/** Identificador de la conexion, forma parte del client id (0..1520). */
	private final int id;
	private final String host;
	private final int port;
	/** Tiempo maximo de espera para conectar, en milisegundos (0 = sin limite). */
	private final int connectionTimeout;
	/** Tiempo maximo de espera en cada lectura, en milisegundos (0 = sin limite). */
	private final int readTimeout;

	private Socket socket;
	private OutputStream outputStream;
	private InputStream inputStream;
	/** Se pone a false cuando la conexion no debe volver a usarse; el pool la descarta al devolverla. */
	private volatile boolean valid = true;

	protected PhysicalConnection(int id, String host, int port, int connectionTimeout, int readTimeout) {
		this.id = id;
		this.host = host;
		this.port = port;
		this.connectionTimeout = connectionTimeout;
		this.readTimeout = readTimeout;
	}

	public int getId() {
		return id;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public void open() throws IOException {
		Socket newSocket = new Socket();
		try {
			newSocket.setSoTimeout(readTimeout);
			newSocket.connect(new InetSocketAddress(host, port), connectionTimeout);
			// Los mensajes se escriben campo a campo; el buffer los agrupa hasta el flush del llamante.
			outputStream = new BufferedOutputStream(newSocket.getOutputStream());
			inputStream = new BufferedInputStream(newSocket.getInputStream());
		} catch (IOException e) {
			newSocket.close();
			throw e;
		}
		socket = newSocket;
	}

	public void close() throws IOException {
		Socket oldSocket = socket;
		socket = null;
		outputStream = null;
		inputStream = null;
		if (oldSocket != null) {
			oldSocket.close();
		}
	}

	public OutputStream getOutputStream() throws IOException {
		if (socket == null) {
			throw new IOException("Physical connection is closed, id: " + id);
		}
		return outputStream;
	}

	public InputStream getInputStream() throws IOException {
		if (socket == null) {
			throw new IOException("Physical connection is closed, id: " + id);
		}
		return inputStream;
	}

	@Override
	public String toString() {
		return "PhysicalConnection [id=" + id + ", host=" + host + ", port=" + port + ", valid=" + valid + "]";
	}
}
