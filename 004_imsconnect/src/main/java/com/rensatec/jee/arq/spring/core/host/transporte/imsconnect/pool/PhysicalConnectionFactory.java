package com.rensatec.jee.arq.spring.core.host.transporte.imsconnect.pool;

import java.io.IOException;
import java.util.BitSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.pool.BasePoolableObjectFactory;

/**
 * Factoria de conexiones fisicas para el pool de IMS Connect.
 * <p>
 * Cada conexion recibe un identificador libre entre 0 y 1520 (dos digitos en
 * base 39 del client id), que se libera al destruirla.
 */
public class PhysicalConnectionFactory extends BasePoolableObjectFactory {

	private static final Log LOG = LogFactory.getLog(PhysicalConnectionFactory.class);

	/** 39 * 39 identificadores posibles. */
	private static final int MAX_CONNECTION_IDS = 1521;

	/**
	 * Identificadores en uso. Es comun a todas las factorias porque el client id debe ser unico
	 * en IMS Connect.
	 */
	private static final BitSet USED_IDS = new BitSet(MAX_CONNECTION_IDS);

	private String host;
	private int port;
	private int connectionTimeout;
	private int readTimeout;

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	@Override
	public Object makeObject() throws Exception {
		final int id = acquireId();
		final PhysicalConnection physicalConnection = new PhysicalConnection(id, host, port, connectionTimeout, readTimeout);
		try {
			physicalConnection.open();
		} catch (IOException | RuntimeException e) {
			releaseId(id);
			throw e;
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug("Physical connection opened: " + physicalConnection);
		}
		return physicalConnection;
	}

	@Override
	public void destroyObject(Object obj) throws Exception {
		final PhysicalConnection physicalConnection = (PhysicalConnection) obj;
		try {
			physicalConnection.close();
		} finally {
			releaseId(physicalConnection.getId());
			if (LOG.isDebugEnabled()) {
				LOG.debug("Physical connection closed: " + physicalConnection);
			}
		}
	}

	/**
	 * El pool no valida al devolver; una excepcion aqui hace que descarte la conexion marcada
	 * como invalida.
	 */
	@Override
	public void passivateObject(Object obj) throws Exception {
		if (!((PhysicalConnection) obj).isValid()) {
			throw new IOException("Invalid physical connection: " + obj);
		}
	}

	private static int acquireId() throws IOException {
		synchronized (USED_IDS) {
			final int id = USED_IDS.nextClearBit(0);
			if (id >= MAX_CONNECTION_IDS) {
				throw new IOException("No free physical connection id, maximum: " + MAX_CONNECTION_IDS);
			}
			USED_IDS.set(id);
			return id;
		}
	}

	private static void releaseId(int id) {
		synchronized (USED_IDS) {
			USED_IDS.clear(id);
		}
	}
}
