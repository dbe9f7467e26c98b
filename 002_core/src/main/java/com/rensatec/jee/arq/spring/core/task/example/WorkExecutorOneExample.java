package com.rensatec.jee.arq.spring.core.task.example;

import com.rensatec.jee.arq.spring.core.task.TaskManager;

import javax.resource.spi.work.WorkException;

/**
 * Ejemplo de trabajo(Work) para ser ejecutado en un TaskManager
 */
public class WorkExecutorOneExample {
    
	/**
	 * Referencia al manejador de hilos.
	 */
    private TaskManager taskManager;

    /**
     * Este método inicializa la ejecución del trabajo.
     */
    public void init() {
        // Start timeout: the work must be started within 5000 ms (5 s).
        long delay = 5000L;
        try {
            // doWork waits for completion.
            this.taskManager.doWork(
            		new MessagePrinterWork(
            				new StringBuilder().
            				append("Work One Hello World ").
            				append(System.currentTimeMillis()).
            				toString()), delay, null, null);
        } catch (WorkException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Obtiene el manejador de hilos.
     * @return El manejador de hilos.
     */
    public TaskManager getTaskManager() {
		return taskManager;
	}

    /**
     * Modifica el manejador de hilos.
     * @param taskManager El manejador de hilos.
     */
	public void setTaskManager(TaskManager taskManager) {
		this.taskManager = taskManager;
	}
    
}
