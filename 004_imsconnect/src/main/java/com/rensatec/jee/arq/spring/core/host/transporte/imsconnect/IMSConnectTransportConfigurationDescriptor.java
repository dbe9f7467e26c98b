package com.rensatec.jee.arq.spring.core.host.transporte.imsconnect;

import com.rensatec.jee.arq.spring.core.host.descriptor.DescriptorConfiguracionTransporte;

import java.nio.charset.Charset;

/**
 * Descriptor de configuración específico para el transporte IMS Connect.
 * 
 */
public class IMSConnectTransportConfigurationDescriptor extends DescriptorConfiguracionTransporte {

	/**
	 * Datastore a utilizar.
	 */
	private String datastore;

	/**
	 * Tiempo máximo de espera de comunicación con IMS.
	 */
	private int imsRequestTimeout;

	/**
	 * Tiempo máximo de espera de confirmación de IMS.
	 */
	private int imsAckTimeout;

	/**
	 * The transmission character set.
	 */
	private Charset charset;

	/**
	 * Id of Exit to be Invoked in IMS.
	 */
	private String exitId;

	/**
	 * Returns the Id of Exit to be Invoked in IMS.
	 * 
	 * @return the Id of Exit to be Invoked in IMS
	 */
	public String getExitId() {
		// Holds *SAMPL1* when built by IMSConnectTransport and the .exitid property is absent.
		return this.exitId;
	}

	/**
	 * Sets the Id of Exit to be Invoked in IMS.
	 * 
	 * @param exitId
	 *            the Id of Exit to be Invoked in IMS to set
	 */
	public void setExitId(String exitId) {
		this.exitId = exitId;
	}

	/**
	 * Obtiene el datastore a utilizar.
	 * 
	 * @return Datastore a utilizar.
	 */
	public String getDatastore() {
		// Never null on descriptors built by IMSConnectTransport, because a missing datastore
		// property throws before the descriptor is created.
		return this.datastore;
	}

	/**
	 * Establece el datastore a utilizar.
	 * 
	 * @param datastore
	 *            Datastore a utilizar a establecer.
	 */
	public void setDatastore(String datastore) {
		this.datastore = datastore;
	}

	/**
	 * Obtiene el tiempo máximo de espera de comunicación con IMS.
	 * 
	 * @return Tiempo máximo de espera de comunicación con IMS.
	 */
	public int getImsRequestTimeout() {
		// A primitive int, so it reads 0 if never set; it is not null.
		return this.imsRequestTimeout;
	}

	/**
	 * Establece el tiempo máximo de espera de comunicación con IMS.
	 * 
	 * @param imsRequestTimeout
	 *            Tiempo máximo de espera de comunicación con IMS a establecer.
	 */
	public void setImsRequestTimeout(int imsRequestTimeout) {
		this.imsRequestTimeout = imsRequestTimeout;
	}

	/**
	 * Obtiene el tiempo máximo de espera de confirmación de IMS.
	 * 
	 * @return Tiempo máximo de espera de confirmación de IMS.
	 */
	public int getImsAckTimeout() {
		return this.imsAckTimeout;
	}

	/**
	 * Establece el tiempo máximo de espera de confirmación de IMS.
	 * 
	 * @param imsAckTimeout
	 *            Tiempo máximo de espera de confirmación de IMS a establecer.
	 */
	public void setImsAckTimeout(int imsAckTimeout) {
		this.imsAckTimeout = imsAckTimeout;
	}

	/**
	 * Obtiene el juego de caracteres utilizado en las transacciones con IMS.
	 * 
	 * @return Juego de caracteres utilizado en las transacciones con IMS.
	 */
	public Charset getCharset() {
		// Null until set; IMSConnectTransport always sets a charset that Charset.forName has
		// resolved.
		return this.charset;
	}

	/**
	 * Establece el juego de caracteres utilizado en las transacciones con IMS.
	 * 
	 * @param charset
	 *            Juego de caracteres utilizado en las transacciones con IMS a establecer.
	 */
	public void setCharset(Charset charset) {
		this.charset = charset;
	}

	@Override
	public String toString() {
		// Prints only this class's own fields; the name and transport type held by the superclass
		// are not included.
		StringBuilder builder = new StringBuilder();
		builder.append("IMSConnectTransportConfigurationDescriptor [datastore=");
		builder.append(this.datastore);
		builder.append(", imsRequestTimeout=");
		builder.append(this.imsRequestTimeout);
		builder.append(", imsAckTimeout=");
		builder.append(this.imsAckTimeout);
		builder.append(", charset=");
		builder.append(this.charset);
		builder.append(", exitId=");
		builder.append(this.exitId);
		builder.append("]");
		return builder.toString();
	}
}
