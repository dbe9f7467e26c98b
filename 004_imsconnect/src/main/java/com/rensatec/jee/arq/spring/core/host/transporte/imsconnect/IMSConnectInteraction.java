package com.rensatec.jee.arq.spring.core.host.transporte.imsconnect;

import com.rensatec.jee.arq.spring.core.host.ExcepcionConfiguracion;
import com.rensatec.jee.arq.spring.core.host.transporte.Conexion;
import com.rensatec.jee.arq.spring.core.host.transporte.EspecificacionInteraccion;
import com.rensatec.jee.arq.spring.core.host.transporte.ExcepcionTimeout;
import com.rensatec.jee.arq.spring.core.host.transporte.ExcepcionTransporte;
import com.rensatec.jee.arq.spring.core.host.transporte.Interaccion;
import com.rensatec.jee.arq.spring.core.host.transporte.ModoInteraccion;
import com.rensatec.jee.arq.spring.core.host.transporte.Registro;
import com.rensatec.jee.arq.spring.core.host.transporte.imsconnect.pool.PhysicalConnection;
import com.rensatec.jee.arq.spring.core.host.transporte.imsconnect.protocol.AdaptedHWSSMPL1IRM;
import com.rensatec.jee.arq.spring.core.host.transporte.imsconnect.protocol.AdaptedHWSSMPL1ResponseMessage;
import com.rensatec.jee.arq.spring.core.host.transporte.imsconnect.protocol.RequestStatusMessage;
import com.rensatec.jee.arq.spring.core.host.transporte.imsconnect.protocol.UserDefinedIRM;
import com.rensatec.jee.arq.spring.core.host.transporte.imsconnect.protocol.UserDefinedRequestMessage;
import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;

/**
 * Implementacion de Interaccion para el protocolo IMS Connect.
 */
@Configurable
public class IMSConnectInteraction implements Interaccion {

