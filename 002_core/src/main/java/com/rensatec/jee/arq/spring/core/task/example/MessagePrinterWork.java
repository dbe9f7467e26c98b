package com.rensatec.jee.arq.spring.core.task.example;

import com.rensatec.jee.arq.spring.core.task.TaskManager;

import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkException;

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
    
    private TaskManager taskManager;
    
    /**
     * Ctor
     * 
     * @param message input param
     * @param manager manejador de hilos.
     */
    public MessagePrinterWork(String message, TaskManager manager){
        this.message = message;
        this.taskManager = manager;
    }
    
    
    /**
     * {@inheritDoc}
     */
    public void run() {
    	LOG.info(message);
        try {
            // Each run submits a new MessagePrinterWork with the same manager and allows 5000 ms
            // for it to start. doWork waits for that work to complete, and the new work does the
            // same in turn.
            this.taskManager.doWork(
            		new MessagePrinterWork(
            				new StringBuilder().
            				append("Work One Hello World ").
            				append(System.currentTimeMillis()).toString(), taskManager), 5000L, null, null);
        } catch (WorkException e) {
            // A failed submission only prints the stack trace and ends this run.
            e.printStackTrace();
        }
    }

    /**
     * {@inheritDoc}
     */
    public void release() {
    }

	
}
