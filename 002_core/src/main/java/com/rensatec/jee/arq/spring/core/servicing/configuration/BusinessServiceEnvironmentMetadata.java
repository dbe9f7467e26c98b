package com.rensatec.jee.arq.spring.core.servicing.configuration;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Metadatos relacionados al entorno en el cual se ejecuta la aplicación/componente.
 */
public class BusinessServiceEnvironmentMetadata {

    /** Constante ENVIRONMENT_SYSTEM_PROPERTY. */
    private static final String ENVIRONMENT_SYSTEM_PROPERTY = "ENTORNO";

    /** Constante LOCAL_ENVIRONMENT. */
    private static final String LOCAL_ENVIRONMENT = "lc";

    /** Constante SERVER_NAME_SYSTEM_PROPERTY. */
    private static final String SERVER_NAME_SYSTEM_PROPERTY = "jboss.server.name";

    /** Constante HOSTNAME_SYSTEM_PROPERTY. */
    private static final String HOSTNAME_SYSTEM_PROPERTY = "HOSTNAME";

    /** Constante LOCAL_HOSTNAME. */
    private static final String LOCAL_HOSTNAME = "localhost";

    /** Constante CLUSTER_ID_SYSTEM_PROPERTY. */
    private static final String CLUSTER_ID_SYSTEM_PROPERTY = "GRUPO";

    /** Constante CLONE_ID_SYSTEM_PROPERTY. */
    private static final String CLONE_ID_SYSTEM_PROPERTY = "cloneId";

    /** Constante IMS_ID_SYSTEM_PROPERTY. */
    private static final String IMS_ID_SYSTEM_PROPERTY = "imsID";

    /** Constante CORPORATIVE_CONFIGURATION_FILESYSTEM_ROOT. */
    private static final String CORPORATIVE_CONFIGURATION_FILESYSTEM_ROOT = "/";

    /** Constante MQ_ENVIRONMENT_DE. */
    private static final String MQ_ENVIRONMENT_DE = "DYD";

    /** Constante MQ_ENVIRONMENT_EI. */
    private static final String MQ_ENVIRONMENT_EI = "REL";

    /** Constante MQ_ENVIRONMENT_QA. */
    private static final String MQ_ENVIRONMENT_QA = "QAT";

    /** Constante MQ_ENVIRONMENT_PR. */
    private static final String MQ_ENVIRONMENT_PR = "EXP";

    /** Atributo environment. */
    private String environment;

    /** Atributo serverName. */
    private String serverName;

    /** Atributo hostName. */
    private String hostName;

    /** Atributo clusterId. */
    private String clusterId;

    /** Atributo cloneId. */
    private String cloneId;

    /** Atributo imsId. */
    private String imsId;

    /** Atributo publicAddresses. */
    private List<InetAddress> publicAddresses;

    /**
     * Metodo encargado de inicializar el objeto {@link BusinessServiceEnvironmentMetadata}.
     */
    public void init() {

        this.environment = System.getProperty(BusinessServiceEnvironmentMetadata.ENVIRONMENT_SYSTEM_PROPERTY);
        this.serverName = System.getProperty(BusinessServiceEnvironmentMetadata.SERVER_NAME_SYSTEM_PROPERTY);
        this.hostName = System.getProperty(BusinessServiceEnvironmentMetadata.HOSTNAME_SYSTEM_PROPERTY);
        this.clusterId = System.getProperty(BusinessServiceEnvironmentMetadata.CLUSTER_ID_SYSTEM_PROPERTY);
        this.cloneId = System.getProperty(BusinessServiceEnvironmentMetadata.CLONE_ID_SYSTEM_PROPERTY);
        this.imsId = System.getProperty(BusinessServiceEnvironmentMetadata.IMS_ID_SYSTEM_PROPERTY);
        this.publicAddresses = this.findPublicAddresses();
    }

