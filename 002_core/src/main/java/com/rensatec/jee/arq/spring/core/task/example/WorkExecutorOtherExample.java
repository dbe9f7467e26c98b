package com.rensatec.jee.arq.spring.core.task.example;

import com.rensatec.jee.arq.spring.core.task.TaskManager;

/**
 * Ejemplo de trabajo(Work) para ser ejecutado en un TaskManager
 */
public class WorkExecutorOtherExample {
    
	/**
	 * Referencia al manejador de hilos.
	 */
    private TaskManager taskManager;

    /**
     * Este método inicializa la ejecución del trabajo.
     */
    public void init() {
        // The first run comes after 20000 ms (20 s), then one every 3000 ms (3 s).
        long delay = 20000L;
        long period = 3000L;
        // The timestamp is taken once here, so every run logs the same text. This needs the
        // TaskManager to have a timer.
        this.taskManager.scheduleWorkPeriodicaly(new MessageOtherPrinterWork(
        		new StringBuilder().
				append("Work Another Hello World ").
				append(System.currentTimeMillis()).
				toString()), delay, period);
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
