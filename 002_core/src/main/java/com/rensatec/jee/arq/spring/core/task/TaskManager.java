package com.rensatec.jee.arq.spring.core.task;

import java.util.Timer;
import java.util.TimerTask;

import javax.naming.NamingException;
import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkException;
import javax.resource.spi.work.WorkManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.jca.work.SimpleTaskWorkManager;
import org.springframework.jca.work.WorkManagerTaskExecutor;

/**
 * Gestor de hilos de ejecución simple.
 */
public class TaskManager extends WorkManagerTaskExecutor implements DisposableBean {

	/**
	 * Log de la clase.
	 */
	private static final Log LOG = LogFactory.getLog(TaskManager.class);

	/**
	 * Temporizador
	 */
	private Timer timer;

	public Timer getTimer() {
		return timer;
	}

	public void setTimer(Timer timer) {
		this.timer = timer;
	}

	/**
	 * Local work manager used when the server's one cannot be obtained.
	 */
	protected WorkManager getDefaultWorkManager() {
		return new SimpleTaskWorkManager();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void afterPropertiesSet() throws NamingException {

		try{
			// A NamingException here means the work manager lookup failed. The executor then
			// switches to the local work manager instead of failing startup.
			super.afterPropertiesSet();
		}catch(NamingException e){
			LOG.info("AS Default WorkManager lookup fail, use SimpleTaskWorkManager");
			super.setWorkManager(getDefaultWorkManager());
		}
		if (timer == null) {
			timer = new Timer();
		}
	}

	/**
	 * Cancela el temporizador y sus trabajos planificados.
	 */
	public void destroy() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Este método permite planear la ejecución de un trabajo en forma periódica.
	 * 
	 * @param work El trabajo.
	 * @param delay El número de milisegundos a esperar antes de la primera ejecución del trabajo.
	 * @param period El número de milisegundos entre ejecuciones exitosas.
	 */
	public void scheduleWorkPeriodicaly(final Work work, final long delay, final long period){

		// Each tick hands the same Work instance to scheduleWork, so the timer thread does not
		// wait for the work to finish.
		timer.schedule(
				new TimerTask() {
					@Override
					public void run() {
						try {
							scheduleWork(work);
						} catch (WorkException e) {
							LOG.error("Exception while executing work ", e);
							// The exception is only logged, so the Timer's thread keeps running and
							// later periodic runs still take place.
						}
					}
				},
				delay,
				period);
	}

}