    /**
     * Busca todas la dirección IP públicas asociadas al host, excluyendo loopback, linklocal y sitelocal.
     *
     * @return todas la dirección IP públicas asociadas al host, excluyendo loopback, linklocal y sitelocal
     */
    private List<InetAddress> findPublicAddresses() {

        final List<InetAddress> publicAddresses = new ArrayList<InetAddress>();
        try {
            final Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                final NetworkInterface networkInterface = networkInterfaces.nextElement();
                final Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    final InetAddress inetAddress = inetAddresses.nextElement();
                    if (!(inetAddress.isAnyLocalAddress()) && !(inetAddress.isLinkLocalAddress())
                            && !(inetAddress.isLoopbackAddress()) && !(inetAddress.isSiteLocalAddress())) {
                        publicAddresses.add(inetAddress);
                    }
                }
            }
        } catch (final Exception e) {
            // Se ignora el error y se devuelven las direcciones encontradas hasta el momento
        }

        return publicAddresses;
    }

    /**
     * Obtiene el nombre del entorno actual (ei, qa o ... pr).
     *
     * @return el nombre del entorno actual (ei, qa o ... pr)
     */
    public String getEnvironmentName() {

        if (this.environment == null) {
            return BusinessServiceEnvironmentMetadata.LOCAL_ENVIRONMENT;
        }
        return this.environment;
    }

    /**
     * Obtiene el nombre del servidor actual.
     *
     * @return el nombre del servidor actual
     */
    public String getServerName() {

        return this.serverName;
    }

    /**
     * Obtiene el nombre del host actual.
     *
     * @return el nombre del host actual
     */
    public String getHostName() {

        if (this.hostName == null) {
            return BusinessServiceEnvironmentMetadata.LOCAL_HOSTNAME;
        }
        return this.hostName;
    }

    /**
     * Obtiene el identificador del cluster al que pertenece el servidor actual.
     *
     * @return el identificador del cluster al que pertenece el servidor actual
     */
    public String getClusterId() {

        return this.clusterId;
    }

    /**
     * Obtiene el identificador del servidor actual dentro del cluster.
     *
     * @return el identificador del servidor actual dentro del cluster
     */
    public String getCloneId() {

        return this.cloneId;
    }

    /**
     * Obtiene el identificaddor de imagen del servidor actual dentro de su cluster.
     *
     * @return el identificaddor de imagen del servidor actual dentro de su cluster
     */
    public String getImsId() {

        return this.imsId;
    }

    /**
     * Obtiene las direcciones IPs públicas asociadas al host actual.
     *
     * @return las direcciones IPs públicas
     */
    public List<InetAddress> getPublicAddresses() {

        return this.publicAddresses;
    }

    /**
     * Evalúa si el entorno actual es local.
     *
     * @return true, si el entorno actual es local
     */
    public boolean isLocalEnvironment() {

        final String environmentName = this.getEnvironmentName();
        return BusinessServiceEnvironmentMetadata.LOCAL_ENVIRONMENT.equals(environmentName);
    }

    /**
     * Obtiene la raiz del filesystem externo corporativo.
     *
     * @return la raiz del filesystem externo corporativo
     */
    public String getCorporativeConfigurationFilesystemRoot() {

        return new StringBuilder(BusinessServiceEnvironmentMetadata.CORPORATIVE_CONFIGURATION_FILESYSTEM_ROOT)
                .append(this.getEnvironmentName()).toString();
    }

    /**
     * Obtiene la raiz del filesystem de logging corporativo.
     *
     * @return la raiz del filesystem de logging corporativo
     */
    public String getCorporativeLoggingFilesystemRoot() {

        return new StringBuilder(BusinessServiceEnvironmentMetadata.CORPORATIVE_CONFIGURATION_FILESYSTEM_ROOT)
                .append("logs").append("/").append(this.getEnvironmentName()).toString();
    }

    /**
     * Obtiene el nombre del entorno de MQ que se debe utilizar actualmente.
     *
     * @return el nombre del entorno de MQ que se debe utilizar actualmente
     */
    public String getMQEnvironmentName() {

        if ("de".equals(this.environment)) {
            return BusinessServiceEnvironmentMetadata.MQ_ENVIRONMENT_DE;
        } else if ("ei".equals(this.environment)) {
            return BusinessServiceEnvironmentMetadata.MQ_ENVIRONMENT_EI;
        } else if ("qa".equals(this.environment)
                || "qt".equals(this.environment)) {
            return BusinessServiceEnvironmentMetadata.MQ_ENVIRONMENT_QA;
        } else if ("pr".equals(this.environment)) {
            return BusinessServiceEnvironmentMetadata.MQ_ENVIRONMENT_PR;
        } else {
            // Se trata como DE por defecto
            return BusinessServiceEnvironmentMetadata.MQ_ENVIRONMENT_DE;
        }

    }

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
    @Override
	public String toString() {

		final StringBuilder builder = new StringBuilder();
		builder.append("BusinessServiceEnvironmentMetadata [environment=");
		builder.append(this.environment);
		builder.append(", serverName=");
		builder.append(this.serverName);
		builder.append(", hostName=");
		builder.append(this.hostName);
		builder.append(", clusterId=");
		builder.append(this.clusterId);
		builder.append(", cloneId=");
		builder.append(this.cloneId);
		builder.append(", imsId=");
		builder.append(this.imsId);
		builder.append(", publicAddresses=");
		builder.append(this.publicAddresses);
		builder.append("]");
		return builder.toString();
	}

}
