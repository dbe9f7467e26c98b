package com.rensatec.jee.arq.spring.core.servicing.context;

/**
 * The manager passes useSmcInvocationArgs true when building at login, and false when building an unknown or
 * mock aap context on demand.
 */
public interface BackendContextBuilder {

    /**
     * Construye el contexto de backend de la invocacion indicada.
     */
    void buildContext(InvocationContext invocationContext, boolean useSmcInvocationArgs);

    void buildTestContext(InvocationContext invocationContext);

    boolean isShared(String aap);
    
    SerializedBackendContext serialize(BackendContext backendContext);

	void deserialize(SerializedBackendContext serialized, BackendContext target);

}
