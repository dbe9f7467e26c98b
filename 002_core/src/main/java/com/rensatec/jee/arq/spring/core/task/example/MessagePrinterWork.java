package com.rensatec.jee.arq.spring.core.task.example;

import javax.resource.spi.work.Work;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Ejemplo de trabajo para ser ejecutado en un TaskManager
 */
public class MessagePrinterWork implements Work {
	
	/**
	 * Log de la clase
	 */
    private static final Log LOG = LogFactory.getLog(MessagePrinterWork.class);
    
    private String message;
    
    /**
     * Ctor
     * 
     * @param message input param
     */
    public MessagePrinterWork(String message){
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
