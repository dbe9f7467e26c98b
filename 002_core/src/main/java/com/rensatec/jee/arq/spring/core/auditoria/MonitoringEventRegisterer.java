package com.rensatec.jee.arq.spring.core.auditoria;

import com.rensatec.jee.arq.spring.core.auditoria.evento.ApplicationMonitoringDataEvent;
import com.rensatec.jee.arq.spring.core.auditoria.evento.Evento;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoPeticionInvocacionServicio;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoPeticionServicioTransacciones;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoRespuestaServicioTransacciones;
import com.rensatec.jee.arq.spring.core.auditoria.evento.HttpRequestFinishedEvent;
import com.rensatec.jee.arq.spring.core.auditoria.evento.HttpRequestStartedEvent;
import com.rensatec.jee.arq.spring.core.log.I18nLog;
import com.rensatec.jee.arq.spring.core.log.I18nLogFactory;
import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;
import com.rensatec.jee.arq.spring.core.servicing.context.ContextProvider;
import com.rensatec.jee.arq.spring.core.servicing.monitoring.ExtendedMonitoringData;
import com.rensatec.jee.arq.spring.core.servicing.monitoring.HostMonitoringData;
import com.rensatec.jee.arq.spring.core.servicing.monitoring.JmsDestinationType;
import com.rensatec.jee.arq.spring.core.servicing.monitoring.JmsMonitoringDataSender;
import com.rensatec.jee.arq.spring.core.servicing.monitoring.MonitoringDataSender;
import com.rensatec.jee.arq.spring.core.servicing.monitoring.MonitoringFilter;
import com.rensatec.jee.arq.spring.core.servicing.monitoring.MonitoringObject;
import com.rensatec.jee.arq.spring.core.servicing.monitoring.QSRV1MonitoringDataV1;
import com.ibm.mq.jms.MQConnectionFactory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Implementación del registrador del componente de auditoría registrando los datos en Monitoring.
 * 
 * 
 */
@Component
public class MonitoringEventRegisterer implements RegistradorEventos {

	/** Logger para este componente, se inicializa esta propiedad con la factoría.*/
	private static final I18nLog LOG = I18nLogFactory.getLogI18n(MonitoringEventRegisterer.class,
			 "META-INF/arq-spring/i18n/auditoria/mensajesAuditoria");

	/** Nombre de la propiedad que indica si la auditoría en Monitoring está activa o no. */
	public static final String CONFIGURATION_PROPERTY_REGISTERER_ACTIVE = "com.rensatec.jee.arq.spring.core.monitoring.active";

	/** Nombre de la propiedad que indica si la auditoría en Monitoring está activa para la aplicación. */
	private static final String CONFIGURATION_PROPERTY_REGISTERER_APPLICATION_ACTIVE_PREFIX = "com.rensatec.jee.arq.spring.core.monitoring.blacklist.application.";
	/** Parte final de la propiedad que indica si la auditoría en Monitoring está activa para la aplicación. */
	private static final String CONFIGURATION_PROPERTY_REGISTERER_APPLICATION_ACTIVE_SUFFIX= ".active";

	/** Nombre de la propiedad que indica si la auditoría en Monitoring está activa para el servicio. */
	private static final String CONFIGURATION_PROPERTY_REGISTERER_SERVICE_ACTIVE_PREFIX = "com.rensatec.jee.arq.spring.core.monitoring.blacklist.service.";
	/** Parte final de la propiedad que indica si la auditoría en Monitoring está activa para el servicio. */
	private static final String CONFIGURATION_PROPERTY_REGISTERER_SERVICE_ACTIVE_SUFFIX= ".active";

	/** Nombre de la propiedad que indica el nombre del Manager de colas a utilizar. */
	private static final String CONFIGURATION_PROPERTY_JMS_MANAGER_NAME = "com.rensatec.jee.arq.spring.core.monitoring.jms.manager.name";

	/** Nombre de la propiedad que indica el nombre del equipo en el que se ejecuta el Manager de colas a utilizar. */
	private static final String CONFIGURATION_PROPERTY_JMS_MANAGER_HOSTNAME = "com.rensatec.jee.arq.spring.core.monitoring.jms.manager.hostname";
	
	/** Nombre de la propiedad que indica el puerto del equipo en el que se ejecuta el Manager de colas a utilizar. */
	private static final String CONFIGURATION_PROPERTY_JMS_MANAGER_PORT = "com.rensatec.jee.arq.spring.core.monitoring.jms.manager.port";
	
