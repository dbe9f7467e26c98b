/*
 * Signals an IMS Connect transport error as a subtype of ExcepcionTransporte, so handlers of
 * transport errors also catch it. Its constructors just pass the message and cause to the
 * superclass.
 */
package com.rensatec.jee.arq.spring.core.host.transporte.imsconnect;

import com.rensatec.jee.arq.spring.core.host.transporte.ExcepcionTransporte;

/**
 * Representa un error al usar el transporte IMS Connect.
 */
public class IMSConnectException extends ExcepcionTransporte {
    
	private static final long serialVersionUID = 1L;

	public IMSConnectException() {
        super();
    }

    public IMSConnectException(String message) {
        super(message);
    }

    public IMSConnectException(Throwable cause) {
        super(cause);
    }

    public IMSConnectException(String message, Throwable cause) {
        super(message, cause);
    }
}
