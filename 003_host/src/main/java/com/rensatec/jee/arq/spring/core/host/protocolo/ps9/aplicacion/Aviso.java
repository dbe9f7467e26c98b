/*
 * Maps a warning returned by a transaction through JAXB, reading and writing the fields directly
 * rather than through the accessors. The warning holds a code, a description and a list of
 * variable strings. Equality, hashing and the text form all use these three fields, so two
 * warnings decoded from identical content compare equal. The variables list starts empty and has
 * no setter, so callers fill it through the list that the getter returns.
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
 * Define la estructura de datos del aviso devuelto por la transacción.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Aviso", propOrder = {"codigoAviso", "descripcionAviso", "variables"})
public class Aviso implements Serializable {
    
    /**
     * Constante de serialVersionUID.
     */
    private static final long serialVersionUID = -1424514518857260351L;

    /**
     * Código de aviso.
     */
    private String codigoAviso;

    /**
     * Descripción aviso.
     */
    private String descripcionAviso;

    /**
     * Variables del mensaje de aviso.
     */
    @XmlElement(name = "variable", required = false)
    private List<String> variables = new ArrayList<>();

    /**
     * Obtiene {@link #codigoAviso}
     * @return {@link #codigoAviso}
     */
    public String getCodigoAviso() {
        return codigoAviso;
    }

    /**
     * Establece {@link #codigoAviso}
     * @param codigoAviso {@link #codigoAviso} 
     */
    public void setCodigoAviso(String codigoAviso) {
        this.codigoAviso = codigoAviso;
    }

    /**
     * Obtiene {@link #variables}.
     * 
     * @return {@link #variables}
     */
    public List<String> getVariables() {
        // Returns the field itself, not a copy, so adding to the result changes this warning and
        // its hash code.
        return variables;
    }

    /**
     * Obtiene {@link #descripcionAviso}
     * 
     * @return {@link #descripcionAviso}
     */
    public String getDescripcionAviso() {
        return descripcionAviso;
    }

    /**
     * Establece {@link #descripcionAviso}
     * 
     * @param descripcionAviso
     *            {@link #descripcionAviso}
     */
    public void setDescripcionAviso(String descripcionAviso) {
        this.descripcionAviso = descripcionAviso;
    }

    @Override
    public int hashCode() {
        // Combines description, code and variables in that order, with 31 as the multiplier and a
        // null field counting as 0. For example, with both strings null and an empty list: 1
        // becomes 31, then 961, then 961·31 + 1 = 29792, since an empty list hashes to 1.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((descripcionAviso == null) ? 0 : descripcionAviso.hashCode());
        result = prime * result + ((codigoAviso == null) ? 0 : codigoAviso.hashCode());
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
        // Compares exact runtime classes, so an instance of a subclass is never equal to a plain
        // Aviso, even when all three fields match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        Aviso other = (Aviso) obj;
        if (descripcionAviso == null) {
            if (other.descripcionAviso != null) {
                return false;
            }
        } else if (!descripcionAviso.equals(other.descripcionAviso)) {
            return false;
        }
        if (codigoAviso == null) {
            if (other.codigoAviso != null) {
                return false;
            }
        } else if (!codigoAviso.equals(other.codigoAviso)) {
            return false;
        }
        // Uses List.equals, which matches elements pairwise in order, so the same variables in a
        // different order make two warnings unequal.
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
        // Lists the variables through the list's own toString, so an empty list prints as [].
        return "Aviso [codigoAviso=" + codigoAviso + ", descripcionAviso=" + descripcionAviso + ", variables=" + variables + "]";
    }
}
