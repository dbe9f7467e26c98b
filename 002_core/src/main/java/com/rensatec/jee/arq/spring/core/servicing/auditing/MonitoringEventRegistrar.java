package com.rensatec.jee.arq.spring.core.servicing.auditing;

import com.rensatec.jee.arq.spring.core.log.I18nLog;
import com.rensatec.jee.arq.spring.core.log.I18nLogFactory;
import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;
import com.rensatec.jee.arq.spring.core.servicing.monitoring.ExtendedMonitoringData;
import com.rensatec.jee.arq.spring.core.servicing.monitoring.HostMonitoringData;
import com.rensatec.jee.arq.spring.core.servicing.monitoring.JmsDestinationType;
import com.rensatec.jee.arq.spring.core.servicing.monitoring.JmsMonitoringDataSender;
import com.rensatec.jee.arq.spring.core.servicing.monitoring.MonitoringDataSender;
import com.rensatec.jee.arq.spring.core.servicing.monitoring.MonitoringFilter;
import com.rensatec.jee.arq.spring.core.servicing.monitoring.MonitoringObject;
import com.rensatec.jee.arq.spring.core.servicing.monitoring.QSRV1MonitoringDataV1;
import com.rensatec.jee.arq.spring.core.servicing.monitoring.QSRV2MonitoringDataV1;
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
 * Registrador de auditoría para la generación de datos para el "cuadro de mando".
 * 
 */
@Component
public class MonitoringEventRegistrar implements AuditingEventRegistrar<RequestFinishedFact> {

    /**
     * Logger.
     */
    private static final I18nLog LOG = I18nLogFactory.getLogI18n(MonitoringEventRegistrar.class,
            "META-INF/arq-spring/i18n/auditoria/mensajesAuditoria");

    /**
     * Propiedad de configuración para indicar si se deben generar datos para el "cuadro de mando" de la arquitectura.
     */
    public static final String CONFIGURATION_PROPERTY_REGISTERER_ACTIVE = "com.rensatec.jee.arq.spring.core.monitoring.active";

    /**
     * Prefijo de la propiedad de configuración para indicar si se deben generar datos para el "cuadro de mando" de una
     * aplicación.
     */
    private static final String CONFIGURATION_PROPERTY_REGISTERER_APPLICATION_ACTIVE_PREFIX = "com.rensatec.jee.arq.spring.core.monitoring.blacklist.application.";

    /**
     * Sufijo de la propiedad de configuración para indicar si se deben generar datos para el "cuadro de mando" de una
     * aplicación.
     */
    private static final String CONFIGURATION_PROPERTY_REGISTERER_APPLICATION_ACTIVE_SUFFIX = ".active";

    /**
     * Prefijo de la propiedad de configuración para indicar si se deben generar datos para el "cuadro de mando" de un
     * servicio.
     */
    private static final String CONFIGURATION_PROPERTY_REGISTERER_SERVICE_ACTIVE_PREFIX = "com.rensatec.jee.arq.spring.core.monitoring.blacklist.service.";

    /**
     * Sufijo de la propiedad de configuración para indicar si se deben generar datos para el "cuadro de mando" de un
     * servicio.
     */
    private static final String CONFIGURATION_PROPERTY_REGISTERER_SERVICE_ACTIVE_SUFFIX = ".active";

    /**
     * Nombre de la propiedad de configuración que contiene el nombre del gestor JMS para el acceso a IBM MQ.
     */
    private static final String CONFIGURATION_PROPERTY_JMS_MANAGER_NAME = "com.rensatec.jee.arq.spring.core.monitoring.jms.manager.name";

    /**
     * Nombre de la propiedad de configuración que contiene el nombre de host del gestor JMS para el acceso a IBM MQ.
     */
    private static final String CONFIGURATION_PROPERTY_JMS_MANAGER_HOSTNAME = "com.rensatec.jee.arq.spring.core.monitoring.jms.manager.hostname";

    /**
     * Nombre de la propiedad de configuración que contiene el puerto del gestor JMS para el acceso a IBM MQ.
     */
    private static final String CONFIGURATION_PROPERTY_JMS_MANAGER_PORT = "com.rensatec.jee.arq.spring.core.monitoring.jms.manager.port";

    /**
     * Nombre de la propiedad de configuración que contiene el canal para el acceso a IBM MQ.
     */
    private static final String CONFIGURATION_PROPERTY_JMS_MANAGER_CHANNEL = "com.rensatec.jee.arq.spring.core.monitoring.jms.manager.channel";

