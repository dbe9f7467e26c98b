package com.rensatec.jee.arq.spring.core.host.protocolo.ps9.aplicacion;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Define la estructura de datos binarios.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatosBinarios", propOrder = {"version", "totalElementos", "indiceBloqueElementos", "codificacion", "hash", "datos", "totalBytesNoBinarios",
        "totalBytesBinarios", "informacionCriptografica"})
public class DatosBinarios implements Serializable {

    /**
     * Constante de serialVersionUID.
     */
    private static final long serialVersionUID = -8241130099137198694L;

    /**
     * Version del mensaje usado en el envio de binarios
     */
    private int version;

    /**
     * Número total de apartados en los que se divide la información.
     */
    private int totalElementos;

    /**
     * Índice del apartado de información.
     */
    private int indiceBloqueElementos;

    /**
     * Método de codificación de la información en el campo etiquetado como <code>datos</code>
     */
    private TipoCodificacion codificacion;

    /**
     * hash de la información.
     */
    private String hash;

    /**
     * Contiene parte de la información real.
     */
    private String datos;

    /**
     * Total de bytes en el mensaje que no son binarios.
     */
    private int totalBytesNoBinarios;

    /**
     * Total de bytes en el mensaje que son binarios.
     */
    private int totalBytesBinarios;

    /**
     * Información criptográfica del binario.
     */
    private InformacionCriptografica informacionCriptografica;

    /**
     * Obtiene {@link #version}
     * 
     * @return {@link #version}
     */
    public int getVersion() {
        // Like every int field here, this reads 0 until set, so an unset value cannot be told
        // apart from an explicit 0.
        return version;
    }

    /**
     * Establece {@link #version}
     * 
     * @param version
     *            {@link #version}
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Obtiene {@link #totalElementos}
     * 
     * @return {@link #totalElementos}
     */
    public int getTotalElementos() {
        return totalElementos;
    }

    /**
     * Establece {@link #totalElementos}
     * 
     * @param totalElementos
     *            {@link #totalElementos}
     */
    public void setTotalElementos(int totalElementos) {
        this.totalElementos = totalElementos;
    }

    /**
     * Obtiene {@link #indiceBloqueElementos}
     * 
     * @return {@link #indiceBloqueElementos}
     */
    public int getIndiceBloqueElementos() {
        return indiceBloqueElementos;
    }

    /**
     * Establece {@link #indiceBloqueElementos}
     * 
     * @param indiceBloqueElementos
     *            {@link #indiceBloqueElementos}
     */
    public void setIndiceBloqueElementos(int indiceBloqueElementos) {
        this.indiceBloqueElementos = indiceBloqueElementos;
    }

    /**
     * Obtiene {@link #codificacion}
     * 
     * @return {@link #codificacion}
     */
    public TipoCodificacion getCodificacion() {
        // This is null until set. It is an enum, so it holds only ASCII, BINARIO or EBCDIC when
        // present.
        return codificacion;
    }

    /**
     * Establece {@link #codificacion}
     * 
     * @param codificacion
     *            {@link #codificacion}
     */
    public void setCodificacion(TipoCodificacion codificacion) {
        this.codificacion = codificacion;
    }

    /**
     * Obtiene {@link #hash}
     * 
     * @return {@link #hash}
     */
    public String getHash() {
        return hash;
    }