	// logger
	private static final Log LOG = LogFactory.getLog(IMSConnectInteraction.class);
	/**
	 * The order of these 39 symbols defines the base-39 digit values in encode. Index 0 ('0') is
	 * also the padding character for client ids.
	 */
	private static char [] CLIENT_ID_SYMBOLS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '@', '#', '$' };
	private static final int CM0_ACK_TIMEOUT = 10;
	private static final String CONNECTOR_MANAGES_COMMIT_ATTRIBUTE = "connectorManagesCommit";

	private IMSConnectConnection connection;

	@Autowired
	protected ConfigurationManager configurationManager;

	/**
	 * Constructor.
	 */
	protected IMSConnectInteraction (final IMSConnectConnection connection){ this.connection = connection; }

	/**
	 * Regresa la conexion asociada a la interaccion.
	 * @return el objeto de conexion asociado a la interaccion
	 */
	@Override
	public Conexion getConexion() { return connection; }

	/**
	 * Ejecuta la interaccion.
	 * Solo se soporta el modo enviar-recibir. El modo de interaccion y el
	 * nombre de la transaccion deben especificarse explicitamente en la
	 * especificacion de interaccion.
	 */
	@Override
	public Registro ejecutar(final EspecificacionInteraccion interactionSpecification, final Registro request) throws ExcepcionConfiguracion, ExcepcionTransporte {

		if (connection == null) {
			throw new ExcepcionConfiguracion("IMS Connect connection is null");
		}

		if (interactionSpecification == null) {
			throw new ExcepcionConfiguracion("Connection specification is null");
		}

		if (!(interactionSpecification instanceof IMSConnectInteractionSpecification)) {
			throw new ExcepcionConfiguracion("Invalid interaction specification: " + interactionSpecification);
		}

		final IMSConnectInteractionSpecification imsConnectInteractionSpecification = (IMSConnectInteractionSpecification) interactionSpecification;

		// recuperacion de parametros
		ModoInteraccion interactionMode = imsConnectInteractionSpecification.getModoInteraccion();
		final String transactionName = imsConnectInteractionSpecification.getNombreTransaccion();

		if (interactionMode == null) {
			throw new ExcepcionConfiguracion("Interaction mode is null, interaction specification: " + imsConnectInteractionSpecification);
		}
		if (transactionName == null) {
			throw new ExcepcionConfiguracion("Transaction name is null, interaction specification: " + imsConnectInteractionSpecification);
		}

		final Map transactionAttributes = imsConnectInteractionSpecification.getAtributosTransaccion();

		final String connectorManagesCommit = (String) transactionAttributes.get(IMSConnectInteraction.CONNECTOR_MANAGES_COMMIT_ATTRIBUTE);
		// A missing attribute, or any value other than "true" (ignoring case), gives commit mode
		// 0. A non-String value fails the cast.
		final int commitMode = Boolean.valueOf(connectorManagesCommit).booleanValue() ? 1 : 0;

		final String datastore = imsConnectInteractionSpecification.getDatastore();
		final int imsAckTimeout = imsConnectInteractionSpecification.getImsAckTimeout();
		final int imsRequestTimeout = imsConnectInteractionSpecification.getImsRequestTimeout();
		final String user = imsConnectInteractionSpecification.getUser();
		final boolean local = imsConnectInteractionSpecification.isLocal();
		final String imsId = imsConnectInteractionSpecification.getImsId();
		final List publicAddresses = imsConnectInteractionSpecification.getPublicAddresses();
		final Charset charset = imsConnectInteractionSpecification.getCharset();

		final PhysicalConnection physicalConnection = connection.getPhysicalConnection();

		final String clientId = this.getClientId(local, imsId, physicalConnection.getId(), publicAddresses);
		// The logical terminal is always the same value as the client id.
		final String logicalTerminal = clientId;
		final String exitId = imsConnectInteractionSpecification.getExitId();

		switch (interactionMode) {
			case ENVIAR_RECIBIR:
				return this.invoke(physicalConnection, request, commitMode, imsRequestTimeout, imsAckTimeout, transactionName, datastore, user, clientId, logicalTerminal, charset,exitId);
			case ENVIAR:
			// ENVIAR is rejected like any unknown mode. Only ENVIAR_RECIBIR is executed.
			default:
				throw new ExcepcionConfiguracion("Unsupported interaction mode: " + interactionMode);
		}
	}

	/**
	 * Implementacion de la logica de <code>ejecutar</code>.
	 * @param physicalConnection La conexion fisica para enviar y recibir los mensajes.
	 * @param request El indicado en el metodo <code>ejecutar</code>.
	 * @param commitMode El indicado en el metodo <code>ejecutar</code>.
	 * @param imsRequestTimeout El indicado en el metodo <code>ejecutar</code>.
	 * @param imsAckTimeout El indicado en el metodo <code>ejecutar</code>.
	 * @param transactionName El indicado en el metodo <code>ejecutar</code>.
	 * @param clientId El indicado en el metodo <code>ejecutar</code>.
	 * @return el <code>Registro</code> con la respuesta del servicio remoto.
	 */
	private Registro invoke (final PhysicalConnection physicalConnection, final Registro request, final int commitMode, final int imsRequestTimeout, final int imsAckTimeout, final String transactionName, final String datastore, final String user, final String clientId, final String logicalTerminal, final Charset charset,final String exitId) {

		// The message must be a non-null String. Any other type is rejected as a configuration
		// error before anything is written.
		final Object message = request.getMensaje();

		if (message == null) {
			throw new ExcepcionConfiguracion("Message is null");
		}

		if (!(message instanceof String)) {
			throw new ExcepcionConfiguracion("Invalid message type, expected type is java.lang.String, message: " + message);
		}

		final Registro response = new Registro();

		try {

			final UserDefinedRequestMessage requestMessage = createRequest((String) message, commitMode, imsRequestTimeout, transactionName, clientId, datastore, logicalTerminal,user,exitId);

			if (LOG.isDebugEnabled()) {
				LOG.debug("Sending request, transaction: " + transactionName + ", commitMode: " + commitMode + ", clientId: " + clientId + ", imsRequestTimeout: " + imsRequestTimeout);
			}

			final AdaptedHWSSMPL1ResponseMessage responseMessage = doSendRequest(physicalConnection, requestMessage, charset);

			boolean requiresAckNak = false;

			// error
			if (responseMessage.getError() != null) {

				if (LOG.isErrorEnabled()) {
					LOG.error("Received error message from IMS Connect, message: " + responseMessage.getError().getMessage());
				}

				throw new IMSConnectException("Received error message from IMS Connect, message: " + responseMessage.getError().getMessage());
			}
			// mod
			else if (responseMessage.getRequestModMessage() != null) {

				if (LOG.isErrorEnabled()) {
					LOG.error("Received unexpected MOD message from IMS Connect, message: " + responseMessage.getRequestModMessage().getMod());
				}

				throw new IMSConnectException("Received unexpected MOD message from IMS Connect, message: " + responseMessage.getRequestModMessage().getMod());
			}
			// status
			else if (responseMessage.getRequestStatusMessage() != null) {

				// Bit 0x20 of flag 1 means IMS Connect expects an ACK/NAK on this connection
				// before the exchange is complete. The status branch always throws, so an ACK is
				// only sent after a data response.
				requiresAckNak = (responseMessage.getRequestStatusMessage().getFlag1() & RequestStatusMessage.RSM_FLG1_ACK_NAK_REQUIRED) == RequestStatusMessage.RSM_FLG1_ACK_NAK_REQUIRED;

				final int returnCode = responseMessage.getRequestStatusMessage().getReturnCode();
				final int reasonCode = responseMessage.getRequestStatusMessage().getReasonCode();

				final String returnMessage = responseMessage.getRequestStatusMessage().getReturnMessage();
				final String reasonMessage = responseMessage.getRequestStatusMessage().getReasonMessage();

				if (LOG.isDebugEnabled()) {
					LOG.debug("Received status message, returnCode: " + returnCode + ", returnMessage: " + returnMessage + ", reasonCode: " + reasonCode + ", reasonMessage: " + reasonMessage);
				}

				// hasta 28 equivale a un error
				if (returnCode <= 28) {

					// no disponible
					if ((returnCode == 8) && ((reasonCode == 40) || (reasonCode == 56))) {
						physicalConnection.setValid(false);
					}

					throw new IMSConnectException("Received error message from IMS Connect, returnCode: " + returnCode + ", returnMessage: " + returnMessage + ", reasonCode: " + reasonCode + ", reasonMessage: " + reasonMessage);
				}
				// cualquier numero mas alto es un timeout
				else {
					throw new ExcepcionTimeout(null, "Received timeout response from IMS Connect, timeout: " + AdaptedHWSSMPL1IRM.fromTimerValue((byte) reasonCode));
				}
			}
			// data
			else if (responseMessage.getData() != null) {

				if (LOG.isDebugEnabled()) {
					LOG.debug("Received data message, data: " + responseMessage.getData());
				}

				if (responseMessage.getCompleteStatusMessage() != null) {
					requiresAckNak = (responseMessage.getCompleteStatusMessage().getFlag1() & RequestStatusMessage.CSM_FLG1_ACK_NAK_REQUIRED_MASK) == RequestStatusMessage.CSM_FLG1_ACK_NAK_REQUIRED_MASK;
				}

				response.setMensaje(responseMessage.getData());
			}

			// si IMS nos lo pide hay que enviar el ACK/NAK
			if (requiresAckNak) {

				int actualImsAckTimeout = imsAckTimeout;
				// In commit mode 0 the configured ACK timeout is ignored and the fixed
				// CM0_ACK_TIMEOUT is used instead.
				if (commitMode == 0) {
					actualImsAckTimeout = IMSConnectInteraction.CM0_ACK_TIMEOUT;
				}

				if (LOG.isDebugEnabled()) {
					LOG.debug("Sending ACK, transaction: " + transactionName + ", commitMode: " + commitMode + ", clientId: " + clientId + ", imsAckTimeout: " + actualImsAckTimeout);
				}

				final UserDefinedRequestMessage ackMessage = createAck(commitMode, actualImsAckTimeout, transactionName, clientId, datastore, logicalTerminal, user,exitId);
				final AdaptedHWSSMPL1ResponseMessage confirmationMessage = doSendAck(physicalConnection, ackMessage, charset);

				// error
				if (confirmationMessage.getError() != null) {

					if (LOG.isErrorEnabled()) {
						LOG.error("Received error message from IMS Connect, message: " + confirmationMessage.getError().getMessage());
					}

					throw new IMSConnectException("Received error message from IMS Connect, message: " + confirmationMessage.getError().getMessage());
				}
				// mod
				else if (confirmationMessage.getRequestModMessage() != null) {

					if (LOG.isErrorEnabled()) {
						LOG.error("Received unexpected MOD message from IMS Connect, message: " + confirmationMessage.getRequestModMessage().getMod());
					}

					throw new IMSConnectException("Received unexpected MOD message from IMS Connect, message: " + confirmationMessage.getRequestModMessage().getMod());
				}
				// status
				else if (confirmationMessage.getRequestStatusMessage() != null) {

					final int returnCode = confirmationMessage.getRequestStatusMessage().getReturnCode();
					final int reasonCode = confirmationMessage.getRequestStatusMessage().getReasonCode();

					final String returnMessage = confirmationMessage.getRequestStatusMessage().getReturnMessage();
					final String reasonMessage = confirmationMessage.getRequestStatusMessage().getReasonMessage();

					if (LOG.isDebugEnabled()) {
						LOG.debug("Received status message, returnCode: " + returnCode + ", returnMessage: " + returnMessage + ", reasonCode: " + reasonCode + ", reasonMessage: " + reasonMessage);
					}

					// ACK inmediato
					if ((returnCode == 4) && (reasonCode == 97)) {
						// simplemente lo ignoramos
					}
					// timeout, solo se considera error con commit mode 1
					else if ((returnCode == 32) || (returnCode == 36) || (returnCode == 40)) {
						if (commitMode == 1) {
							throw new ExcepcionTimeout(null, "Received timeout response from IMS Connect, timeout: " + AdaptedHWSSMPL1IRM.fromTimerValue((byte) reasonCode));
						}
					}
					// error
					else {

						// no disponible
						if ((returnCode == 8) && ((reasonCode == 40) || (reasonCode == 56))) {
							physicalConnection.setValid(false);
						}

						throw new IMSConnectException("Received error message from IMS Connect, returnCode: " + returnCode + ", returnMessage: " + returnMessage + ", reasonCode: " + reasonCode + ", reasonMessage: " + reasonMessage);
					}
				}
				// data
				else if (confirmationMessage.getData() != null) {

					if (LOG.isDebugEnabled()) {
						LOG.debug("Received data message, data: " + confirmationMessage.getData());
					}

					// Data returned in answer to the ACK replaces the data from the first
					// response.
					response.setMensaje(confirmationMessage.getData());
				}
			}

			// If no branch matched and no ACK data arrived, an empty Registro is returned.
			return response;
		}
		catch (final IOException e) {

			if (LOG.isErrorEnabled()) {
				LOG.error("Input output error", e);
			}

			// marcamos la conexion como invalida, no esta en buen estado
			physicalConnection.setValid(false);

			throw new IMSConnectException("Input output error", e);
		}
	}

	/**
	 * Envia una solicitud por medio del adaptador.
	 * @param physicalConnection La conexion fisica para enviar y recibir los mensajes.
	 * @param requestMessage El mensaje a enviar.
	 * @param charset EL juego de caracteres a utilizar para la interaccion.
	 * @return El mensaje de respuesta recibido.
	 * @throws IOException
	 */
	private AdaptedHWSSMPL1ResponseMessage doSendRequest (final PhysicalConnection physicalConnection, final UserDefinedRequestMessage requestMessage, final Charset charset) throws IOException {

		try {

			final DataOutputStream dos = new DataOutputStream(physicalConnection.getOutputStream());
			requestMessage.writeTo(dos, charset);
			dos.flush();
		}
		// es posible un cierre de la conexion por el firewall
		catch (final IOException e) {

			if (LOG.isErrorEnabled()) {
				LOG.error("Physical connection seems to have been closed by a firewall, trying to reopen it");
			}

			// intentamos reconectar una vez
			physicalConnection.close();
			physicalConnection.open();

			// y la solicitud por ultima vez
			final DataOutputStream dos = new DataOutputStream(physicalConnection.getOutputStream());
			requestMessage.writeTo(dos, charset);
			dos.flush();
		}

		if (LOG.isDebugEnabled()) {
			LOG.debug("Waiting for response...");
		}

		final DataInputStream dis = new DataInputStream(physicalConnection.getInputStream());
		return AdaptedHWSSMPL1ResponseMessage.readFrom(dis, charset);
	}

	/**
	 * Envia un mensaje de ACK por medio del adaptador.
	 * @param physicalConnection La conexion fisica para enviar y recibir los mensajes.
	 * @param requestMessage El mensaje a enviar.
	 * @param charset EL juego de caracteres a utilizar para la interaccion.
	 * @return El mensaje de respuesta recibido.
	 * @throws IOException
	 */
	private AdaptedHWSSMPL1ResponseMessage doSendAck (final PhysicalConnection physicalConnection, final UserDefinedRequestMessage requestMessage, final Charset charset) throws IOException {

		// Unlike the request, the ACK is not retried. It must go over the same connection that
		// received the response.
		final DataOutputStream dos = new DataOutputStream(physicalConnection.getOutputStream());
		requestMessage.writeTo(dos, charset);
		dos.flush();

		if (LOG.isDebugEnabled()) {
			LOG.debug("Waiting for confirmation...");
		}

		final DataInputStream dis = new DataInputStream(physicalConnection.getInputStream());
		return AdaptedHWSSMPL1ResponseMessage.readFrom(dis, charset);
	}

	/**
	 * Devuelve el identificador del cliente para la transaccion.
	 *   Si se utiliza la conexion local el id de cliente es X + hashcode codificado de la direccion IP y el id de conexion.
	 *   Si se utiliza una conexion remota el id de cliente es X + imsId + id de conexion codificado.
	 * @param local El indicado en el metodo <code>ejecutar</code>.
	 * @param imsId El indicado en el metodo <code>ejecutar</code>.
	 * @param connectionId El identicador de la conexion fisica.
	 * @param publicAddresses La lista de direcciones publicas indicada en el metodo <code>ejecutar</code>.
	 * @return El identificador del cliente en la forma de una cadena de caracteres.
	 */
	private String getClientId(final boolean local, final String imsId, final int connectionId, final List<InetAddress> publicAddresses) {

		//si es local generamos el id a partir de la ip del server + id de la conexion
		if (local) {

			final StringBuffer sb = new StringBuffer();
			if ((publicAddresses != null) && (publicAddresses.size() > 0)) {
				// This uses InetAddress.toString(), whose "hostname/address" form feeds the hash.
				// Only the first public address counts.
				sb.append(publicAddresses.get(0).toString());
			}
			else {
				sb.append("127.0.0.1");
			}
			sb.append(Integer.toString(connectionId));

			// The hash can be negative. encode shifts it into the non-negative range. Different
			// address and connection pairs collide whenever their strings have equal hash codes.
			final long hashcode = (long) sb.toString().hashCode();

			final String encodedHashcode = encode(hashcode);

			// A 32-bit value needs at most seven base-39 digits, because 39^6 = 3518743761 is less
			// than 2^32. The local id is therefore always "X" plus seven characters, left-padded
			// with '0'.
			return String.format("X%1$7s", encodedHashcode).replace(' ', IMSConnectInteraction.CLIENT_ID_SYMBOLS[0]);
		}

		// se suma Integer.MIN_VALUE para compensar el desplazamiento que aplica encode y codificar el id de conexion tal cual
		final String encodedConnectionId = encode(connectionId + Integer.MIN_VALUE);

		// The id is "X", imsId right-aligned in five characters, then the encoded connection id
		// right-aligned in two. Every space becomes '0', including any space inside imsId.
		// Example: imsId "IMS1" and connection 40 give "X0IMS111". Padding never truncates, so an
		// imsId longer than five characters or a connection id of 1521 or more (three base-39
		// digits) makes the id longer than eight characters.
		return String.format("X%1$5s%2$2s", imsId, encodedConnectionId).replace(' ', IMSConnectInteraction.CLIENT_ID_SYMBOLS[0]);
	}

	/**
	 * Codifica un numero, desplazado en -Integer.MIN_VALUE, en base 39 con los simbolos de CLIENT_ID_SYMBOLS.
	 * @param id Id de client ID.
	 * @return String.
	 */
	private String encode (final long id) {

		final StringBuffer sb = new StringBuffer();

		// Shifts the value by -Integer.MIN_VALUE so any int, negative included, becomes a
		// non-negative long from 0 to 4294967295 before it is written in base 39. A long outside
		// the int range would be encoded wrongly or give an empty string.
		long n = id - Integer.MIN_VALUE;
		do {
			final long d = n / CLIENT_ID_SYMBOLS.length;
			final int s = (int) (n % CLIENT_ID_SYMBOLS.length);
			sb.append(IMSConnectInteraction.CLIENT_ID_SYMBOLS[s]);
			n = d;
		}
		while (n > 0);

		return sb.reverse().toString();
	}

	/**
	 * Recibe una cadena y la transformar al mensaje de solicitud adecuado.
	 * @param message Mensaje a transformar.
	 * @param commitMode Modo de commit.
	 * @param imsRequestTimeout Timeout IMS.
	 * @param transactionName Nombre de la transaccion de host.
	 * @param clientId Identificador de cliente.
	 * @param datastore Datastore name.
	 * @param logicalTerminal Nombre de terminal logica del host.
	 * @return El mensaje de solicitud pronto para enviarse al servicio remoto.
	 * @throws IOException Ocurre si existe un error de entrada/salida al transformar el mensaje.
	 */
	private UserDefinedRequestMessage createRequest(final String message, final int commitMode, final int imsRequestTimeout, final String transactionName, final String clientId, final String datastore, final String logicalTerminal, final String user,final String exitId) throws IOException {

		final AdaptedHWSSMPL1IRM requestIrm = new AdaptedHWSSMPL1IRM();
		requestIrm.setArchitecturalLevel(UserDefinedIRM.IRM_ARCH0);
		requestIrm.setF0(UserDefinedIRM.IRM_F0_UNSET);
		requestIrm.setUserExitId(exitId);
		requestIrm.setNAKReasonCode(UserDefinedIRM.IRM_NAK_RSNCDE_UNSET);
		requestIrm.setTimer(AdaptedHWSSMPL1IRM.toTimerValue(imsRequestTimeout));
		requestIrm.setSocketType(UserDefinedIRM.IRM_SOCT_PERSISTENT);
		// The encoding flag is fixed at 0 regardless of the charset. The charset is applied only
		// when the message is written and read.
		requestIrm.setEncodingSchema(UserDefinedIRM.IRM_ES_UNSET);	// ASCII
		requestIrm.setClientId(clientId);
		requestIrm.setF1((byte) 0x01);	// REQ, indica que la logica de solicitud esta aplicandose
		// F2 is 0x20 for commit mode 1 and 0x40 for commit mode 0. The ACK built in createAck must
		// use the same value.
		requestIrm.setF2(commitMode == 1 ? (byte) 0x20 : (byte) 0x40);
		requestIrm.setF3((byte) 0x01);	// No existe structured call interface (SCI) Preamble
		requestIrm.setF4((byte) 0x20); //REC
		requestIrm.setTransactionName(transactionName);
		requestIrm.setDatastoreName(datastore);
		requestIrm.setLogicalTerminal(logicalTerminal);

		requestIrm.setRacfUser(user);
		requestIrm.setRacfGroup(null);
		requestIrm.setRacfPassword(null);

		final UserDefinedRequestMessage requestMessage = new UserDefinedRequestMessage();
		requestMessage.setIRM(requestIrm);
		requestMessage.setUserData(message);

		return requestMessage;
	}

	/**
	 * Crea un mensaje de ACK/NAK.
	 * @param commitMode Modo de commit.
	 * @param imsAckTimeout Timeout IMS.
	 * @param transactionName Nombre de la transaccion de host.
	 * @param clientId Identificador de cliente.
	 * @param datastore Datastore name.
	 * @param logicalTerminal Nombre de terminal logica del host.
	 * @return Mensaje de tipo ACK/NAK.
	 * @throws IOException En caso de error al escribir el mensaje.
	 */
	private UserDefinedRequestMessage createAck(final int commitMode, final int imsAckTimeout, final String transactionName, final String clientId, final String datastore, final String logicalTerminal, final String user,final String exitId) throws IOException {

		final AdaptedHWSSMPL1IRM ackIrm = new AdaptedHWSSMPL1IRM();
		ackIrm.setArchitecturalLevel(UserDefinedIRM.IRM_ARCH0);
		ackIrm.setF0(UserDefinedIRM.IRM_F0_UNSET);
		ackIrm.setUserExitId(exitId);
		ackIrm.setNAKReasonCode(UserDefinedIRM.IRM_NAK_RSNCDE_UNSET);
		ackIrm.setF5(UserDefinedIRM.IRM_F5_DEFAULT);
		ackIrm.setTimer(AdaptedHWSSMPL1IRM.toTimerValue(imsAckTimeout));
		ackIrm.setSocketType(UserDefinedIRM.IRM_SOCT_PERSISTENT);
		ackIrm.setEncodingSchema(UserDefinedIRM.IRM_ES_UNSET);	// ASCII
		ackIrm.setClientId(clientId);
		ackIrm.setF1((byte) 0x01);	// REQ, indica que la logica de solicitud esta aplicandose
		ackIrm.setF2(commitMode == 1 ? (byte) 0x20 : (byte) 0x40);
		ackIrm.setF3((byte) 0x01);	// No existe structured call interface (SCI)
		// F4 0x41 marks this message as an ACK/NAK, where the request uses 0x20. No transaction
		// name or user data is set. F5 is set explicitly only here.
		ackIrm.setF4((byte) 0x41); //REC,NAK Indica que el mensaje es un ACK/NAK
		ackIrm.setDatastoreName(datastore);
		ackIrm.setLogicalTerminal(logicalTerminal);

		ackIrm.setRacfUser(user);
		ackIrm.setRacfGroup(null);
		ackIrm.setRacfPassword(null);

		final UserDefinedRequestMessage ackMessage = new UserDefinedRequestMessage();
		ackMessage.setIRM(ackIrm);

		return ackMessage;
	}

	/**
	 * Cierra la interaccion.
     */
	@Override
	public void cerrar() throws ExcepcionTransporte {}
}
