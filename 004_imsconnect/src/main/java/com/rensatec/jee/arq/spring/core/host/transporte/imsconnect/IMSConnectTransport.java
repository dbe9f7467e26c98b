package com.rensatec.jee.arq.spring.core.host.transporte.imsconnect;

import com.rensatec.jee.arq.spring.core.host.ExcepcionConfiguracion;
import com.rensatec.jee.arq.spring.core.host.descriptor.DescriptorConfiguracionTransporte;
import com.rensatec.jee.arq.spring.core.host.transporte.EspecificacionConexion;
import com.rensatec.jee.arq.spring.core.host.transporte.EspecificacionInteraccion;
import com.rensatec.jee.arq.spring.core.host.transporte.FactoriaConexiones;
import com.rensatec.jee.arq.spring.core.host.transporte.Transporte;
import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;
import com.rensatec.jee.arq.spring.core.servicing.context.ContextProvider;

import java.nio.charset.Charset;

import javax.annotation.PreDestroy;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Transport that communicates with IMS through IMS Connect.
 * 
 */
@Component(value = "IMSConnect")
public class IMSConnectTransport implements Transporte {

	/**
	 * Logger for this class.
	 */
	private static final Log LOG = LogFactory.getLog(IMSConnectTransport.class);

	/**
	 * Global prefix configuration property for IMS Connect transport type.
	 */
	private static final String GLOBAL_CONFIGURATION_PROPERTY_PREFIX =
			"servicioTransacciones.configuracion.transporte.imsconnect.";

	/**
	 * The IMS Connect host configuration property.
	 */
	private static final String CONFIGURATION_PROPERTY_HOST = GLOBAL_CONFIGURATION_PROPERTY_PREFIX + "host";

	/**
	 * The IMS Connect port configuration property.
	 */
	private static final String CONFIGURATION_PROPERTY_PORT = GLOBAL_CONFIGURATION_PROPERTY_PREFIX + "port";

	/**
	 * The IMS Connect connection timeout configuration property.
	 */
	private static final String CONFIGURATION_PROPERTY_CONNECTION_TIMEOUT =
			GLOBAL_CONFIGURATION_PROPERTY_PREFIX + "connection.timeout";

	/**
	 * The IMS Connect read timeout configuration property.
	 */
	private static final String CONFIGURATION_PROPERTY_READ_TIMEOUT =
			GLOBAL_CONFIGURATION_PROPERTY_PREFIX + "read.timeout";

	/**
	 * The IMS Connect maximum active size configuration property.
	 */
	private static final String CONFIGURATION_PROPERTY_POOL_MAX_ACTIVE =
			GLOBAL_CONFIGURATION_PROPERTY_PREFIX + "pool.maxActive";

	/**
	 * The IMS Connect maximum idle size configuration property.
	 */
	private static final String CONFIGURATION_PROPERTY_POOL_MAX_IDLE =
			GLOBAL_CONFIGURATION_PROPERTY_PREFIX + "pool.maxIdle";

	/**
	 * The IMS Connect minimum idle size configuration property.
	 */
	private static final String CONFIGURATION_PROPERTY_POOL_MIN_IDLE =
			GLOBAL_CONFIGURATION_PROPERTY_PREFIX + "pool.minIdle";

	/**
	 * The IMS Connect datastore configuration property suffix (this suffix must be appended
	 * to the configuration name).
	 */
	private static final String CONFIGURATION_PROPERTY_DATASTORE_SUFFIX = ".datastore";

	/**
	 * The IMS Connect request timeout configuration property suffix (this suffix must be appended to
	 * the configuration name).
	 */
	private static final String CONFIGURATION_PROPERTY_IMS_REQUEST_TIMEOUT_SUFFIX = ".ims.requestTimeout";

	/**
	 * The IMS Connect ack timeout configuration property suffix (this suffix must be appended to the
	 * configuration name).
	 */
	private static final String CONFIGURATION_PROPERTY_IMS_ACK_TIMEOUT_SUFFIX = ".ims.ackTimeout";

	/**
	 * The IMS Connect character set configuration property suffix (this suffix must be appended to
	 * the configuration name).
	 */
	private static final String CONFIGURATION_PROPERTY_CHARSET = ".charset";

