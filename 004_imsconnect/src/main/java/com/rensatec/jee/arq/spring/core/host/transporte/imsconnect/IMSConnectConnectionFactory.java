package com.rensatec.jee.arq.spring.core.host.transporte.imsconnect;

import com.rensatec.jee.arq.spring.core.host.ExcepcionConfiguracion;
import com.rensatec.jee.arq.spring.core.host.transporte.Conexion;
import com.rensatec.jee.arq.spring.core.host.transporte.EspecificacionConexion;
import com.rensatec.jee.arq.spring.core.host.transporte.ExcepcionTransporte;
import com.rensatec.jee.arq.spring.core.host.transporte.FactoriaConexiones;
import com.rensatec.jee.arq.spring.core.host.transporte.imsconnect.pool.PhysicalConnectionFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.pool.PoolUtils;
import org.apache.commons.pool.impl.GenericObjectPool;

/**
 * Fabrica conexiones IMS Connect.
 * <p>
 * Construye instancias de <code>IMSConnectConnection</code>
 * proporcionando acceso a traves de un pool de conexiones.
 *
 */
public class IMSConnectConnectionFactory implements FactoriaConexiones {
	
	private static final Log LOG = LogFactory.getLog(IMSConnectConnectionFactory.class);
	
	/** Direccion o nombre DNS del servidor IMS a invocar. */
	private String host;
	/** Puerto donde el servidor IMS espera conexiones. */
	private int port;
	/** Tiempo maximo de espera para obtener una conexion del host. */
	private int connectionTimeout;
	/** Tiempo maximo de espera para recuperar datos del host. */
	private int readTimeout;
	/** Maximo numero de conexiones en estado activo en el pool. */
	private int maxActive;
	/** Minimo numero de conexiones en estado inactivo en el pool. */
	private int minIdle;
	/** Maximo numero de conexiones en estado inactivo en el pool. */
	private int maxIdle;
	/** Pool de conexiones. */
	private GenericObjectPool pool;

	public String getHost() {
		return host;
	}

	/**
	 * Establece la direccion o nombre DNS del servidor IMS a invocar.
	 * 
	 * @param host Direccion o nombre DNS del servidor IMS.
	 */
	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	/**
	 * Establece el puerto donde el servidor IMS espera conexione.
	 * 
	 * @param port Puerto donde el servidor IMS espera conexiones. 
	 */
	public void setPort(int port) {
		this.port = port;
	}

	public int getConnectionTimeout() {
		return connectionTimeout;
	}

	/**
	 * Establece el tiempo maximo de espera para obtener una conexion del host.
	 * 
	 * @param connectionTimeout Tiempo maximo de espera para obtener una conexion del host.
	 */
	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	/**
	 * Establece el tiempo maximo de espera para recuperar datos del host.
	 * 
	 * @param readTimeout Tiempo maximo de espera para recuperar datos del host.
	 */
	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public int getMaxActive() {
		return maxActive;
	}

	/**
	 * Establece el numero maximo de conexiones en estado activo en el pool.
	 * 
	 * @param maxActive Numero maximo de conexiones en estado activo en el pool.
	 */
	public void setMaxActive(int maxActive) {
		this.maxActive = maxActive;
	}

	public int getMinIdle() {
		return minIdle;
	}

	/**
	 * Establece el numero minimo de conexiones en estado inactivo en el pool.
	 * 
	 * @param minIdle Numero minimo de conexiones en estado inactivo en el pool.
	 */
	public void setMinIdle(int minIdle) {
		this.minIdle = minIdle;
	}

	public int getMaxIdle() {
		return maxIdle;
	}

	/**
	 * Establece el numero maximo de conexiones en estado inactivo en el pool.
	 * 
	 * @param maxIdle Numero maximo de conexiones en estado inactivo en el pool.
	 */
	public void setMaxIdle(int maxIdle) {
		this.maxIdle = maxIdle;
	}

	/**
	 * Must run before getConexion. Until then the pool is null and every borrow fails.
	 */
	public void start() {
		
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder("Creating physical connection factory, host: ").append(host)
					.append(", port: ").append(port)
					.append(", connectionTimeout: ").append(connectionTimeout)
					.append(", readTimeout: ").append(readTimeout)
					.toString());
		}
		// Host, port and timeouts are copied here, so setter calls after start have no effect
		// until the next start.
		PhysicalConnectionFactory physicalConnectionFactory = new PhysicalConnectionFactory();
		physicalConnectionFactory.setHost(host);
		physicalConnectionFactory.setPort(port);
		physicalConnectionFactory.setConnectionTimeout(connectionTimeout);
		physicalConnectionFactory.setReadTimeout(readTimeout);
		
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder("Creating physical connection pool, maxActive: ").append(maxActive)
					.append(", maxIdle: ").append(maxIdle)
					.toString());
		}
		// minIdle no puede superar a maxIdle
		minIdle = (minIdle > maxIdle) ? maxIdle : minIdle;
		// The clamp above overwrites the field, so after start getMinIdle returns the clamped
		// value. For example, minIdle 5 with maxIdle 3 becomes 3.
		pool = new GenericObjectPool(physicalConnectionFactory);
		// Borrowing fails at once, instead of blocking, when maxActive connections are already
		// out. The connection constructor reports this as a full pool.
		pool.setWhenExhaustedAction(GenericObjectPool.WHEN_EXHAUSTED_FAIL);
		pool.setMaxActive(maxActive);
		pool.setMaxIdle(maxIdle);
		pool.setMinIdle(minIdle);		
		try {
			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuilder("Prefilling physical connection pool, minIdle: ").append(minIdle).toString());
			}
			// Opens minIdle connections up front. A failure here is only logged and start still
			// completes with a partly filled pool. Further connections are then created on borrow,
			// up to maxActive.
			PoolUtils.prefill(pool, minIdle);
		} catch (Exception e) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Errors found prefilling physical connection pool", e);
			}
		}
	}
	
	/**
	 * Safe to call repeatedly or before start. The finally block nulls the pool even when close
	 * fails, so a second call returns early.
	 */
	public void stop() {
		if (pool == null) {
			return;
		}
		
		try {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Closing physical connection pool");
			}
			pool.close();
		} catch (Exception e) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Errors found while closing physical connection pool", e);
			}
		} finally {
			pool = null;
		}
	}

	/* (non-Javadoc)
	 * @see com.rensatec.jee.arq.spring.core.host.transporte.FactoriaConexiones#getConexion(com.rensatec.jee.arq.spring.core.host.transporte.EspecificacionConexion)
	 */
	@Override
	public Conexion getConexion(EspecificacionConexion especificacionConexion) throws ExcepcionConfiguracion, ExcepcionTransporte {
		// The specification is ignored. Every connection comes from the single pool built in
		// start.
		return new IMSConnectConnection(pool);
	}
	
}