    /**
     * Nombre de la propiedad de configuración que contiene el nombre JNDI a utilizar para el acceso a las colas JMS
     * para el "cuadro de mando".
     */
    private static final String CONFIGURATION_PROPERTY_JMS_CONNECTION_FACTORY_JNDI_NAME = "com.rensatec.jee.arq.spring.core.monitoring.jms.manager.jndi.name";

    /**
     * Nombre de la propiedad de configuración que contiene el tipo de destino JMS.
     */
    private static final String CONFIGURATION_PROPERTY_JMS_DESTINATION_TYPE = "com.rensatec.jee.arq.spring.core.monitoring.jms.destination.type";

    /**
     * Nombre de la propiedad de configuración que contiene el destino JMS.
     */
    private static final String CONFIGURATION_PROPERTY_JMS_DESTINATION_NAME = "com.rensatec.jee.arq.spring.core.monitoring.jms.destination.name";

    /**
     * Nombre de la propiedad de configuración que contiene el tiempo de expiración en milisegundos de una peticion para
     * el "cuadro de mando".
     */
    private static final String CONFIGURATION_PROPERTY_JMS_TIME_TO_LIVE = "com.rensatec.jee.arq.spring.core.monitoring.jms.message.timeToLive";

    /**
     * Longitud máxima de una propiedad extendida.
     */
    private static final int MAXIMUM_EXTENDED_PROPERTY_VALUE_LENGTH = 20;

    /**
     * Longitud máxima del nombre de la transacción de acuerdo con la definición del "cuadro de mando".
     */
    private static final int TRANSACTION_NAME_MAX_LENGTH = 8;

    /**
     * Longitud máxima del nombre de la aplicación invocante de acuerdo con la definición del "cuadro de mando".
     */
    private static final int REQUESTING_APPLICATION_MAX_LENGTH = 8;

    /**
     * Longitud máxima del identificador del servicio de acuerdo con la definición del "cuadro de mando".
     */
    private static final int SERVICE_ID_MAX_LENGTH = 12;

    /**
     * Gestor de configuración adaptada al entorno.
     */
    @Autowired
    private ConfigurationManager configurationManager;

    /**
     * Sender de datos para el "cuadro de mando".
     */
    private MonitoringDataSender monitoringDataSender;

    /**
     * Construye un nuevo Monitoring event registerer.
     */
    public MonitoringEventRegistrar() {
        super();
    }

    /**
     * Informa de si el registrador está activo a nivel de arquitectura.
     * 
     * @return {@code true} si el registrador está activo, {@code false} en caso contrario.
     */
    private boolean isActivePerArchitecture() {
        // A missing property counts as true, so monitoring is on unless explicitly switched off.
        return configurationManager.getBooleanProperty(CONFIGURATION_PROPERTY_REGISTERER_ACTIVE, Boolean.TRUE);
    }

    /**
     * Informa de si el registrador está activo a nivel de aplicación.
     * 
     * @return {@code true} si el registrador está activo, {@code false} en caso contrario.
     */
    private boolean isActivePerApplication() {
        // The key is the application prefix, the application UUAA and ".active". A missing key
        // counts as true.
        return configurationManager
                .getBooleanProperty(CONFIGURATION_PROPERTY_REGISTERER_APPLICATION_ACTIVE_PREFIX + configurationManager.getApplicationUUAA() + CONFIGURATION_PROPERTY_REGISTERER_APPLICATION_ACTIVE_SUFFIX,
                        Boolean.TRUE);
    }

    /**
     * Informa de si el registrador está activo a nivel de servicio.
     * 
     * @param serviceId
     *            Servicio para el que se desea comprobar la activación del registrador.
     * @return {@code true} si el registrador está activo, {@code false} en caso contrario.
     */
    private boolean isActivePerService(final String serviceId) {
        return configurationManager
                .getBooleanProperty(CONFIGURATION_PROPERTY_REGISTERER_SERVICE_ACTIVE_PREFIX + serviceId + CONFIGURATION_PROPERTY_REGISTERER_SERVICE_ACTIVE_SUFFIX,
                        Boolean.TRUE);
    }