	/**
	 * The IMS Connect exit id suffix (this suffix must be appended to the configuration name).
	 */
	private static final String CONFIGURATION_PROPERTY_EXITID = ".exitid";
	
	/**
	 * The IMS Connect default character set value.
	 */
	private static final String DEFAULT_VALUE_CHARSET = "ISO-8859-1";

	/**
	 * The IMS Connect connection factory.
	 */
	private IMSConnectConnectionFactory connectionFactory;

	/**
	 * Configuration manager.
	 */
	@Autowired
	protected ConfigurationManager configurationManager;

	/**
	 * Context provider.
	 */
	@Autowired
	protected ContextProvider contextProvider;

	/**
	 * Per-descriptor keys sit directly under
	 * servicioTransacciones.configuracion.transporte.<name>, not under the imsconnect prefix used
	 * by the connection factory. For a name X the datastore key is
	 * servicioTransacciones.configuracion.transporte.X.datastore. Datastore, request timeout and
	 * ack timeout are required; charset and exit id are optional.
	 */
	@Override
	public DescriptorConfiguracionTransporte getDescriptorConfiguracionTransporteDesdePropiedades(
			String nombreDescriptorConfiguracion) throws ExcepcionConfiguracion {
		// Se obtiene el datastore.
		String datastorePropertyName =
				new StringBuilder("servicioTransacciones.configuracion.transporte.").append(
						nombreDescriptorConfiguracion).append(CONFIGURATION_PROPERTY_DATASTORE_SUFFIX).toString();
		// Only an absent property is rejected; an empty string is passed on as the datastore.
		String datastore = this.configurationManager.getProperty(datastorePropertyName);
		if (datastore == null) {
			if (LOG.isErrorEnabled()) {
				LOG.error(new StringBuilder("Configuration property not found, property: ").append(
						datastorePropertyName).toString());
			}
			throw new ExcepcionConfiguracion(new StringBuilder("Configuration property not found, property: ")
					.append(datastorePropertyName).toString());
		}

		// Se obtiene el tiempo de espera de comunicación con IMS.
		String imsRequestTimeoutPropertyName =
				new StringBuilder("servicioTransacciones.configuracion.transporte.").append(
						nombreDescriptorConfiguracion).append(CONFIGURATION_PROPERTY_IMS_REQUEST_TIMEOUT_SUFFIX)
						.toString();
		// A null Integer means the property is absent. Both timeouts must be checked here because
		// the descriptor setters take int, and unboxing null would throw.
		Integer imsRequestTimeout = this.configurationManager.getIntegerProperty(imsRequestTimeoutPropertyName);
		if (imsRequestTimeout == null) {
			if (LOG.isErrorEnabled()) {
				LOG.error(new StringBuilder("Configuration property not found, property: ").append(
						imsRequestTimeoutPropertyName).toString());
			}
			throw new ExcepcionConfiguracion(new StringBuilder("Configuration property not found, property: ")
					.append(imsRequestTimeoutPropertyName).toString());
		}

		// Se obtiene el tiempo de espera de confirmación de IMS.
		String imsAckTimeoutPropertyName =
				new StringBuilder("servicioTransacciones.configuracion.transporte.")
						.append(nombreDescriptorConfiguracion).append(CONFIGURATION_PROPERTY_IMS_ACK_TIMEOUT_SUFFIX)
						.toString();
		Integer imsAckTimeout = this.configurationManager.getIntegerProperty(imsAckTimeoutPropertyName);
		if (imsAckTimeout == null) {
			if (LOG.isErrorEnabled()) {
				LOG.error(new StringBuilder("Configuration property not found, property: ").append(
						imsAckTimeoutPropertyName).toString());
			}
			throw new ExcepcionConfiguracion(new StringBuilder("Configuration property not found, property: ")
					.append(imsAckTimeoutPropertyName).toString());
		}

		// Se obtiene el juego de caracteres utilizado en las transacciones con IMS.
		String charsetPropertyName =
				new StringBuilder("servicioTransacciones.configuracion.transporte.").append(
						nombreDescriptorConfiguracion).append(CONFIGURATION_PROPERTY_CHARSET).toString();
		String charsetName = this.configurationManager.getProperty(charsetPropertyName);
		if (charsetName == null) {
			// The default charset applies only when the property is missing, not when its value is
			// invalid.
			charsetName = DEFAULT_VALUE_CHARSET;
		}

		// Se valida y obtiene el juego de caracteres.
		Charset charset = null;
		try {
			// Charset.forName throws for illegal or unsupported names. Both cases become an
			// ExcepcionConfiguracion that names the property and the rejected value.
			charset = Charset.forName(charsetName);
		} catch (Exception e) {
			if (LOG.isErrorEnabled()) {
				LOG.error(new StringBuilder("Incorrect configuration property value, property: ")
						.append(charsetPropertyName).append(", value: ").append(charsetName).toString());
			}
			throw new ExcepcionConfiguracion(new StringBuilder(
					"Incorrect configuration property value, property: ").append(charsetPropertyName)
					.append(", value: ").append(charsetName).toString());
		}
		
		// Se obtiene el Exitid.
		String exitIdPropertyName =
				new StringBuilder("servicioTransacciones.configuracion.transporte.").append(
						nombreDescriptorConfiguracion).append(CONFIGURATION_PROPERTY_EXITID).toString();
		// When the property is absent, *SAMPL1* is used as the exit id.
		String exitId = this.configurationManager.getProperty(exitIdPropertyName, "*SAMPL1*"); // Colocar *SAMPL1* como el valor predeterminado para el exitId

		// Se crea y se puebla el descriptor de configuración.
		IMSConnectTransportConfigurationDescriptor imsConnectTransportConfigurationDescriptor = new IMSConnectTransportConfigurationDescriptor();
		// Matches the @Component name of this transport.
		imsConnectTransportConfigurationDescriptor.setTipoTransporte("IMSConnect");
		imsConnectTransportConfigurationDescriptor.setNombre(nombreDescriptorConfiguracion);
		imsConnectTransportConfigurationDescriptor.setDatastore(datastore);
		// Unboxing here cannot meet null, because both timeouts were checked above.
		imsConnectTransportConfigurationDescriptor.setImsRequestTimeout(imsRequestTimeout);
		imsConnectTransportConfigurationDescriptor.setImsAckTimeout(imsAckTimeout);
		imsConnectTransportConfigurationDescriptor.setCharset(charset);
		imsConnectTransportConfigurationDescriptor.setExitId(exitId);
		return imsConnectTransportConfigurationDescriptor;
	}

