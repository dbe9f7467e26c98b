/*
 * Holds the reply of one host transaction as a plain Serializable bean. Annotations tie each field
 * either to a named header (Cabecera) or to a numbered field (Campo), which carries a host name, a
 * TipoCampo and a maximum length. The bean does no parsing or validation of its own, so whatever
 * reads those annotations decides how the values get filled. Values go in and out only through the
 * getters and setters, and toString renders every one of them.
 */
package com.rensatec.jee.arq.spring.core.servicing.context.builder.pges;

import com.rensatec.jee.arq.spring.core.host.Cabecera;
import com.rensatec.jee.arq.spring.core.host.Campo;
import com.rensatec.jee.arq.spring.core.host.NombreCabecera;
import com.rensatec.jee.arq.spring.core.host.RespuestaTransaccion;
import com.rensatec.jee.arq.spring.core.host.TipoCampo;

import java.io.Serializable;
import java.util.List;

@RespuestaTransaccion
public class RespuestaTransaccionPerfilado implements Serializable {

    /**
     * Fixed at 1, so Java serialization keeps treating instances as compatible after fields are
     * added, removed or retyped. Change it by hand if older serialized forms must be rejected.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These three fields are tied to headers by a NombreCabecera constant and carry no index.
     * Every Campo field below, by contrast, has its position given explicitly by indice.
     */
    @Cabecera(nombre = NombreCabecera.CODIGO_AVISO)
    private String codigoAviso;

    @Cabecera(nombre = NombreCabecera.DESCRIPCION_AVISO)
    private String descripcionAviso;

    @Cabecera(nombre = NombreCabecera.CODIGO_RETORNO)
    private String codigoRetorno;

    /**
     * Campo indices run from 1 to 18 with no gaps or repeats across the fields below. This one is
     * ENTERO with a maximum length of 2, and it is a boxed Integer, so it stays null until a value
     * is set.
     */
    @Campo(indice = 1, nombre = "COD-SECUPETI-S", tipo = TipoCampo.ENTERO, longitudMaxima = 2)
    private Integer codSecupetiS;

    /**
     * ALFANUMERICO fields are held as String. Their declared maximum lengths range from 1 (indices
     * 13 and 14) to 20 (indices 2, 3, 4, 5 and 8).
     */
    @Campo(indice = 2, nombre = "DES-NOMBRE", tipo = TipoCampo.ALFANUMERICO, longitudMaxima = 20)
    private String desNombre;

    @Campo(indice = 3, nombre = "DES-APE1", tipo = TipoCampo.ALFANUMERICO, longitudMaxima = 20)
    private String desApe1;

    @Campo(indice = 4, nombre = "DES-APE2", tipo = TipoCampo.ALFANUMERICO, longitudMaxima = 20)
    private String desApe2;

    @Campo(indice = 5, nombre = "COD-DNI", tipo = TipoCampo.ALFANUMERICO, longitudMaxima = 20)
    private String codDni;

    @Campo(indice = 6, nombre = "COD-CARGOFUN", tipo = TipoCampo.ALFANUMERICO, longitudMaxima = 3)
    private String codCargofun;

    @Campo(indice = 7, nombre = "COD-CENTCOST", tipo = TipoCampo.ALFANUMERICO, longitudMaxima = 4)
    private String codCentcost;

    @Campo(indice = 8, nombre = "COD-MATRICU", tipo = TipoCampo.ALFANUMERICO, longitudMaxima = 20)
    private String codMatricu;

    @Campo(indice = 9, nombre = "COD-BCO-OPE", tipo = TipoCampo.ALFANUMERICO, longitudMaxima = 4)
    private String codBcoOpe;

    @Campo(indice = 10, nombre = "COD-OFI-OPE", tipo = TipoCampo.ALFANUMERICO, longitudMaxima = 4)
    private String codOfiOpe;