	/** Nombre de la propiedad que indica el canal del Manager de colas a utilizar. */
	private static final String CONFIGURATION_PROPERTY_JMS_MANAGER_CHANNEL = "com.rensatec.jee.arq.spring.core.monitoring.jms.manager.channel";
	
	/** Nombre de la propiedad que indica el nombre JNDI de la factoría de conexiones JMS a utilizar. */
	private static final String CONFIGURATION_PROPERTY_JMS_CONNECTION_FACTORY_JNDI_NAME = "com.rensatec.jee.arq.spring.core.monitoring.jms.manager.jndi.name";

	/** Nombre de la propiedad que indica el tipo del destino JMS a utilizar. */
	private static final String CONFIGURATION_PROPERTY_JMS_DESTINATION_TYPE = "com.rensatec.jee.arq.spring.core.monitoring.jms.destination.type";

	/** Nombre de la propiedad que indica el nombre del destino JMS a utilizar. */
	private static final String CONFIGURATION_PROPERTY_JMS_DESTINATION_NAME = "com.rensatec.jee.arq.spring.core.monitoring.jms.destination.name";

	/** Nombre de la propiedad que indica el tiempo de vida del mensaje. */
	private static final String CONFIGURATION_PROPERTY_JMS_TIME_TO_LIVE = "com.rensatec.jee.arq.spring.core.monitoring.jms.message.timeToLive";

	/** Tamaño máximo permitido de la propiedad extendida. */
	private static final int MAXIMUM_EXTENDED_PROPERTY_VALUE_LENGTH = 20;

	/** Tamaño máximo del nombre de transacción HOST. */
	private static final int TRANSACTION_NAME_MAX_LENGTH = 8;

	/** Tamaño máximo del nombre de la aplicación que consume el servicio. */
	private static final int REQUESTING_APPLICATION_MAX_LENGTH = 8;

	/** Tamaño máximo del nombre del servicio web. */
	private static final int SERVICE_ID_MAX_LENGTH = 12;

	/** Gestor de configuración utilizado por este registrador de eventos.*/
	@Autowired
	private ConfigurationManager configurationManager;

	/** Proveedor de contexto utilizado por este registrador de eventos.*/
	@Autowired
	private ContextProvider contextProvider;

	/** Realizador del envío de datos de monitorización asociado. */
	private MonitoringDataSender monitoringDataSender;

	
	/**
	 * @return true si la auditoría en Monitoring está activa para la arquitectura.
	 */
	private boolean isActivePerArchitecture() {
		// A missing property counts as active, so Monitoring auditing is on unless it is
		// explicitly set to false.
		return configurationManager.getBooleanProperty(CONFIGURATION_PROPERTY_REGISTERER_ACTIVE, Boolean.TRUE);
	
	}

	/**
	 * @return true si la auditoría en Monitoring está activa para la aplicación actual.
	 */
	private boolean isActivePerApplication() {
		// Per-application blacklist key, built from the application UUAA, for example prefix +
		// UUAA + ".active". It defaults to active when absent.
		return configurationManager.getBooleanProperty(
				CONFIGURATION_PROPERTY_REGISTERER_APPLICATION_ACTIVE_PREFIX+configurationManager.getApplicationUUAA()+CONFIGURATION_PROPERTY_REGISTERER_APPLICATION_ACTIVE_SUFFIX,
				Boolean.TRUE);
	
	}

	/**
	 * @param serviceId
	 *            Id del servicio
	 * @return true si la auditoría en Monitoring está activa para el servicio indicado.
	 */
	private boolean isActivePerService(final String serviceId) {
		// Per-service blacklist key, built the same way from the service id. It defaults to active
		// when absent.
		return configurationManager.getBooleanProperty(
				CONFIGURATION_PROPERTY_REGISTERER_SERVICE_ACTIVE_PREFIX+serviceId+CONFIGURATION_PROPERTY_REGISTERER_SERVICE_ACTIVE_SUFFIX,
				Boolean.TRUE);
	
	}

