/*
 * Carries scroll data added to the PS9 body: a nullable first-line position, an integer line
 * length and a list of scroll lines. JAXB binds it by field access, and each line is a "linea"
 * element. Unlike the other line holders, the lines list is never initialised and has no setter,
 * so it stays null until unmarshalling fills it. Equality and hashing both cover all three fields
 * and allow each to be null.
 */
package com.rensatec.jee.arq.spring.core.host.protocolo.ps9.aplicacion;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Datos de scroll añadidos al cuerpo del PS9
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Scroll", propOrder = {"posicionPrimeraLinea", "longitudLinea", "lineas"})
public class Scroll implements Serializable {

    /**
     * Constante de serialVersionUID.
     */
    private static final long serialVersionUID = 6452648601457117141L;

    /**
     * Posición de la primera línea.
     */
    private Integer posicionPrimeraLinea;

    /**
     * Longitud máxima de la línea de scroll.
     */
    private int longitudLinea;

    /**
     * Líneas del scroll.
     */
    @XmlElement(name = "linea", required = false)
    private List<LineaScroll> lineas;

    /**
     * Obtiene {@link #posicionPrimeraLinea}
     * 
     * @return {@link #posicionPrimeraLinea}
     */
    public Integer getPosicionPrimeraLinea() {
        // Uses Integer rather than int, so null stays distinct from position 0 in getters, equals
        // and hashCode.
        return posicionPrimeraLinea;
    }

    /**
     * Establece {@link #posicionPrimeraLinea}
     * 
     * @param posicionPrimeraLinea
     *            {@link #posicionPrimeraLinea}
     */
    public void setPosicionPrimeraLinea(Integer posicionPrimeraLinea) {
        this.posicionPrimeraLinea = posicionPrimeraLinea;
    }

    /**
     * Obtiene {@link #longitudLinea}
     * 
     * @return {@link #longitudLinea}
     */
    public int getLongitudLinea() {
        return longitudLinea;
    }

    /**
     * Establece {@link #longitudLinea}
     * 
     * @param longitudLinea
     *            {@link #longitudLinea}
     */
    public void setLongitudLinea(int longitudLinea) {
        this.longitudLinea = longitudLinea;
    }

    /**
     * Obtiene {@link #lineas}
     * 
     * @return {@link #lineas}
     */
    public List<LineaScroll> getLineas() {
        // May return null when no lines were unmarshalled, so callers must check for null before
        // iterating or adding.
        return lineas;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines lines, length and position in that order, with null counting as 0. For example,
        // null lines, a length of 80 and a null position give 31, then 31·31 + 80 = 1041, then
        // 1041·31 + 0 = 32271.
        result = prime * result + ((lineas == null) ? 0 : lineas.hashCode());
        result = prime * result + longitudLinea;
        result = prime * result + ((posicionPrimeraLinea == null) ? 0 : posicionPrimeraLinea.hashCode());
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        Scroll other = (Scroll) obj;
        // Two null lists are equal, but a null list never equals an empty list, because only the
        // null branch checks the other side for null.
        if (lineas == null) {
            if (other.lineas != null) {
                return false;
            }
        } else if (!lineas.equals(other.lineas)) {
            return false;
        }
        if (longitudLinea != other.longitudLinea) {
            return false;
        }
        if (posicionPrimeraLinea == null) {
            if (other.posicionPrimeraLinea != null) {
                return false;
            }
        } else if (!posicionPrimeraLinea.equals(other.posicionPrimeraLinea)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints the lines through the list's toString, which shows "null" when the list was never
        // set.
        return "Scroll [posicionPrimeraLinea=" + posicionPrimeraLinea + ", longitudLinea=" + longitudLinea + ", lineas=" + lineas + "]";
    }
}