    /**
     * Establece {@link #hash}
     * 
     * @param hash
     *            {@link #hash}
     */
    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * Obtiene {@link #datos}
     * 
     * @return {@link #datos}
     */
    public String getDatos() {
        return datos;
    }

    /**
     * Establece {@link #datos}
     * 
     * @param datos
     *            {@link #datos}
     */
    public void setDatos(String datos) {
        this.datos = datos;
    }

    /**
     * Obtiene {@link #totalBytesNoBinarios}
     * 
     * @return {@link #totalBytesNoBinarios}
     */
    public int getTotalBytesNoBinarios() {
        return totalBytesNoBinarios;
    }

    /**
     * Establece {@link #totalBytesNoBinarios}
     * 
     * @param totalBytesNoBinarios
     *            {@link #totalBytesNoBinarios}
     */
    public void setTotalBytesNoBinarios(int totalBytesNoBinarios) {
        this.totalBytesNoBinarios = totalBytesNoBinarios;
    }

    /**
     * Obtiene {@link #totalBytesBinarios}
     * 
     * @return {@link #totalBytesBinarios}
     */
    public int getTotalBytesBinarios() {
        return totalBytesBinarios;
    }

    /**
     * Establece {@link #totalBytesBinarios}
     * 
     * @param totalBytesBinarios
     *            {@link #totalBytesBinarios}
     */
    public void setTotalBytesBinarios(int totalBytesBinarios) {
        this.totalBytesBinarios = totalBytesBinarios;
    }

    /**
     * Obtiene {@link #informacionCriptografica}
     * 
     * @return {@link #informacionCriptografica}
     */
    public InformacionCriptografica getInformacionCriptografica() {
        // This is null until set. Callers must check before use.
        return informacionCriptografica;
    }

    /**
     * Establece {@link #informacionCriptografica}
     * 
     * @param informacionCriptografica
     *            {@link #informacionCriptografica}
     */
    public void setInformacionCriptografica(InformacionCriptografica informacionCriptografica) {
        this.informacionCriptografica = informacionCriptografica;
    }

    // All nine fields are folded in as 31 * result + value, and ints enter as their raw value.
    // Overflow wraps silently, which Java defines, so large values still give a valid hash. Any
    // field added to equals must also be added here.
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((codificacion == null) ? 0 : codificacion.hashCode());
        result = prime * result + ((datos == null) ? 0 : datos.hashCode());
        result = prime * result + ((hash == null) ? 0 : hash.hashCode());
        result = prime * result + indiceBloqueElementos;
        result = prime * result + ((informacionCriptografica == null) ? 0 : informacionCriptografica.hashCode());
        result = prime * result + totalBytesBinarios;
        result = prime * result + totalBytesNoBinarios;
        result = prime * result + totalElementos;
        result = prime * result + version;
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
        DatosBinarios other = (DatosBinarios) obj;
        // Enum constants are singletons, so comparing references is exact, and two null values
        // count as equal.
        if (codificacion != other.codificacion) {
            return false;
        }
        if (datos == null) {
            if (other.datos != null) {
                return false;
            }
        } else if (!datos.equals(other.datos)) {
            return false;
        }
        if (hash == null) {
            if (other.hash != null) {
                return false;
            }
        } else if (!hash.equals(other.hash)) {
            return false;
        }
        // Block index, sizes, totals and version are compared by value. Two blocks of the same
        // data with different indexes are therefore never equal.
        if (indiceBloqueElementos != other.indiceBloqueElementos) {
            return false;
        }
        // This delegates to the equals of InformacionCriptografica, so equality here depends on
        // that class.
        if (informacionCriptografica == null) {
            if (other.informacionCriptografica != null) {
                return false;
            }
        } else if (!informacionCriptografica.equals(other.informacionCriptografica)) {
            return false;
        }
        if (totalBytesBinarios != other.totalBytesBinarios) {
            return false;
        }
        if (totalBytesNoBinarios != other.totalBytesNoBinarios) {
            return false;
        }
        if (totalElementos != other.totalElementos) {
            return false;
        }
        if (version != other.version) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The whole datos string and hash are included, so the result grows with the size of the
        // payload.
        return "DatosBinarios [version=" + version + ", totalElementos=" + totalElementos + ", indiceBloqueElementos=" + indiceBloqueElementos + ", codificacion=" + codificacion + ", hash=" + hash + ", datos=" + datos + ", totalBytesNoBinarios=" + totalBytesNoBinarios
                + ", totalBytesBinarios=" + totalBytesBinarios + ", informacionCriptografica=" + informacionCriptografica + "]";
    }
}
