package com.rensatec.jee.arq.spring.core.host.transporte.imsconnect;

import com.rensatec.jee.arq.spring.core.host.transporte.EspecificacionInteraccion;
import com.rensatec.jee.arq.spring.core.host.transporte.ModoInteraccion;

import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * This class is the specification for the interaction with IMS Connect.
 * 
 */
public class IMSConnectInteractionSpecification implements EspecificacionInteraccion {

	/**
	 * Interaction mode.
	 */
	private ModoInteraccion interactionMode;

	/**
	 * Transaction name.
	 */
	private String transactionName;

	/**
	 * Additional attributes of the transaction.
	 */
	private Map<String, String> transactionAttributes;

	/**
	 * Program.
	 */
	private String program;

	/**
	 * The datastore.
	 */
	private String datastore;

	/**
	 * The user.
	 */
	private String user;

	/**
	 * Flag to indicate if local environment is used.
	 */
	private boolean local;

	/**
	 * IMS ID.
	 */
	private String imsId;

	/**
	 * List of public addresses.
	 */
	private List<InetAddress> publicAddresses;

	/**
	 * IMS request time out.
	 */
	private int imsRequestTimeout;

	/**
	 * IMS ack time out.
	 */
	private int imsAckTimeout;

	/**
	 * The transmission character set.
	 */
	private Charset charset;

	/**
	 * Binary indicator for the use of binary data in the input message.
	 */
	private boolean binary;

	/**
	 * Exit id for IMS.
	 */
	private String exitId;

	/**
	 * Returns the exit id for IMS.
	 * 
	 * @return the exit id for IMS
	 */
	public String getExitId() {
		// Filled from the descriptor by IMSConnectTransport, where it falls back to *SAMPL1* when
		// the .exitid property is absent.
		return exitId;
	}

	/**
	 * Sets the exit id for IMS.
	 * 
	 * @param exitId
	 *            the exit id for IMS to set
	 */
	public void setExitId(String exitId) {
		this.exitId = exitId;
	}

	/**
	 * Returns the interaction mode.
	 * 
	 * @return the interaction mode
	 */
	public ModoInteraccion getInteractionMode() {
		return this.interactionMode;
	}

	/**
	 * Sets the interaction mode.
	 * 
	 * @param interactionMode
	 *            the interaction mode to set
	 */
	public void setInteractionMode(ModoInteraccion interactionMode) {
		this.interactionMode = interactionMode;
	}

	/**
	 * Returns the transaction name.
	 * 
	 * @return the transaction name
	 */
	public String getTransactionName() {
		return this.transactionName;
	}

	/**
	 * Sets the transaction name.
	 * 
	 * @param transactionName
	 *            the transaction name to set
	 */
	public void setTransactionName(String transactionName) {
		this.transactionName = transactionName;
	}

	/**
	 * Returns the additional attributes of the transaction.
	 * 
	 * @return the additional attributes of the transaction
	 */
	public Map<String, String> getTransactionAttributes() {
		return this.transactionAttributes;
	}

	/**
	 * Sets the additional attributes of the transaction.
	 * 
	 * @param transactionAttributes
	 *            the additional attributes of the transaction to set
	 */
	public void setTransactionAttributes(Map<String, String> transactionAttributes) {
		// Keeps the map reference passed in, and the getters return that same reference, so later
		// changes made through it show here.
		this.transactionAttributes = transactionAttributes;
	}

	/**
	 * Returns the program.
	 * 
	 * @return the program
	 */
	public String getProgram() {
		return this.program;
	}

	/**
	 * Sets the program.
	 * 
	 * @param program
	 *            the program to set
	 */
	public void setProgram(String program) {
		this.program = program;
	}

	/**
	 * Returns the datastore.
	 * 
	 * @return the datastore
	 */
	public String getDatastore() {
		return this.datastore;
	}

	/**
	 * Sets the datastore.
	 * 
	 * @param datastore
	 *            the datastore to set
	 */
	public void setDatastore(String datastore) {
		this.datastore = datastore;
	}

	/**
	 * Returns the user.
	 * 
	 * @return the user
	 */
	public String getUser() {
		// IMSConnectTransport fills this from the transactionalUser property of the backend
		// context and throws if that property is missing, so it is never null on specifications
		// built there.
		return this.user;
	}

	/**
	 * Sets the user.
	 * 
	 * @param user
	 *            the user to set
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * Returns the flag to indicate if local environment is used.
	 * 
	 * @return the flag to indicate if local environment is used
	 */
	public boolean isLocal() {
		// When true, IMSConnectTransport neither reads nor validates the IMS ID, and imsId is left
		// null.
		return this.local;
	}

	/**
	 * Sets the flag to indicate if local environment is used.
	 * 
	 * @param local
	 *            the flag to indicate if local environment is used to set
	 */
	public void setLocal(boolean local) {
		this.local = local;
	}

	/**
	 * Returns the IMS ID.
	 * 
	 * @return the IMS ID
	 */
	public String getImsId() {
		// Null in a local environment; otherwise exactly 5 characters, because IMSConnectTransport
		// rejects any other length.
		return this.imsId;
	}

	/**
	 * Sets the IMS ID.
	 * 
	 * @param imsId
	 *            the IMS ID to set
	 */
	public void setImsId(String imsId) {
		this.imsId = imsId;
	}

	/**
	 * Returns the list of public addresses.
	 * 
	 * @return the list of public addresses
	 */
	public List<InetAddress> getPublicAddresses() {
		// Set from the configuration manager whether or not the environment is local.
		return this.publicAddresses;
	}

