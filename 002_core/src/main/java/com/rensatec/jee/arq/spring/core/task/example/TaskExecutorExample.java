package com.rensatec.jee.arq.spring.core.task.example;

import com.rensatec.jee.arq.spring.core.task.TaskManager;

/**
 * Ejemplo de trabajo(Runnable) para ser ejecutado en un TaskManager
 */
public class TaskExecutorExample {
	
	/**
	 * Referencia al manejador de hilos.
	 */
    private TaskManager taskManager;

    /**
     * Este método inicializa la ejecución del trabajo.
     */
    public void init() {
        // Submits 25 tasks with the messages "Hola Mundo 0" to "Hola Mundo 24". taskManager must
        // be set before init is called.
        for(int i=0 ; i< 25 ; i++){
            this.taskManager.execute( new MessagePrinterTask(new StringBuilder().append("Hola Mundo ").append(i).toString()) );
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
