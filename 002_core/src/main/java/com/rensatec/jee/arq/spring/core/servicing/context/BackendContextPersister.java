/*
 * Persists serialized backend contexts and loads or deletes them by user, aap and a shared flag;
 * each operation may throw BusinessServiceException.
 */
package com.rensatec.jee.arq.spring.core.servicing.context;

import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;

public interface BackendContextPersister {

    void persist(SerializedBackendContext serializedContext) throws BusinessServiceException ;
    
    SerializedBackendContext load(String user, String aap, boolean shared) throws BusinessServiceException;
    
    void delete(String user, String aap, boolean shared) throws BusinessServiceException;

}