    @Campo(indice = 11, nombre = "COD-BCO-PER", tipo = TipoCampo.ALFANUMERICO, longitudMaxima = 4)
    private String codBcoPer;

    @Campo(indice = 12, nombre = "COD-OFNA-PER", tipo = TipoCampo.ALFANUMERICO, longitudMaxima = 4)
    private String codOfnaPer;

    @Campo(indice = 13, nombre = "XTI-OFI-FISICA", tipo = TipoCampo.ALFANUMERICO, longitudMaxima = 1)
    private String xtiOfiFisica;

    @Campo(indice = 14, nombre = "XTI-OFI-OPERATI", tipo = TipoCampo.ALFANUMERICO, longitudMaxima = 1)
    private String xtiOfiOperati;

    @Campo(indice = 15, nombre = "COD-IDIOMISO", tipo = TipoCampo.ALFANUMERICO, longitudMaxima = 2)
    private String codIdiomiso;

    /**
     * This is the second of only two ENTERO fields, the other being index 1. Like that one, it is
     * an Integer, so a missing value is null rather than 0.
     */
    @Campo(indice = 16, nombre = "COD-IDIOMINT", tipo = TipoCampo.ENTERO, longitudMaxima = 2)
    private Integer codIdiomint;

    @Campo(indice = 17, nombre = "COD-PAIS", tipo = TipoCampo.ALFANUMERICO, longitudMaxima = 2)
    private String codPais;

    /**
     * This is the only TABULAR field and the only one marked obligatorio = true. It holds a list
     * of ContenidoNivel entries and declares the largest maximum length, 1299.
     */
    @Campo(indice = 18, nombre = "CONTENIDO-NIVEL", tipo = TipoCampo.TABULAR, longitudMaxima = 1299, obligatorio = true)
    private List<ContenidoNivel> contenidoNivel;

    public String getCodigoAviso() {
        return codigoAviso;
    }

    public void setCodigoAviso(String codigoAviso) {
        this.codigoAviso = codigoAviso;
    }

    public String getDescripcionAviso() {
        return descripcionAviso;
    }

    public void setDescripcionAviso(String descripcionAviso) {
        this.descripcionAviso = descripcionAviso;
    }

    public String getCodigoRetorno() {
        return codigoRetorno;
    }

    public void setCodigoRetorno(String codigoRetorno) {
        this.codigoRetorno = codigoRetorno;
    }

    public Integer getCodSecupetiS() {
        return codSecupetiS;
    }

    public void setCodSecupetiS(Integer codSecupetiS) {
        this.codSecupetiS = codSecupetiS;
    }

    public String getDesNombre() {
        return desNombre;
    }

    public void setDesNombre(String desNombre) {
        this.desNombre = desNombre;
    }

    public String getDesApe1() {
        return desApe1;
    }

    public void setDesApe1(String desApe1) {
        this.desApe1 = desApe1;
    }

    public String getDesApe2() {
        return desApe2;
    }

    public void setDesApe2(String desApe2) {
        this.desApe2 = desApe2;
    }

    public String getCodDni() {
        return codDni;
    }

    public void setCodDni(String codDni) {
        this.codDni = codDni;
    }

    public String getCodCargofun() {
        return codCargofun;
    }

    public void setCodCargofun(String codCargofun) {
        this.codCargofun = codCargofun;
    }

    public String getCodCentcost() {
        return codCentcost;
    }

    public void setCodCentcost(String codCentcost) {
        this.codCentcost = codCentcost;
    }

    public String getCodMatricu() {
        return codMatricu;
    }

    public void setCodMatricu(String codMatricu) {
        this.codMatricu = codMatricu;
    }

    public String getCodBcoOpe() {
        return codBcoOpe;
    }

    public void setCodBcoOpe(String codBcoOpe) {
        this.codBcoOpe = codBcoOpe;
    }

    public String getCodOfiOpe() {
        return codOfiOpe;
    }