    /**
     * Recupera la factoria de conexiones JMS a partir de la configuración.
     * 
     * @return Factoria de conexiones JMS o {@code null} si no se ha podido crear.
     */
    private ConnectionFactory getJmsConnectionFactory() {
        final String connectionFactoryJndiName = configurationManager.getProperty(CONFIGURATION_PROPERTY_JMS_CONNECTION_FACTORY_JNDI_NAME);

        // JNDI is used only when a JNDI name is configured and the environment is not local.
        // Otherwise the factory is built directly from the four manager properties, which also
        // happens outside local when no JNDI name is set.
        if (connectionFactoryJndiName != null && !configurationManager.isLocalEnvironment()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.getJmsConnectionFactory.jndi",
                        new Object[] { connectionFactoryJndiName });
            }

            try {
                final InitialContext context = new InitialContext();
                final Object retrievedObject = context.lookup(connectionFactoryJndiName);

                // An object of another type under that name is logged and null is returned, so no
                // cast failure escapes.
                if (retrievedObject instanceof ConnectionFactory) {
                    return (ConnectionFactory) retrievedObject;
                }

                if (LOG.isErrorEnabled()) {
                    LOG.error("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.getJmsConnectionFactory.jndi.incorrectType",
                            new Object[] { connectionFactoryJndiName, retrievedObject });
                }
                return null;
            } catch (final NamingException e) {
                if (LOG.isErrorEnabled()) {
                    LOG.error(e, "com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.getJmsConnectionFactory.jndi.error",
                            new Object[] { connectionFactoryJndiName });
                }
                return null;
            }
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.getJmsConnectionFactory.local", new Object[] {});
            }

            // Name, host, port and channel are all required. The first missing one is logged by
            // its property key, and null is returned.
            final String managerName = configurationManager.getProperty(CONFIGURATION_PROPERTY_JMS_MANAGER_NAME);

            if (managerName == null) {
                if (LOG.isErrorEnabled()) {
                    LOG.error("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.getJmsConnectionFactory.local.property.error",
                            new Object[] { CONFIGURATION_PROPERTY_JMS_MANAGER_NAME });
                }

                return null;
            }

            final String managerHostname = configurationManager.getProperty(CONFIGURATION_PROPERTY_JMS_MANAGER_HOSTNAME);

            if (managerHostname == null) {
                if (LOG.isErrorEnabled()) {
                    LOG.error("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.getJmsConnectionFactory.local.property.error",
                            new Object[] { CONFIGURATION_PROPERTY_JMS_MANAGER_HOSTNAME });
                }

                return null;
            }

            final Integer managerPort = configurationManager.getIntegerProperty(CONFIGURATION_PROPERTY_JMS_MANAGER_PORT);

            if (managerPort == null) {
                if (LOG.isErrorEnabled()) {
                    LOG.error("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.getJmsConnectionFactory.local.property.error",
                            new Object[] { CONFIGURATION_PROPERTY_JMS_MANAGER_PORT });
                }

                return null;
            }

            final String managerChannel = configurationManager.getProperty(CONFIGURATION_PROPERTY_JMS_MANAGER_CHANNEL);

            if (managerChannel == null) {
                if (LOG.isErrorEnabled()) {
                    LOG.error("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.getJmsConnectionFactory.local.property.error",
                            new Object[] { CONFIGURATION_PROPERTY_JMS_MANAGER_CHANNEL });
                }

                return null;
            }

            try {
                final MQConnectionFactory mqConnectionFactory = new MQConnectionFactory();

                // Transporte en modo cliente
                mqConnectionFactory.setTransportType(1);
                mqConnectionFactory.setQueueManager(managerName);
                mqConnectionFactory.setHostName(managerHostname);
                mqConnectionFactory.setPort(managerPort);
                mqConnectionFactory.setChannel(managerChannel);

                return mqConnectionFactory;
            } catch (final JMSException e) {
                if (LOG.isErrorEnabled()) {
                    LOG.error(e, "com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.getJmsConnectionFactory.local.error",
                            new Object[] {});
                }

                return null;
            }
        }
    }

    /**
     * Genera el sender con datos para el "cuadro de mando".
     * 
     * @return sender con datos para el "cuadro de mando" o {@code null} si no se ha podido crear.
     */
    private MonitoringDataSender getMonitoringDataSender() {
        // The three destination properties are checked before the connection factory is created. A
        // missing one therefore avoids the JNDI lookup or the MQ setup altogether.
        final JmsDestinationType destinationType = configurationManager.getEnumProperty(CONFIGURATION_PROPERTY_JMS_DESTINATION_TYPE,
                JmsDestinationType.class);
        if (destinationType == null) {
            if (LOG.isErrorEnabled()) {
                LOG.error("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.getMonitoringDataSender.property.error",
                        new Object[] { CONFIGURATION_PROPERTY_JMS_DESTINATION_TYPE });
            }
            return null;
        }

        final String destinationName = configurationManager.getProperty(CONFIGURATION_PROPERTY_JMS_DESTINATION_NAME);
        if (destinationName == null) {
            if (LOG.isErrorEnabled()) {
                LOG.error("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.getMonitoringDataSender.property.error",
                        new Object[] { CONFIGURATION_PROPERTY_JMS_DESTINATION_NAME });
            }
            return null;
        }

        // Time to live in milliseconds, as described for its configuration property. There is no
        // default; if it is absent, no sender is built.
        final Integer timeToLive = configurationManager.getIntegerProperty(CONFIGURATION_PROPERTY_JMS_TIME_TO_LIVE);
        if (timeToLive == null) {
            if (LOG.isErrorEnabled()) {
                LOG.error("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.getMonitoringDataSender.property.error",
                        new Object[] { CONFIGURATION_PROPERTY_JMS_TIME_TO_LIVE });
            }
            return null;
        }

        final ConnectionFactory connectionFactory = getJmsConnectionFactory();
        if (connectionFactory == null) {
            return null;
        }

        final JmsMonitoringDataSender jmsMonitoringDataSender = new JmsMonitoringDataSender();

        jmsMonitoringDataSender.setConnectionFactory(connectionFactory);
        jmsMonitoringDataSender.setDestinationType(destinationType);
        jmsMonitoringDataSender.setDestinationName(destinationName);
        jmsMonitoringDataSender.setTimeToLive(timeToLive.intValue());

        return jmsMonitoringDataSender;
    }

    /**
     * Comprueba la longitud de una cadena y la trimea a la longitud especificada en caso de ser sobrepasada.
     * 
     * @param value
     *            Valor a trimear.
     * @param maxLength
     *            Máxima longitud.
     * @return Valor trimeado si se ha superado su longitud, {@code value} en caso contrario .
     */
    private String trim(final String value, final int maxLength) {
        // A null value passes through unchanged, so optional fields stay null.
        if (value == null) {
            return null;
        }

        // This only cuts to the first maxLength characters and does not strip whitespace. For
        // example, "ABCDEFGHIJ" with a limit of 8 becomes "ABCDEFGH".
        if (value.length() > maxLength) {
            return value.substring(0, maxLength);
        }

        return value;
    }
    
    /**
     * Realiza las inicializaciones necesarias.
     */
    @PostConstruct
    public void init() {
        // The sender is built once, at startup. If it comes back null, register does nothing for
        // the whole life of this bean.
        monitoringDataSender = getMonitoringDataSender();

        if (monitoringDataSender == null) {
            if (LOG.isErrorEnabled()) {
                LOG.error("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.init.monitoringDataSender.null", new Object[] {});
            }
        } else {
            try {
                // An IllegalStateException from init is only logged. The sender stays assigned, so
                // register still hands it to every monitoring object.
                monitoringDataSender.init();

                if (LOG.isInfoEnabled()) {
                    LOG.info("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.init.monitoringDataSender.ok",
                            new Object[] { monitoringDataSender });
                }
            } catch (final IllegalStateException e) {
                if (LOG.isErrorEnabled()) {
                    LOG.error(e, "com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.init.monitoringDataSender.init.error",
                            new Object[] {});
                }
            }
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void register(final AuditingEvent<RequestFinishedFact> event) {
        // Events are ignored unless a sender was built at startup and both the architecture and
        // the application flags allow monitoring. Either flag counts as true when not configured.
        // Both are read again on every event.
        if (monitoringDataSender != null && isActivePerArchitecture() && isActivePerApplication()) {
            // These stay 0 when the matching events are absent, for example when the auditing
            // context holds no RequestStartedFact.
            long executionDate = 0, executionFinishDate = 0;
            int executionResult = 0;
            
            executionFinishDate = event.getTimestamp().getTime();

            final int status = event.getInvocationContext().getHttpStatus();
            // Integer division gives the status family, e.g. 503 / 100 = 5 and 499 / 100 = 4.
            final int family = status / 100;

            // Only the 5xx family and the two authorization statuses 401 and 403 count as a failed
            // result (1). Any other status, such as 404 or 409, stays 0. The QSRV2 record does not
            // use this value.
            if (family == 5 || status == 401 || status == 403) {
                executionResult = 1;
            }

            final HttpServletRequest request = event.getInvocationContext().getHttpServletRequest();
            final String channel = event.getInvocationContext().getBackendContext().getProperty("callingChannel");
            final String accessMedium = event.getInvocationContext().getBackendContext().getProperty("accessMedium");
            final String productService = event.getInvocationContext().getBackendContext().getProperty("productService");
            final String requestingApplication = event.getInvocationContext().getBackendContext().getProperty("aap");
            final String providingApplication = configurationManager.getApplicationUUAA();
            final String serviceId = event.getInvocationContext().getSmcRegistryId();

            // This check runs before the auditing events are walked, so a service switched off
            // does no further work. The key is the service prefix, the service id and ".active". A
            // missing key counts as true.
            if (!isActivePerService(serviceId)) {
                return;
            }
            
            final List<HostMonitoringData> hostMonitoringData = new ArrayList<>();

            final String property1 = event.getInvocationContext().getMonitoringContext().getProperty1();
            final String property2 = event.getInvocationContext().getMonitoringContext().getProperty2();
            final String property3 = event.getInvocationContext().getMonitoringContext().getProperty3();
            final String property4 = event.getInvocationContext().getMonitoringContext().getProperty4();
            final String property5 = event.getInvocationContext().getMonitoringContext().getProperty5();

            final List<AuditingEvent<?>> auditingEvents = event.getInvocationContext().getAuditingContext().getAuditingEvents();

            long transactionExecutionDate = 0;
            long transactionExecutionFinishTime = 0;
            String transactionName = null;
            
            // Walks the events in list order. The last RequestStartedFact sets the request start,
            // and each TransactionInvocationFinishedFact is paired with the most recent
            // TransactionInvocationStartedFact. For example, a start at 1000 and a finish at 1250
            // give a host entry dated 1000 with duration 1250 - 1000 = 250. A finish with no
            // earlier start uses date 0 and a null name.
            for (final AuditingEvent<?> e : auditingEvents) {
                if (e.getFact() instanceof RequestStartedFact) {
                    executionDate = e.getTimestamp().getTime();
                } else if (e.getFact() instanceof TransactionInvocationStartedFact) {
                    final TransactionInvocationStartedFact transactionInvocationStartedFact = (TransactionInvocationStartedFact) e.getFact();

                    transactionExecutionDate = e.getTimestamp().getTime();
                    transactionName = transactionInvocationStartedFact.getTransactionName();
                } else if (e.getFact() instanceof TransactionInvocationFinishedFact) {
                    transactionExecutionFinishTime = e.getTimestamp().getTime();

                    final HostMonitoringData transactionData = new HostMonitoringData();

                    transactionData.setExecutionDate(transactionExecutionDate);
                    transactionData.setExecutionDuration(transactionExecutionFinishTime - transactionExecutionDate);
                    // Transaction names are cut to 8 characters. A null name stays null.
                    transactionData.setTransactionName(trim(transactionName, TRANSACTION_NAME_MAX_LENGTH));

                    hostMonitoringData.add(transactionData);
                }
            }

            // Without a request there is nowhere to attach the result, so the host data gathered
            // above is discarded. The same applies to a null service id below.
            if (request == null) {
                return;
            }

            if (serviceId == null) {
                return;
            }

            final MonitoringObject monitoringObject = new MonitoringObject();

            monitoringObject.setMonitoringDataSender(monitoringDataSender);

            // The QSRV1 layout needs all four backend properties. If any one is missing, the QSRV2
            // layout is built instead.
            if (channel != null && accessMedium != null && productService != null && requestingApplication != null) {
                final QSRV1MonitoringDataV1 monitoringData = new QSRV1MonitoringDataV1();

                monitoringData.setAccessMedium(accessMedium);
                monitoringData.setChannel(channel);
                monitoringData.setExecutionDate(executionDate); // REQUEST STARTED
                // Example: a request started at 1000 and finished at 1350 gives a duration of 350.
                monitoringData.setExecutionDuration((executionFinishDate - executionDate)); // REQUEST FINISHED - REQUEST STARTED
                monitoringData.setExecutionResult(executionResult);
                monitoringData.setProductService(productService);
                monitoringData.setProvidingApplication(providingApplication);
                // Cut to the dashboard widths: 8 characters for the requesting application and 12
                // for the service id. A 15-character service id keeps its first 12.
                monitoringData.setRequestingApplication(trim(requestingApplication, REQUESTING_APPLICATION_MAX_LENGTH));
                monitoringData.setServiceId(trim(serviceId, SERVICE_ID_MAX_LENGTH));

                // The extended block is attached when there is at least one host entry or at least
                // one non-null property. This holds even if every property is later left out for
                // being too long, and the host list may then be empty.
                if (hostMonitoringData.size() > 0 || property1 != null || property2 != null || property3 != null || property4 != null || property5 != null) {
                    // Tiene información extendida
                    final ExtendedMonitoringData extendedMonitoringData = new ExtendedMonitoringData();
                    
                    extendedMonitoringData.setHostMonitoringData(hostMonitoringData);

                    // A value longer than 20 characters is left out entirely rather than cut. The
                    // warning carries the limit and the property index, 1 to 5.
                    if (property1 != null) {
                        if (property1.length() <= MAXIMUM_EXTENDED_PROPERTY_VALUE_LENGTH) {
                            extendedMonitoringData.setProperty1(property1);
                        } else {
                            if (LOG.isWarnEnabled()) {
                                LOG.warn("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.extendedProperty.maxLenghtExceeded", new Object[] {
                                        MAXIMUM_EXTENDED_PROPERTY_VALUE_LENGTH, 1 });
                            }
                        }
                    }

                    if (property2 != null) {
                        if (property2.length() <= MAXIMUM_EXTENDED_PROPERTY_VALUE_LENGTH) {
                            extendedMonitoringData.setProperty2(property2);
                        } else {
                            if (LOG.isWarnEnabled()) {
                                LOG.warn("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.extendedProperty.maxLenghtExceeded", new Object[] {
                                        MAXIMUM_EXTENDED_PROPERTY_VALUE_LENGTH, 2 });
                            }
                        }
                    }

                    if (property3 != null) {
                        if (property3.length() <= MAXIMUM_EXTENDED_PROPERTY_VALUE_LENGTH) {
                            extendedMonitoringData.setProperty3(property3);
                        } else {
                            if (LOG.isWarnEnabled()) {
                                LOG.warn("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.extendedProperty.maxLenghtExceeded", new Object[] {
                                        MAXIMUM_EXTENDED_PROPERTY_VALUE_LENGTH, 3 });
                            }
                        }
                    }

                    if (property4 != null) {
                        if (property4.length() <= MAXIMUM_EXTENDED_PROPERTY_VALUE_LENGTH) {
                            extendedMonitoringData.setProperty4(property4);
                        } else {
                            if (LOG.isWarnEnabled()) {
                                LOG.warn("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.extendedProperty.maxLenghtExceeded", new Object[] {
                                        MAXIMUM_EXTENDED_PROPERTY_VALUE_LENGTH, 4 });
                            }
                        }
                    }

                    if (property5 != null) {
                        if (property5.length() <= MAXIMUM_EXTENDED_PROPERTY_VALUE_LENGTH) {
                            extendedMonitoringData.setProperty5(property5);
                        } else {
                            if (LOG.isWarnEnabled()) {
                                LOG.warn("com.rensatec.jee.arq.spring.core.auditoria.MonitoringEventRegisterer.extendedProperty.maxLenghtExceeded", new Object[] {
                                        MAXIMUM_EXTENDED_PROPERTY_VALUE_LENGTH, 5 });
                            }
                        }
                    }
                    
                    monitoringData.setExtendedMonitoringData(extendedMonitoringData);
                }

                monitoringObject.setMonitoringData(monitoringData);
            } else {
                // Es un QSRV2
                final QSRV2MonitoringDataV1 monitoringData = new QSRV2MonitoringDataV1();

                monitoringData.setExecutionDate(executionDate); // REQUEST STARTED
                monitoringData.setExecutionDuration((executionFinishDate - executionDate)); // REQUEST FINISHED - REQUEST STARTED
                // Unlike QSRV1, this layout carries the HTTP status itself, e.g. 404, not the 0/1
                // result computed above.
                monitoringData.setExecutionResult(status);
                monitoringData.setProvidingApplication(providingApplication);
                // The service id goes in as is here, without the 12-character cut applied in the
                // QSRV1 branch.
                monitoringData.setServiceId(serviceId);

                monitoringObject.setMonitoringData(monitoringData);
            }

            // The monitoring object is only stored on the request under the MonitoringFilter
            // attribute name. This method sends nothing itself.
            request.setAttribute(MonitoringFilter.REQUEST_ATTRIBUTE_MONITORING_OBJECT, monitoringObject);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("MonitoringEventRegisterer [");
        builder.append("monitoringDataSender=");
        builder.append(monitoringDataSender);
        builder.append("]");
        return builder.toString();
    }
}