	/**
	 * Builds and starts the connection factory (its pool) on first use and caches it. Host, port,
	 * maxActive and maxIdle are required. Both timeouts default to 0 and must be non-negative, and
	 * minIdle defaults to 0.
	 */
	public synchronized FactoriaConexiones getFactoriaConexiones() throws ExcepcionConfiguracion {
		// Se comprueba si la factoría de conexiones ha sido previamente inicializada.
		if (this.connectionFactory != null) {
			// Once cached, the factory is returned as is, so configuration changes made after the
			// first call are not picked up.
			return this.connectionFactory;
		}

		// Se obtiene host de conexión con IMS Connect y se comprueba que exista.
		String host = this.configurationManager.getProperty(CONFIGURATION_PROPERTY_HOST);
		if (host == null) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Configuration property not found, property: " + CONFIGURATION_PROPERTY_HOST);
			}
			throw new ExcepcionConfiguracion("Configuration property not found, property: "
					+ CONFIGURATION_PROPERTY_HOST);
		}

		// Se obtiene el puerto de conexión con IMS Connect y se comprueba que exista.
		Integer port = this.configurationManager.getIntegerProperty(CONFIGURATION_PROPERTY_PORT);
		if (port == null) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Configuration property not found, property: " + CONFIGURATION_PROPERTY_PORT);
			}
			throw new ExcepcionConfiguracion("Configuration property not found, property: "
					+ CONFIGURATION_PROPERTY_PORT);
		}

		// Se obtiene el tiempo máximo de espera de conexión con IMS Connect; si no se indica
		// el valor se asume 0, pero si se proporciona el valor debe ser >= 0.
		Integer connectionTimeout =
				this.configurationManager.getIntegerProperty(CONFIGURATION_PROPERTY_CONNECTION_TIMEOUT, 0);
		// Zero is accepted; only negative values are rejected.
		if (connectionTimeout < 0) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Invalid configuration property value, property: "
						+ CONFIGURATION_PROPERTY_CONNECTION_TIMEOUT);
			}
			throw new ExcepcionConfiguracion(
					"Invalid configuration property value, property: "
							+ CONFIGURATION_PROPERTY_CONNECTION_TIMEOUT);
		}

		// Se obtiene el tiempo máximo de espera de lectura de respuesta de IMS Connect; si no se indica
		// el valor se asume 0, pero si se proporciona el valor debe ser >= 0.
		Integer readTimeout = this.configurationManager.getIntegerProperty(CONFIGURATION_PROPERTY_READ_TIMEOUT, 0);
		if (readTimeout < 0) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Invalid configuration property value, property: " + CONFIGURATION_PROPERTY_READ_TIMEOUT);
			}
			throw new ExcepcionConfiguracion("Invalid configuration property value, property: "
					+ CONFIGURATION_PROPERTY_READ_TIMEOUT);
		}

		// Se obtiene el número máximo de conexiones activas y se comprueba que exista.
		Integer maxActive = this.configurationManager.getIntegerProperty(CONFIGURATION_PROPERTY_POOL_MAX_ACTIVE);
		if (maxActive == null) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Configuration property not found, property: " + CONFIGURATION_PROPERTY_POOL_MAX_ACTIVE);
			}
			throw new ExcepcionConfiguracion("Configuration property not found, property: "
					+ CONFIGURATION_PROPERTY_POOL_MAX_ACTIVE);
		}

		// Se obtiene el número máximo de conexiones ociosas y se comprueba que exista.
		Integer maxIdle = this.configurationManager.getIntegerProperty(CONFIGURATION_PROPERTY_POOL_MAX_IDLE);
		if (maxIdle == null) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Configuration property not found, property: " + CONFIGURATION_PROPERTY_POOL_MAX_IDLE);
			}
			throw new ExcepcionConfiguracion("Configuration property not found, property: "
					+ CONFIGURATION_PROPERTY_POOL_MAX_IDLE);
		}

		// Se comprueba que el tamaño del pool no supere el máximo permitido.
		if (maxActive > 1521) {
			// Reached for any maxActive above 1521; exactly 1521 is allowed.
			if (LOG.isErrorEnabled()) {
				LOG.error("Invalid pool size, maxActive must be smaller or equal than 1521");
			}
			throw new ExcepcionConfiguracion("Invalid pool size, maxActive must be smaller or equal than 1521");
		}

		// Se obtiene el número mínimo de conexiones ociosas.
		int minIdle = this.configurationManager.getIntegerProperty(CONFIGURATION_PROPERTY_POOL_MIN_IDLE, 0);

		// Se crea la factoría de conexiones.
		this.connectionFactory = new IMSConnectConnectionFactory();
		this.connectionFactory.setHost(host);
		this.connectionFactory.setPort(port);
		this.connectionFactory.setConnectionTimeout(connectionTimeout);
		this.connectionFactory.setReadTimeout(readTimeout);
		this.connectionFactory.setMaxActive(maxActive);
		this.connectionFactory.setMaxIdle(maxIdle);
		this.connectionFactory.setMinIdle(minIdle);
		this.connectionFactory.start();

		return this.connectionFactory;
	}

	/**
	 * Closes the connection pool, if it was built, when the context closes.
	 */
	@PreDestroy
	public synchronized void destroy() {
		if (this.connectionFactory != null) {
			this.connectionFactory.stop();
		}
	}

	@Override
	public EspecificacionConexion getEspecificacionConexion(
			DescriptorConfiguracionTransporte descriptorConfiguracionTransporte) throws ExcepcionConfiguracion {
		// Always null for this transport, so callers must accept a missing connection
		// specification.
		return null; // IMS Connect no necesita especificación de conexión.
	}

	/**
	 * Builds a new specification on every call, from the descriptor plus the current invocation
	 * context. Interaction mode, transaction name, attributes, program and the binary flag are
	 * left at their defaults.
	 */
	@Override
	public EspecificacionInteraccion getEspecificacionInteraccion(
			DescriptorConfiguracionTransporte descriptorConfiguracionTransporte) throws ExcepcionConfiguracion {
		// Se verifica que el descriptor de configuración se haya proporcionado.
		if (descriptorConfiguracionTransporte == null) {
			throw new ExcepcionConfiguracion("Transport configuration descriptor is null");
		}

		// Se verifica que el tipo del descriptor de configuración sea el correcto.
		if (!(descriptorConfiguracionTransporte instanceof IMSConnectTransportConfigurationDescriptor)) {
			// A descriptor from another transport type is rejected, not converted.
			throw new ExcepcionConfiguracion(
					new StringBuilder("Invalid transport configuration descriptor, descriptor: ").append(
							descriptorConfiguracionTransporte).toString());
		}

		// Se obtiene el descriptor de configuración específico de la conexión con IMS.
		IMSConnectTransportConfigurationDescriptor imsConnectTransportConfigurationDescriptor =
				(IMSConnectTransportConfigurationDescriptor) descriptorConfiguracionTransporte;

		// Se obtienen los parámetros propios de la conexión con IMS Connect.
		String datastore = imsConnectTransportConfigurationDescriptor.getDatastore(); // Datastore a utilizar.
		// Unboxing cannot fail here because the descriptor fields are primitive ints, which
		// default to 0 when never set.
		int imsRequestTimeout = imsConnectTransportConfigurationDescriptor.getImsRequestTimeout();
		int imsAckTimeout = imsConnectTransportConfigurationDescriptor.getImsAckTimeout();
		Charset charset = imsConnectTransportConfigurationDescriptor.getCharset();

		// Se obtiene el usuario transaccional desde el contexto de invocación.
		String user =
				contextProvider.getInvocationContext().getBackendContext()
						.getProperty("transactionalUser");
		// The user comes from the invocation context, not configuration, but a missing user is
		// still reported as ExcepcionConfiguracion.
		if (user == null) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Context property not found, property: transactionalUser");
			}
			throw new ExcepcionConfiguracion("Context property not found, property: transactionalUser");
		}

		// Se crea la especificación de interacción con IMS Connect.
		IMSConnectInteractionSpecification imsConnectInteractionSpecification = new IMSConnectInteractionSpecification();
		imsConnectInteractionSpecification.setDatastore(datastore);
		imsConnectInteractionSpecification.setImsAckTimeout(imsAckTimeout);
		imsConnectInteractionSpecification.setImsRequestTimeout(imsRequestTimeout);
		imsConnectInteractionSpecification.setUser(user);
		imsConnectInteractionSpecification.setCharset(charset);
		imsConnectInteractionSpecification.setExitId(imsConnectTransportConfigurationDescriptor.getExitId());

		// Se carga el identificador de IMS (solo si no se trabaja en entorno local).
		boolean local = this.configurationManager.isLocalEnvironment();
		String imsId = null;
		// In a local environment the IMS ID is neither read nor validated, and it stays null.
		if (!local) {
			imsId = this.configurationManager.getImsId();
			if (imsId == null) {
				if (LOG.isErrorEnabled()) {
					LOG.error("System property not found, property: imsID");
				}
				throw new ExcepcionConfiguracion("System property not found, property: imsID");
			}
			// Only exactly 5 characters passes: IMS01 is accepted, while IMS1 or IMS001 is
			// rejected.
			if (imsId.length() != 5) {
				if (LOG.isErrorEnabled()) {
					LOG.error(new StringBuilder("System property imsID has an incorrect length, expected 5 characters, value: ")
							.append(imsId).toString());
				}
				throw new ExcepcionConfiguracion(new StringBuilder(
						"System property imsID has an incorrect length, expected 5 characters, value: ")
						.append(imsId).toString());
			}
		}
		imsConnectInteractionSpecification.setLocal(local);
		imsConnectInteractionSpecification.setImsId(imsId);
		// Public addresses are set in both local and non-local environments.
		imsConnectInteractionSpecification.setPublicAddresses(this.configurationManager.getPublicAddresses());

		return imsConnectInteractionSpecification;
	}
}
