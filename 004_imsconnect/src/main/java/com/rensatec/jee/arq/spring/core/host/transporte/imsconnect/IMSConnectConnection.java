/*
 * Holds one physical connection borrowed from a commons-pool GenericObjectPool for as long as this
 * object is open. The constructor borrows it, crearInteraccion builds interactions that reach it
 * through getPhysicalConnection, and cerrar gives it back. The pool slot stays taken until cerrar
 * is called, so callers must close each connection they obtain.
 */
package com.rensatec.jee.arq.spring.core.host.transporte.imsconnect;

import com.rensatec.jee.arq.spring.core.host.transporte.Conexion;
import com.rensatec.jee.arq.spring.core.host.transporte.ExcepcionPoolConexionesCompleto;
import com.rensatec.jee.arq.spring.core.host.transporte.ExcepcionTransporte;
import com.rensatec.jee.arq.spring.core.host.transporte.Interaccion;
import com.rensatec.jee.arq.spring.core.host.transporte.imsconnect.pool.PhysicalConnection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.pool.impl.GenericObjectPool;

/**
 * Provides access to IMS Connect connection.
 * <p>
 * Borrows a physical connection from the pool on creation and returns it
 * to the pool when closed.
 *
 */
public class IMSConnectConnection implements Conexion {

	private static final Log LOG = LogFactory.getLog(IMSConnectConnection.class);
	
	private GenericObjectPool pool;
	private PhysicalConnection physicalConnection;
	
	protected IMSConnectConnection(GenericObjectPool pool) throws IMSConnectException {
		try {
			this.pool = pool;
			if (LOG.isDebugEnabled()) {
				LOG.debug("Borrowing physical connection from pool");
			}
			// If this call throws, the connection is never built, so there is nothing for cerrar
			// to return.
			this.physicalConnection = (PhysicalConnection) pool.borrowObject();
			if (LOG.isDebugEnabled()) {
				LOG.debug("Physical connection successfully borrowed from pool");
			}
		} catch (Exception e) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Could not borrow a physical connection from pool", e);
			}
			// Every borrow failure, whatever its cause, surfaces as
			// ExcepcionPoolConexionesCompleto with the original exception attached as its cause.
			throw new ExcepcionPoolConexionesCompleto("Could not borrow a physical connection from pool", e);
		}
	}
	
	@Override
	public void cerrar() throws ExcepcionTransporte {
		try {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Returning physical connection to pool");
			}
			// Failures here are logged and swallowed, so cerrar does not throw from a failed
			// return.
			pool.returnObject(physicalConnection);
			if (LOG.isDebugEnabled()) {
				LOG.debug("Physical connection successfully returned to pool");
			}
		} catch (Exception e) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Could not return physical connection to pool", e);
			}
		}
	}

	protected PhysicalConnection getPhysicalConnection() {
		return physicalConnection;
	}

	@Override
	public Interaccion crearInteraccion() throws ExcepcionTransporte {
		// Each call makes a new interaction bound to this object, so all interactions share the
		// same physical connection.
		return new IMSConnectInteraction(this);
	}
	
}
