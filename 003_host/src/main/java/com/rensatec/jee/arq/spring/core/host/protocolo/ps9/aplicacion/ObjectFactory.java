package com.rensatec.jee.arq.spring.core.host.protocolo.ps9.aplicacion;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factoría de creación de objetos PS9.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Constructor por defecto.
     */
    public ObjectFactory() {
        // This is kept public and without arguments because @XmlRegistry factories are
        // instantiated by JAXB.
        super();
    }

    /**
     * Crea un objeto de tipo autorizacion.
     * 
     * @return Autorizacion
     */
    public Autorizacion createAutorizacion() {
        // Each create method returns a new, empty instance on every call and never caches it. JAXB
        // calls these methods to build elements while unmarshalling.
        return new Autorizacion();
    }

    /**
     * Crea un objeto de tipo aviso.
     * 
     * @return Aviso
     */
    public Aviso createAviso() {
        return new Aviso();
    }

    /**
     * Crea un objeto de tipo copy salida.
     * 
     * @return CopySalida
     */
    public CopySalida createCopySalida() {
        return new CopySalida();
    }

    /**
     * Crea un objeto de tipo datos binarios.
     * 
     * @return DatosBinarios
     */
    public DatosBinarios createDatosBinarios() {
        return new DatosBinarios();
    }

    /**
     * Crea un objeto de tipo datos preformateados.
     * 
     * @return DatosPreformateados
     */
    public DatosPreformateados createDatosPreformateados() {
        return new DatosPreformateados();
    }

    /**
     * Crea un objeto de tipo Destino.
     * 
     * @return Destino
     */
    public Destino createDestino() {
        return new Destino();
    }

    /**
     * Crea un objeto de tipo Error.
     * 
     * @return Error
     */
    public Error createError() {
        return new Error();
    }

    /**
     * Crea un objeto de tipo información criptográfica.
     * 
     * @return InformacionCriptografica
     */
    public InformacionCriptografica createInformacionCriptografica() {
        return new InformacionCriptografica();
    }

    /**
     * Crea un objeto de tipo LineaScroll.
     * 
     * @return LineaScroll
     */
    public LineaScroll createLineaScroll() {
        return new LineaScroll();
    }

    /**
     * Crea un objeto de tipo mensaje inesperado.
     * 
     * @return MensajeInesperado
     */
    public MensajeInesperado createMensajeInesperado() {
        return new MensajeInesperado();
    }

    /**
     * Crea un objeto de tipo Scroll.
     * 
     * @return Scroll
     */
    public Scroll createScroll() {
        return new Scroll();
    }

    /**
     * Crea un objeto de tipo hacia la siguiente transacción.
     * 
     * @return SiguienteTransaccion
     */
    public SiguienteTransaccion<?, ?> createSiguienteTransaccion() {
        // The type arguments are wildcards because JAXB cannot supply them. The diamond infers
        // them from the return type.
        return new SiguienteTransaccion<>();
    }
}
