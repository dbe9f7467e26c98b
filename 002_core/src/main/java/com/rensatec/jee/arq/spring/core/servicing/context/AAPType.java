/*
 * Defines two int constants, 0 and 1, for in-person and not-in-person types.
 */
package com.rensatec.jee.arq.spring.core.servicing.context;

public interface AAPType {

    int IN_PERSON = 0;
    int NOT_IN_PERSON = 1;

}