    public void setCodOfiOpe(String codOfiOpe) {
        this.codOfiOpe = codOfiOpe;
    }

    public String getCodBcoPer() {
        return codBcoPer;
    }

    public void setCodBcoPer(String codBcoPer) {
        this.codBcoPer = codBcoPer;
    }

    public String getCodOfnaPer() {
        return codOfnaPer;
    }

    public void setCodOfnaPer(String codOfnaPer) {
        this.codOfnaPer = codOfnaPer;
    }

    public String getXtiOfiFisica() {
        return xtiOfiFisica;
    }

    public void setXtiOfiFisica(String xtiOfiFisica) {
        this.xtiOfiFisica = xtiOfiFisica;
    }

    public String getXtiOfiOperati() {
        return xtiOfiOperati;
    }

    public void setXtiOfiOperati(String xtiOfiOperati) {
        this.xtiOfiOperati = xtiOfiOperati;
    }

    public String getCodIdiomiso() {
        return codIdiomiso;
    }

    public void setCodIdiomiso(String codIdiomiso) {
        this.codIdiomiso = codIdiomiso;
    }

    public Integer getCodIdiomint() {
        return codIdiomint;
    }

    public void setCodIdiomint(Integer codIdiomint) {
        this.codIdiomint = codIdiomint;
    }

    public String getCodPais() {
        return codPais;
    }

    public void setCodPais(String codPais) {
        this.codPais = codPais;
    }

    /**
     * Returns the stored list reference itself, so a caller that modifies it changes this bean's
     * content.
     */
    public List<ContenidoNivel> getContenidoNivel() {
        return contenidoNivel;
    }

    /**
     * Stores the caller's list as given, without copying it. Null is accepted and later prints as
     * "null" in toString.
     */
    public void setContenidoNivel(List<ContenidoNivel> contenidoNivel) {
        this.contenidoNivel = contenidoNivel;
    }

    @Override
    public String toString() {
        // Lists the three header fields first, then the Campo fields in index order. A null field
        // prints as the text null, because StringBuilder.append(Object) writes "null" for a null
        // argument.
        StringBuilder builder = new StringBuilder();
        builder.append("RespuestaTransaccionPerfilado [codigoAviso=");
        builder.append(codigoAviso);
        builder.append(", descripcionAviso=");
        builder.append(descripcionAviso);
        builder.append(", codigoRetorno=");
        builder.append(codigoRetorno);
        builder.append(", codSecupetiS=");
        builder.append(codSecupetiS);
        builder.append(", desNombre=");
        builder.append(desNombre);
        builder.append(", desApe1=");
        builder.append(desApe1);
        builder.append(", desApe2=");
        builder.append(desApe2);
        builder.append(", codDni=");
        builder.append(codDni);
        builder.append(", codCargofun=");
        builder.append(codCargofun);
        builder.append(", codCentcost=");
        builder.append(codCentcost);
        builder.append(", codMatricu=");
        builder.append(codMatricu);
        builder.append(", codBcoOpe=");
        builder.append(codBcoOpe);
        builder.append(", codOfiOpe=");
        builder.append(codOfiOpe);
        builder.append(", codBcoPer=");
        builder.append(codBcoPer);
        builder.append(", codOfnaPer=");
        builder.append(codOfnaPer);
        builder.append(", xtiOfiFisica=");
        builder.append(xtiOfiFisica);
        builder.append(", xtiOfiOperati=");
        builder.append(xtiOfiOperati);
        builder.append(", codIdiomiso=");
        builder.append(codIdiomiso);
        builder.append(", codIdiomint=");
        builder.append(codIdiomint);
        builder.append(", codPais=");
        builder.append(codPais);
        builder.append(", contenidoNivel=");
        // The list is rendered by its own toString, so the text for each entry depends on
        // ContenidoNivel's toString.
        builder.append(contenidoNivel);
        builder.append("]");
        return builder.toString();
    }


}
