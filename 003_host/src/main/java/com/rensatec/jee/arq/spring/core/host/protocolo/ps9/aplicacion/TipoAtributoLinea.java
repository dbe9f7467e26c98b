package com.rensatec.jee.arq.spring.core.host.protocolo.ps9.aplicacion;

/**
 * Datos de atributo de línea.
 */
public enum TipoAtributoLinea {

    /**
     * Defecto.
     */
    DEFECTO,

    /**
     * Campo desprotegido normal, línea protegida brillo.
     */
    CAMPO_DESPROTEGIDO_NORMAL_LINEA_PROTEGIDA_BRILLO,

    /**
     * Campo desprotegido normal, línea protegida normal.
     */
    CAMPO_DESPROTEGIDO_NORMAL_LINEA_PROTEGIDA_NORMAL,

    /**
     * Campo desprotegido, normal, línea desprotegida brillo.
     */
    CAMPO_DESPROTEGIDO_NORMAL_LINEA_DESPROTEGIDA_BRILLO,

    /**
     * Campo desprotegido, normal, línea desprotegida normal.
     */
    CAMPO_DESPROTEGIDO_NORMAL_LINEA_DESPROTEGIDA_NORMAL,

    /**
     * Campo protegido, normal, línea desprotegida normal.
     */
    CAMPO_PROTEGIDO_NORMAL_LINEA_DESPROTEGIDA_NORMAL,

    /**
     * Campo protegido brillo, línea protegida brillo.
     */
    CAMPO_PROTEGIDO_BRILLO_LINEA_PROTEGIDA_BRILLO,

    /**
     * Campo protegido normal, línea protegida normal.
     */
    CAMPO_PROTEGIDO_NORMAL_LINEA_PROTEGIDA_NORMAL
}
