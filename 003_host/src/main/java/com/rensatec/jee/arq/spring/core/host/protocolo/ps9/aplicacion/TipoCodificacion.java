package com.rensatec.jee.arq.spring.core.host.protocolo.ps9.aplicacion;

/**
 * Codificación permitida del fichero PS9
 */
public enum TipoCodificacion {

    /**
     * ASCII.
     */
    ASCII,

    /**
     * Binario.
     */
    BINARIO,

    /**
     * EBCDIC.
     */
    EBCDIC;
}
