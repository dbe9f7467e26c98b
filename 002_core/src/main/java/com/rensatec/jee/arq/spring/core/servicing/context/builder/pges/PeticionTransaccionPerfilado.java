package com.rensatec.jee.arq.spring.core.servicing.context.builder.pges;

import com.rensatec.jee.arq.spring.core.host.Campo;
import com.rensatec.jee.arq.spring.core.host.TipoCampo;
import com.rensatec.jee.arq.spring.core.host.Transaccion;

import java.io.Serializable;

/**
 * Request of the profiling transaction QPIPT400.
 */
@Transaccion(nombre = "QPIPT400", tipo = 1, subtipo = 1, version = 4, configuracion="config_create_context_QPIPT400", respuesta=RespuestaTransaccionPerfilado.class)
public class PeticionTransaccionPerfilado implements Serializable{

	/**
	 * Default serial version UID
	 */
    private static final long serialVersionUID = 1L;

    /**
     * User code
     */
    @Campo(indice=1, nombre="COD-USUARIO", tipo=TipoCampo.ALFANUMERICO, longitudMaxima=8, obligatorio=true)
    private String codUsuario;
    
    /**
     * Transaction code
     */
    @Campo(indice=2, nombre="COD-SECUPETI", tipo=TipoCampo.ENTERO, longitudMaxima=2, obligatorio=true)
    private int codSecupeti;
    
    /**
     * Mobility
     */
    @Campo(indice=3, nombre="XTI-MOVILIDAD", tipo=TipoCampo.ALFANUMERICO, longitudMaxima=2, obligatorio=true)
    private String xtiMovilidad;
    
    /**
     * Scenario
     */
    @Campo(indice=4, nombre="XTI-ESCENARIO", tipo=TipoCampo.ALFANUMERICO, longitudMaxima=1, obligatorio=true)
    private String xtiEscenario;

    /**
     * Gets user code
     * 
     * @return User code
     */
    public String getCodUsuario() {
    
        return codUsuario;
    
    }

    /**
     * Sets user code
     * 
     * @param codUsuario User code
     */
    public void setCodUsuario(String codUsuario) {
    
        // The Campo annotation marks this mandatory with at most 8 alphanumeric characters; the
        // setter checks neither null nor length.
        this.codUsuario = codUsuario;
    
    }

    /**
     * Gets transaction code
     * 
     * @return code of transaction
     */
    public int getCodSecupeti() {
    
        return codSecupeti;
    
    }

    /**
     * Sets transaction code
     * 
     * @param codSecupeti Transaction code
     */
    public void setCodSecupeti(int codSecupeti) {
    
        // Primitive int, so an unset value reads as 0 rather than null; the Campo annotation
        // allows at most 2 digits.
        this.codSecupeti = codSecupeti;
    
    }

    /**
     * Gets mobility
     * 
     * @return Mobility
     */
    public String getXtiMovilidad() {
    
        return xtiMovilidad;
    
    }

    /**
     * Sets mobility
     * 
     * @param xtiMovilidad Mobility
     */
    public void setXtiMovilidad(String xtiMovilidad) {
    
        // Mandatory per its Campo annotation, at most 2 characters; accepted here unchecked.
        this.xtiMovilidad = xtiMovilidad;
    
    }

    /**
     * Gets scenario
     * 
     * @return Scenario
     */
    public String getXtiEscenario() {
    
        return xtiEscenario;
    
    }

    /**
     * Sets scenario
     * 
     * @param xtiEscenario Scenario
     */
    public void setXtiEscenario(String xtiEscenario) {
    
        // Mandatory per its Campo annotation, a single character; accepted here unchecked.
        this.xtiEscenario = xtiEscenario;
    
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
    
        // Lists every field in Campo index order; unset strings print as "null" and an unset
        // codSecupeti as 0.
        StringBuilder builder = new StringBuilder();
        builder.append("PeticionTransaccionPerfilado [codUsuario=");
        builder.append(codUsuario);
        builder.append(", codSecupeti=");
        builder.append(codSecupeti);
        builder.append(", xtiMovilidad=");
        builder.append(xtiMovilidad);
        builder.append(", xtiEscenario=");
        builder.append(xtiEscenario);
        builder.append("]");
        
        return builder.toString();
    
    }
    
}