	/**
	 * Sets the list of public addresses.
	 * 
	 * @param publicAddresses
	 *            the list of public addresses to set
	 */
	public void setPublicAddresses(List<InetAddress> publicAddresses) {
		this.publicAddresses = publicAddresses;
	}

	/**
	 * Returns the IMS request time out.
	 * 
	 * @return the IMS request time out
	 */
	public int getImsRequestTimeout() {
		// Copied unchanged from the required .ims.requestTimeout property; IMSConnectTransport
		// applies no range check to it.
		return this.imsRequestTimeout;
	}

	/**
	 * Sets the IMS request time out.
	 * 
	 * @param imsRequestTimeout
	 *            the IMS request time out to set
	 */
	public void setImsRequestTimeout(int imsRequestTimeout) {
		this.imsRequestTimeout = imsRequestTimeout;
	}

	/**
	 * Returns the IMS ack time out.
	 * 
	 * @return the IMS ack time out
	 */
	public int getImsAckTimeout() {
		// Copied unchanged from the required .ims.ackTimeout property, with no range check.
		return this.imsAckTimeout;
	}

	/**
	 * Sets the IMS ack time out.
	 * 
	 * @param imsAckTimeout
	 *            the IMS ack time out to set
	 */
	public void setImsAckTimeout(int imsAckTimeout) {
		this.imsAckTimeout = imsAckTimeout;
	}

	/**
	 * Returns the transmission character set.
	 * 
	 * @return the transmission character set
	 */
	public Charset getCharset() {
		// Defaults to ISO-8859-1 when the .charset property is absent; a name Charset.forName
		// cannot resolve stops the descriptor from being built.
		return this.charset;
	}

	/**
	 * Sets the transmission character set.
	 * 
	 * @param charset
	 *            the transmission character set to set
	 */
	public void setCharset(Charset charset) {
		this.charset = charset;
	}

	/*
	 * Spanish aliases.
	 */

	/**
	 * Establece el modo de interacción con el host.
	 * 
	 * @param modoInteraccion
	 *            Modo de interacción a establecer.
	 */
	public void setModoInteraccion(ModoInteraccion modoInteraccion) {
		// Writes the same field as setInteractionMode, so whichever of the two runs last wins.
		this.interactionMode = modoInteraccion;
	}

	/**
	 * Obtiene el modo de interacción con el host.
	 * 
	 * @return Modo de interacción.
	 */
	public ModoInteraccion getModoInteraccion() {
		return this.interactionMode;
	}

	/**
	 * Establece el nombre de la transacción a invocar.
	 * 
	 * @param codigoTransaccion
	 *            Código de la transacción a establecer.
	 */
	public void setNombreTransaccion(String codigoTransaccion) {
		// Same field as setTransactionName; the two names are interchangeable.
		this.transactionName = codigoTransaccion;
	}

	/**
	 * Obtiene el nombre de la transacción a invocar.
	 * 
	 * @return Código de la transacción.
	 */
	public String getNombreTransaccion() {
		return this.transactionName;
	}

	/**
	 * Establece los atributos de transacción.
	 * 
	 * @param atributosTransaccion
	 *            Atributos de transacción a establecer.
	 */
	public void setAtributosTransaccion(Map<String, String> atributosTransaccion) {
		// Same field and same stored reference as setTransactionAttributes.
		this.transactionAttributes = atributosTransaccion;
	}

	/**
	 * Obtiene los atributos de transacción.
	 * 
	 * @return Atributos de transacción.
	 */
	public Map<String, String> getAtributosTransaccion() {
		return this.transactionAttributes;
	}

	/**
	 * Establece el programa.
	 * 
	 * @param programa
	 *            Programa a establecer.
	 */
	public void setPrograma(String programa) {
		// Same field as setProgram.
		this.program = programa;
	}

	/**
	 * Obtiene el programa.
	 * 
	 * @return Programa.
	 */
	public String getPrograma() {
		return this.program;
	}

	/**
	 * Establece el indicador binario para el envío de datos binarios en el mensaje.
	 * 
	 * @param envioBinario
	 *            Indicador binario para el envío de datos binarios en el mensaje a establecer.
	 */
	public void setEnvioBinario(boolean envioBinario) {
		// The binary flag can be reached only through this Spanish pair of accessors.
		this.binary = envioBinario;
	}

	/**
	 * Obtiene el indicador binario para el envío de datos binarios en el mensaje.
	 * 
	 * @return Indicador binario para el envío de datos binarios en el mensaje.
	 */
	public boolean isEnvioBinario() {
		return this.binary;
	}

	@Override
	public String toString() {
		// Lists every field once, the user and the attribute map included; the Spanish aliases
		// share fields and add no entries.
		StringBuilder builder = new StringBuilder();
		builder.append("IMSConnectInteractionSpecification [interactionMode=");
		builder.append(this.interactionMode);
		builder.append(", transactionName=");
		builder.append(this.transactionName);
		builder.append(", transactionAttributes=");
		builder.append(this.transactionAttributes);
		builder.append(", program=");
		builder.append(this.program);
		builder.append(", datastore=");
		builder.append(this.datastore);
		builder.append(", user=");
		builder.append(this.user);
		builder.append(", local=");
		builder.append(this.local);
		builder.append(", imsId=");
		builder.append(this.imsId);
		builder.append(", publicAddresses=");
		builder.append(this.publicAddresses);
		builder.append(", imsRequestTimeout=");
		builder.append(this.imsRequestTimeout);
		builder.append(", imsAckTimeout=");
		builder.append(this.imsAckTimeout);
		builder.append(", charset=");
		builder.append(this.charset);
		builder.append(", binary=");
		builder.append(this.binary);
		builder.append(", exitId=");
		builder.append(this.exitId);
		builder.append("]");
		return builder.toString();
	}
}
