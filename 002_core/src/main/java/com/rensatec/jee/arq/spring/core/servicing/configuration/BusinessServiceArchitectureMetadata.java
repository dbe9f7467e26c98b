package com.rensatec.jee.arq.spring.core.servicing.configuration;

/**
 * Clase encargada de obtener los datos de la arquitectura del servicio.
 */
public class BusinessServiceArchitectureMetadata {

    /** Constante ARCHITECTURE_VERSION. */
    private static final String ARCHITECTURE_VERSION = "1.7.0";

    /** Constante ARCHITECTURE_UUAA. */
    private static final String ARCHITECTURE_UUAA = "qsrv";

    /**
     * Obtiene el nombre de la arquitectura.
     *
     * @return el nombre de la arquitectura
     */
    public String getArchitectureName() {

        return "SpringServicingArchitecture";
    }

    /**
     * Obtiene la version de la arquitectura.
     *
     * @return la version de la arquitectura
     */
    public String getArchitectureVersion() {

        return BusinessServiceArchitectureMetadata.ARCHITECTURE_VERSION;
    }

    /**
     * Obtiene el UUAA corporativo de la arquitectura.
     *
     * @return el UUAA corporativo de la arquitectura
     */
    public String getArchitectureUUAA() {

        return BusinessServiceArchitectureMetadata.ARCHITECTURE_UUAA;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {

        final StringBuilder builder = new StringBuilder();
        builder.append("BusinessServiceArchitectureMetadata [getArchitectureName()=");
        builder.append("SpringServicingArchitecture");
        builder.append(", getArchitectureVersion()=");
        builder.append(BusinessServiceArchitectureMetadata.ARCHITECTURE_VERSION);
        builder.append(", getArchitectureUUAA()=");
        builder.append(BusinessServiceArchitectureMetadata.ARCHITECTURE_UUAA);
        builder.append("]");
        return builder.toString();
    }

}
