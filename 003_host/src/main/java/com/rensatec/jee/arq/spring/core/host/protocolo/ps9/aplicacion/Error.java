/*
 * Holds one error returned by a host transaction: a code, a description and an ordered list of
 * message variables, mapped by field for JAXB in propOrder order. The PS9 decoder builds each one
 * from an ERROR line split on '|', taking the first value as code and the second as description,
 * and appending the rest to the variables list. Equality and hashing use the three fields
 * together.
 */
package com.rensatec.jee.arq.spring.core.host.protocolo.ps9.aplicacion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Define la estructura de datos del error devuelto por la transacción.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Error", propOrder = {"codigoError", "descripcionError", "variables"})
public class Error implements Serializable {
    
    /**
     * Constante de serialVersionUID.
     */
    private static final long serialVersionUID = -5310749326425016937L;

    /**
     * Código de error.
     */
    private String codigoError;

    /**
     * Descripción del error.
     */
    private String descripcionError;

    /**
     * Variables del mensaje de error.
     */
    @XmlElement(name = "variable", required = false)
    private List<String> variables = new ArrayList<>();

    /**
     * Obtiene {@link #codigoError}
     * @return {@link #codigoError}
     */
    public String getCodigoError() {
        return codigoError;
    }

    /**
     * Establece {@link #codigoError}
     * @param codigoError {@link #codigoError} 
     */
    public void setCodigoError(String codigoError) {
        this.codigoError = codigoError;
    }

    /**
     * Obtiene {@link #variables}.
     * 
     * @return {@link #variables}
     */
    public List<String> getVariables() {
        // Returns the live list, not a copy; with no setter, callers fill the variables by adding
        // to it, as the PS9 decoder does with addAll.
        return variables;
    }

    /**
     * Obtiene {@link #descripcionError}
     * 
     * @return {@link #descripcionError}
     */
    public String getDescripcionError() {
        return descripcionError;
    }

    /**
     * Establece {@link #descripcionError}
     * 
     * @param descripcionError
     *            {@link #descripcionError}
     */
    public void setDescripcionError(String descripcionError) {
        this.descripcionError = descripcionError;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal errors hash alike, and a null field adds
        // 0. Example: a new Error has a null code and description and an empty variables list,
        // whose hash is 1, so the result goes 1, 31, 961, then 961*31+1 = 29792.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((descripcionError == null) ? 0 : descripcionError.hashCode());
        result = prime * result + ((codigoError == null) ? 0 : codigoError.hashCode());
        result = prime * result + ((variables == null) ? 0 : variables.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, so an instance of a subclass never equals a plain Error
        // and equals stays symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }
        Error other = (Error) obj;
        if (descripcionError == null) {
            if (other.descripcionError != null) {
                return false;
            }
        } else if (!descripcionError.equals(other.descripcionError)) {
            return false;
        }
        if (codigoError == null) {
            if (other.codigoError != null) {
                return false;
            }
        } else if (!codigoError.equals(other.codigoError)) {
            return false;
        }
        // Uses list equality, so the same variables in another order make two errors unequal.
        if (variables == null) {
            if (other.variables != null) {
                return false;
            }
        } else if (!variables.equals(other.variables)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "Error [codigoError=" + codigoError + ", descripcionError=" + descripcionError + ", variables=" + variables + "]";
    }
}
