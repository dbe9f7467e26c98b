package com.rensatec.jee.arq.spring.core.task.example;

/**
 * Ejemplo de tarea(Runnable) para ser ejecutada en un TaskManager; escribe su mensaje en el log
 * como {@link MessageOtherPrinterWork}, en quien delega.
 */
public class MessagePrinterTask implements Runnable {

    private final MessageOtherPrinterWork work;

    /**
     * Ctor
     * 
     * @param message input param
     */
    public MessagePrinterTask(String message) {
        this.work = new MessageOtherPrinterWork(message);
    }

    /**
     * {@inheritDoc}
     */
    public void run() {
        work.run();
    }

}
