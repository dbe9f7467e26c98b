package com.rensatec.jee.arq.spring.core.task.example;

import javax.resource.spi.work.Work;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Ejemplo de trabajo(OTRO) para ser ejecutado en un TaskManager
 */
public class MessageOtherPrinterWork implements Work {
	
	/**
	 * Log de la clase
	 */
    private static final Log LOG = LogFactory.getLog(MessageOtherPrinterWork.class);
    
    private String message;
    
    /**
     * Ctor
     * 
     * @param message input param
     */
    public MessageOtherPrinterWork(String message){
        // The message is fixed here, so every run of the same instance logs identical text.
        this.message = message;
    }
    
    
    /**
     * {@inheritDoc}
     */
    public void run() {
    	LOG.info(message);
    }

    /**
     * {@inheritDoc}
     */
    public void release() {
    }

	
}
