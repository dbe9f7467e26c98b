package com.rensatec.jee.arq.spring.core.host.protocolo.ps9.aplicacion;

import com.rensatec.jee.arq.spring.core.host.InvocadorTransaccion;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Define la siguiente transacción hacia la que se
 * redirige el control de la aplicación.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SiguienteTransaccion", propOrder = {"nombreTransaccion", "peticion"})
public class SiguienteTransaccion<P, R> implements Serializable {

    /**
     * Constante de serialVersionUID.
     */
    private static final long serialVersionUID = -6766616356483156952L;

    /**
     * Nombre de la siguiente transacción.
     */
    private String nombreTransaccion;

    /**
     * Definición de la transacción a invocar por la aplicación.
     */
    private transient InvocadorTransaccion<P, R> transaccion;

    /**
     * Valor de la petición de acuerdo al formato definido en la
     * estructura del mensaje PS9.
     */
    private P peticion;

    /**
     * Obtiene {@link #nombreTransaccion}
     * 
     * @return {@link #nombreTransaccion}
     */
    public String getNombreTransaccion() {
        return nombreTransaccion;
    }

    /**
     * Establece {@link #nombreTransaccion}
     * 
     * @param nombreTransaccion
     *            {@link #nombreTransaccion}
     */
    public void setNombreTransaccion(String nombreTransaccion) {
        this.nombreTransaccion = nombreTransaccion;
    }

    /**
     * Obtiene {@link #transaccion}
     * 
     * @return {@link #transaccion}
     */
    public InvocadorTransaccion<P, R> getTransaccion() {
        // transaccion is transient. Java serialization skips it, and JAXB field access skips it
        // too, which matches propOrder listing only nombreTransaccion and peticion. It is null
        // after deserialization.
        return transaccion;
    }

    /**
     * Establece {@link #transaccion}
     * 
     * @param transaccion
     *            {@link #transaccion}
     */
    public void setTransaccion(InvocadorTransaccion<P, R> transaccion) {
        this.transaccion = transaccion;
    }

    /**
     * Obtiene {@link #peticion}
     * 
     * @return {@link #peticion}
     */
    public P getPeticion() {
        return peticion;
    }

    /**
     * Establece {@link #peticion}
     * 
     * @param peticion
     *            {@link #peticion}
     */
    public void setPeticion(P peticion) {
        this.peticion = peticion;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((nombreTransaccion == null) ? 0 : nombreTransaccion.hashCode());
        result = prime * result + ((peticion == null) ? 0 : peticion.hashCode());
        // This includes the transient transaccion. A deserialized copy therefore equals its
        // original only when the original's transaccion is also null.
        result = prime * result + ((transaccion == null) ? 0 : transaccion.hashCode());
        return result;
    }

    // The raw cast is needed because P and R are erased at runtime. getClass cannot tell the type
    // arguments apart, so instances with different P and R compare by field values alone.
    @SuppressWarnings("rawtypes")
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
        SiguienteTransaccion other = (SiguienteTransaccion) obj;
        if (nombreTransaccion == null) {
            if (other.nombreTransaccion != null) {
                return false;
            }
        } else if (!nombreTransaccion.equals(other.nombreTransaccion)) {
            return false;
        }
        if (peticion == null) {
            if (other.peticion != null) {
                return false;
            }
        } else if (!peticion.equals(other.peticion)) {
            // Equality of peticion relies on the request object's own equals.
            return false;
        }
        if (transaccion == null) {
            if (other.transaccion != null) {
                return false;
            }
        } else if (!transaccion.equals(other.transaccion)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // transaccion is left out, so two objects that print alike may still be unequal.
        return "SiguienteTransaccion [nombreTransaccion=" + nombreTransaccion + ", peticion=" + peticion + "]";
    }
}
