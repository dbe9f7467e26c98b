/*
 * Holds preformatted text for a destination, along with an integer margin and an ordered list of
 * lines. JAXB maps it by field access, and each line is a "linea" element. The lines list starts
 * empty and has no setter, so it is filled through the list returned by getLineas. Equality and
 * hashing cover the destination, the lines and the margin, and each compares null fields safely.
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
 * Define la estructura de datos de un mensaje de texto.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatosPreformateados", propOrder = {"destino", "margen", "lineas"})
public class DatosPreformateados implements Serializable {

    /**
     * Constante de serialVersionUID.
     */
    private static final long serialVersionUID = -90850483331786914L;

    /**
     * Destino para los datos preformateados.
     */
    private Destino destino;

    /**
     * Margen.
     */
    private int margen;

    /**
     * Líneas de los datos preformateados.
     */
    @XmlElement(name = "linea", required = false)
    private List<String> lineas = new ArrayList<>();

    /**
     * Obtiene {@link #destino}
     * 
     * @return {@link #destino}
     */
    public Destino getDestino() {
        return destino;
    }

    /**
     * Establece {@link #destino}
     * 
     * @param destino
     *            {@link #destino}
     */
    public void setDestino(Destino destino) {
        this.destino = destino;
    }

    /**
     * Obtiene {@link #margen}
     * 
     * @return {@link #margen}
     */
    public int getMargen() {
        return margen;
    }

    /**
     * Establece {@link #margen}
     * 
     * @param margen
     *            {@link #margen}
     */
    public void setMargen(int margen) {
        this.margen = margen;
    }

    /**
     * Obtiene {@link #lineas}
     * 
     * @return {@link #lineas}
     */
    public List<String> getLineas() {
        // Returns the live list rather than a copy, so changes made by the caller alter equals and
        // hashCode results.
        return lineas;
    }

    @Override
    public int hashCode() {
        // Folds destination, lines and margin in that order, with a null destination counting as
        // 0. For example, a null destination, no lines and a margin of 2 give 31, then 31·31 + 1 =
        // 962, then 962·31 + 2 = 29824.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((destino == null) ? 0 : destino.hashCode());
        result = prime * result + ((lineas == null) ? 0 : lineas.hashCode());
        result = prime * result + margen;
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
        DatosPreformateados other = (DatosPreformateados) obj;
        // Checks the destination first, so a mismatch there returns early and the lines are never
        // compared.
        if (destino == null) {
            if (other.destino != null) {
                return false;
            }
        } else if (!destino.equals(other.destino)) {
            return false;
        }
        if (lineas == null) {
            if (other.lineas != null) {
                return false;
            }
        } else if (!lineas.equals(other.lineas)) {
            return false;
        }
        // Compares the margin by value, so a margin of 0 counts as equal to an unset margin.
        if (margen != other.margen) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "DatosPreformateados [destino=" + destino + ", margen=" + margen + ", lineas=" + lineas + "]";
    }
}