	/**
	 * Método que incplementa el patrón factoría para obtener la {@link ConnectionFactory} a utilizar para enviar los mensajes JMS.
	 * Este método buscará los valores indicados en las distintas propiedades de tal forma que funcione tanto si se indica el nombre JNDI de una factoría de conexiones como si se indican un conjunto de valores para crear una conexión directamente.
	 * @return En caso de no encontrar los valores apropiados en las propiedades devuelve <code>null</code> o la conexión obtenida.
	 */
	private ConnectionFactory getJmsConnectionFactory() {

		// Stays null when the JNDI lookup fails or returns an object of the wrong type.
		ConnectionFactory connectionFactory = null;

		// Obtenemos el nombre JNDI de la factoría de conexiones
		final String connectionFactoryJndiName = configurationManager.getProperty(CONFIGURATION_PROPERTY_JMS_CONNECTION_FACTORY_JNDI_NAME);
		// Si se indica el nombre JNDI y no estamos en local se busca la factoría de conexiones por JNDI
		if (connectionFactoryJndiName != null && !configurationManager.isLocalEnvironment()) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.getJmsConnectionFactory.jndi", connectionFactoryJndiName);
			}
			InitialContext context = null;
			try {
				context = new InitialContext();
				final Object retrievedObject = context.lookup(connectionFactoryJndiName);
				// Any bound object that is not a ConnectionFactory is logged and ignored, leaving
				// the result null.
				if (retrievedObject instanceof ConnectionFactory) {
					connectionFactory = (ConnectionFactory) retrievedObject;
				}
				else {
					if (LOG.isErrorEnabled()) {
						LOG.error("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.getJmsConnectionFactory.jndi.incorrectType", connectionFactoryJndiName, retrievedObject);
					}
				}
			}
			catch (final NamingException e) {
				if (LOG.isErrorEnabled()) {
					LOG.error(e, "com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.getJmsConnectionFactory.jndi.error", connectionFactoryJndiName);
				}
			}
			finally {
				if (context != null) {
					try {
						context.close();
					}
					catch (final NamingException e) {
						// Se ignora el error al cerrar el contexto
					}
				}
			}
		}
		// En otro caso se crea la factoría de conexiones a partir de los datos del Manager de colas
		else {
			if (LOG.isDebugEnabled()) {
				LOG.debug("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.getJmsConnectionFactory.local");
			}
			// Name, hostname, port and channel are all required. The first one missing ends the
			// method with null.
			final String managerName = configurationManager.getProperty(CONFIGURATION_PROPERTY_JMS_MANAGER_NAME);
			if (managerName == null) {
				if (LOG.isErrorEnabled()) {
					LOG.error("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.getJmsConnectionFactory.local.property.error", CONFIGURATION_PROPERTY_JMS_MANAGER_NAME);
				}
				return null;
			}
			final String managerHostname = configurationManager.getProperty(CONFIGURATION_PROPERTY_JMS_MANAGER_HOSTNAME);
			if (managerHostname == null) {
				if (LOG.isErrorEnabled()) {
					LOG.error("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.getJmsConnectionFactory.local.property.error", CONFIGURATION_PROPERTY_JMS_MANAGER_HOSTNAME);
				}
				return null;
			}
			final Integer managerPort = configurationManager.getIntegerProperty(CONFIGURATION_PROPERTY_JMS_MANAGER_PORT);
			if (managerPort == null) {
				if (LOG.isErrorEnabled()) {
					LOG.error("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.getJmsConnectionFactory.local.property.error", CONFIGURATION_PROPERTY_JMS_MANAGER_PORT);
				}
				return null;
			}
			final String managerChannel = configurationManager.getProperty(CONFIGURATION_PROPERTY_JMS_MANAGER_CHANNEL);
			if (managerChannel == null) {
				if (LOG.isErrorEnabled()) {
					LOG.error("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.getJmsConnectionFactory.local.property.error", CONFIGURATION_PROPERTY_JMS_MANAGER_CHANNEL);
				}
				return null;
			}

			// Creación directa de la factoría de conexiones MQ en modo cliente
			try {
				// Only this branch depends on the IBM MQ client classes. The JNDI branch works
				// with any JMS provider.
				final MQConnectionFactory mqConnectionFactory = new MQConnectionFactory();
				mqConnectionFactory.setTransportType(1);
				mqConnectionFactory.setQueueManager(managerName);
				mqConnectionFactory.setHostName(managerHostname);
				mqConnectionFactory.setPort(managerPort);
				mqConnectionFactory.setChannel(managerChannel);
				connectionFactory = mqConnectionFactory;
			}
			catch (final JMSException e) {
				if (LOG.isErrorEnabled()) {
					LOG.error(e, "com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.getJmsConnectionFactory.local.error");
				}
			}
		}

		return connectionFactory;
	}

	/**
	 * Motodo factoría para obtener el {@link MonitoringDataSender} que se inyectará en los datos cuando se pueda.
	 * @return En caso de no encontrar las propiedades mínimas necesarias para ser inyectado devuelve <code>null</code> o el objeto correspondiente.
	 */
	private MonitoringDataSender getMonitoringDataSender() {

		// Stays null unless destination type, destination name, time to live and a connection
		// factory are all available.
		MonitoringDataSender monitoringDataSender = null;
		
		// Obtenemos el tipo de destino utilizado para enviar los mensajes JMS
		final JmsDestinationType destinationType = configurationManager.getEnumProperty(CONFIGURATION_PROPERTY_JMS_DESTINATION_TYPE, JmsDestinationType.class);
		if (destinationType == null) {
			if (LOG.isErrorEnabled()) {
				LOG.error("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.getMonitoringDataSender.property.error", CONFIGURATION_PROPERTY_JMS_DESTINATION_TYPE);
			}
		}
		else {
			// Obtenemos el nombre del destino JMS a utilizar
			final String destinationName = configurationManager.getProperty(CONFIGURATION_PROPERTY_JMS_DESTINATION_NAME);
			if (destinationName == null) {
				if (LOG.isErrorEnabled()) {
					LOG.error("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.getMonitoringDataSender.property.error", CONFIGURATION_PROPERTY_JMS_DESTINATION_NAME);
				}
			}
			else {
				// Obtenemos el tiempo de vida del mensaje
				final Integer timeToLive = configurationManager.getIntegerProperty(CONFIGURATION_PROPERTY_JMS_TIME_TO_LIVE);
				if (timeToLive == null) {
					if (LOG.isErrorEnabled()) {
						LOG.error("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.getMonitoringDataSender.property.error",
								CONFIGURATION_PROPERTY_JMS_TIME_TO_LIVE);
					}
				}
				else {
					// Ahora obtenemos la factoría de conexiones
					final ConnectionFactory connectionFactory = getJmsConnectionFactory();

					// Si hemos obtenido la factoría de conexiones pasamos a crear el realizador de datos
					if (connectionFactory != null) {
						final JmsMonitoringDataSender jmsMonitoringDataSender = new JmsMonitoringDataSender();

						jmsMonitoringDataSender.setConnectionFactory(connectionFactory);
						jmsMonitoringDataSender.setDestinationType(destinationType);
						jmsMonitoringDataSender.setDestinationName(destinationName);
						jmsMonitoringDataSender.setTimeToLive(timeToLive);

						monitoringDataSender = jmsMonitoringDataSender;
					}
				}
			}
		}

		return monitoringDataSender;
	}

	/**
	 * @param value
	 *            Valor a limitar en tamaño
	 * @param maxSize
	 *            Tamaño máximo del valor si no hay problema con la longitud del mismo
	 * @return Valor limitado al tamaño máximo indicado
	 */
	private String trim(final String value, final int maxSize) {

		// Unlike the extended properties, values here are truncated, not dropped. For example,
		// "ABCDEFGHIJ" with maxSize 8 becomes "ABCDEFGH". Null passes through.
		String trimmedValue;

		if (value == null) {
			trimmedValue = null;
		}
		// Si la longitud del valor es mayor que la máxima lo truncamos
		else if (value.length() > maxSize) {
			trimmedValue = value.substring(0, maxSize);
		}
		else {
			trimmedValue = value;
		}

		return trimmedValue;
	}

	/**
	 * Método de inicialización que obtiene e inicializa el realizador del envío de datos de monitorización.
	 */
	@PostConstruct
	public void init() {

		// A null sender makes registrar ignore every event for the life of this bean, because the
		// sender is read only once at startup.
		monitoringDataSender = getMonitoringDataSender();

		if (monitoringDataSender == null) {
			if (LOG.isErrorEnabled()) {
				LOG.error("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.init.monitoringDataSender.null");
			}
		}
		else {
			// When init throws IllegalStateException, the sender stays assigned, so registrar
			// still attaches it to monitoring objects.
			try {
				monitoringDataSender.init();
				if (LOG.isInfoEnabled()) {
					LOG.info("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.init.monitoringDataSender.ok", monitoringDataSender);
				}
			}
			catch (final IllegalStateException e) {
				if (LOG.isErrorEnabled()) {
					LOG.error(e, "com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.init.monitoringDataSender.init.error");
				}
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * El evento se procesará en caso de ser un final de petición http y tener el registrador de datos cargado, si no es así se ignora.
	 */
	@Override
	public void registrar(Evento evento) {

		// Only the end-of-request event triggers processing. It carries the full list of events
		// for that request, and the other events are read from that list.
		if ((evento instanceof HttpRequestFinishedEvent) && (monitoringDataSender != null) 
				&& isActivePerArchitecture() && isActivePerApplication()) {

			final HttpRequestFinishedEvent endEvent = (HttpRequestFinishedEvent) evento;

			long start = 0;
			long finish = endEvent.getTimestamp()
					.getTime();
			// Only two outcomes exist: 1 for error and 0 for everything else.
			int executionResult = 0;

			final int status = endEvent.getHttpStatus();
			// Las familias de estados de Http van de 100 en 100 y se corresponden con la primera cifra
			final int family = status / 100;
			// Si la familia es 5 o el estado es 401 o 403 es un error
			if ((family == 5) || (status == 401) || (status == 403)) {
				// For example, 503 gives family 5 and is an error. 404 gives family 4 and is not.
				// Of the 4xx codes, only 401 and 403 count as errors.
				executionResult = 1;
			}
			else {
				executionResult = 0;
			}

			HttpServletRequest request = null;
			// These values are read from the current invocation context before the loop. They may
			// be null and are passed on untrimmed.
			String channel = contextProvider.getInvocationContext().getBackendContext().getProperty("callingChannel");
			String accessMedium = contextProvider.getInvocationContext().getBackendContext().getProperty("accessMedium");
			String productService = contextProvider.getInvocationContext().getBackendContext().getProperty("productService");
			String requestingApplication = contextProvider.getInvocationContext().getBackendContext().getProperty("aap");
			// The providing application is not length-limited, unlike the requesting application
			// and the service id.
			String providingApplication = configurationManager.getApplicationUUAA();
			String serviceId = null;
			final List<HostMonitoringData> hostMonitoringData = new ArrayList<>();

			String property1 = null;
			String property2 = null;
			String property3 = null;
			String property4 = null;
			String property5 = null;

			// Events are processed in list order. Each host response pairs with the most recent
			// host request seen before it.
			final List<Evento> auditingEvents = endEvent.getAuditingEvents();

			long host_start = 0;
			long host_finish = 0;
			String transactionName = null;

			for (Evento e : auditingEvents) {
				if (e instanceof HttpRequestStartedEvent) {
					final HttpRequestStartedEvent startEvent = (HttpRequestStartedEvent) e;
					start = startEvent.getTimestamp()
							.getTime();
					// The request is required. It is the only place the result is stored.
					request = startEvent.getRequest();
				}
				else if (e instanceof EventoPeticionInvocacionServicio) {
					serviceId = contextProvider.getInvocationContext()
							.getSmcRegistryId();
					// Si el servicio está en blacklist salimos
					if (!isActivePerService(serviceId)) {
						// A blacklisted service ends processing entirely. No monitoring object is
						// attached to the request.
						return;
					}
				}
				else if (e instanceof EventoPeticionServicioTransacciones) {
					final EventoPeticionServicioTransacciones hostServiceRequestEvent = (EventoPeticionServicioTransacciones) e;
					// host_start is overwritten by each transaction request, so nested or
					// overlapping transactions are not told apart.
					host_start = hostServiceRequestEvent.getTimestamp()
							.getTime();
					transactionName = hostServiceRequestEvent.getNombreTransaccion();

				}
				else if (e instanceof EventoRespuestaServicioTransacciones) {
					// A response with no preceding request uses the previous host_start, or 0, and
					// the previous transaction name.
					host_finish = e.getTimestamp()
							.getTime();

					final HostMonitoringData transactionData = new HostMonitoringData();

					transactionData.setExecutionDate(host_start);
					transactionData.setExecutionDuration(host_finish - host_start);
					transactionData.setTransactionName(trim(transactionName, TRANSACTION_NAME_MAX_LENGTH));

					hostMonitoringData.add(transactionData);
				}
				else if (e instanceof ApplicationMonitoringDataEvent) {
					final ApplicationMonitoringDataEvent applicationMonitoringDataEvent = (ApplicationMonitoringDataEvent) e;
					// When there are several such events, the last one wins, including any nulls
					// it carries.
					property1 = applicationMonitoringDataEvent.getProperty1();
					property2 = applicationMonitoringDataEvent.getProperty2();
					property3 = applicationMonitoringDataEvent.getProperty3();
					property4 = applicationMonitoringDataEvent.getProperty4();
					property5 = applicationMonitoringDataEvent.getProperty5();
				}
			}

			// Si no se encontró la request no se puede crear el objeto
			if (request == null) {
				// Because the start event also sets the request, reaching the code below implies
				// start was taken from that event.
				return;
			}

			// Si no se encontró el serviceId no seguimos
			if (serviceId == null) {
				return;
			}

			final MonitoringObject monitoringObject = new MonitoringObject();
			monitoringObject.setMonitoringDataSender(monitoringDataSender);

			// Si no se conoce la aplicación requiriente se indica "preerror"
			if (requestingApplication == null) {
				// "preerror" is 8 characters, so the later trim leaves it unchanged.
				requestingApplication = "preerror";
			}

			final QSRV1MonitoringDataV1 monitoringData = new QSRV1MonitoringDataV1();
			monitoringData.setAccessMedium(accessMedium);
			monitoringData.setChannel(channel);
			monitoringData.setExecutionDate(start);
			// Duration in the same units as Date.getTime(), for example 1500 - 1000 = 500.
			monitoringData.setExecutionDuration(finish - start);
			monitoringData.setExecutionResult(executionResult);
			monitoringData.setProductService(productService);
			monitoringData.setProvidingApplication(providingApplication);
			monitoringData.setRequestingApplication(trim(requestingApplication, REQUESTING_APPLICATION_MAX_LENGTH));
			monitoringData.setServiceId(trim(serviceId, SERVICE_ID_MAX_LENGTH));

			// Extended data is attached only when there is at least one host transaction or one
			// non-null property.
			if ((hostMonitoringData.size() > 0) || (property1 != null) || (property2 != null) || (property3 != null) || (property4 != null)
					|| (property5 != null)) {

				final ExtendedMonitoringData extendedMonitoringData = new ExtendedMonitoringData();
				extendedMonitoringData.setHostMonitoringData(hostMonitoringData);
				if (property1 != null) {
					// Values longer than 20 characters are dropped with a warning, not truncated.
					// The warning gives the limit and the property number (1 to 5).
					if (property1.length() <= MAXIMUM_EXTENDED_PROPERTY_VALUE_LENGTH) {
						extendedMonitoringData.setProperty1(property1);
					}
					else if (LOG.isWarnEnabled()) {
						LOG.warn("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.extendedProperty.maxLenghtExceeded", MAXIMUM_EXTENDED_PROPERTY_VALUE_LENGTH, 1);
					}
				}
				if (property2 != null) {
					if (property2.length() <= MAXIMUM_EXTENDED_PROPERTY_VALUE_LENGTH) {
						extendedMonitoringData.setProperty2(property2);
					}
					else if (LOG.isWarnEnabled()) {
						LOG.warn("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.extendedProperty.maxLenghtExceeded", MAXIMUM_EXTENDED_PROPERTY_VALUE_LENGTH, 2);
					}
				}
				if (property3 != null) {
					if (property3.length() <= MAXIMUM_EXTENDED_PROPERTY_VALUE_LENGTH) {
						extendedMonitoringData.setProperty3(property3);
					}
					else if (LOG.isWarnEnabled()) {
						LOG.warn("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.extendedProperty.maxLenghtExceeded", MAXIMUM_EXTENDED_PROPERTY_VALUE_LENGTH, 3);
					}
				}
				if (property4 != null) {
					if (property4.length() <= MAXIMUM_EXTENDED_PROPERTY_VALUE_LENGTH) {
						extendedMonitoringData.setProperty4(property4);
					}
					else if (LOG.isWarnEnabled()) {
						LOG.warn("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.extendedProperty.maxLenghtExceeded", MAXIMUM_EXTENDED_PROPERTY_VALUE_LENGTH, 4);
					}
				}
				if (property5 != null) {
					if (property5.length() <= MAXIMUM_EXTENDED_PROPERTY_VALUE_LENGTH) {
						extendedMonitoringData.setProperty5(property5);
					}
					else if (LOG.isWarnEnabled()) {
						LOG.warn("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.extendedProperty.maxLenghtExceeded", MAXIMUM_EXTENDED_PROPERTY_VALUE_LENGTH, 5);
					}
				}
				monitoringData.setExtendedMonitoringData(extendedMonitoringData);
			}

			// Nothing is sent here. The object is only attached to the request.
			monitoringObject.setMonitoringData(monitoringData);

			// Asignamos el objeto monitoringObject a la request para que luego el filtro lo recupere de esta
			request.setAttribute(MonitoringFilter.REQUEST_ATTRIBUTE_MONITORING_OBJECT, monitoringObject);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("MonitoringEventRegisterer [monitoringDataSender=");
		builder.append(monitoringDataSender);
		builder.append("]");
		return builder.toString();
	}
}
