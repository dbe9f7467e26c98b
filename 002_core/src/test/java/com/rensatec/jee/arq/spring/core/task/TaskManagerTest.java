/*
 * Checks TaskManager by running example tasks and works on it and counting the log messages they
 * print. Before each test, a log4j appender on the examples' package logger collects rendered
 * messages, and it is removed after each test. One test uses an empty JNDI context, so the named
 * work manager cannot be looked up. The other test injects a work manager that rejects only its
 * first scheduling, and checks that a periodic work keeps running.
 */
package com.rensatec.jee.arq.spring.core.task;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkException;
import javax.resource.spi.work.WorkRejectedException;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jca.work.SimpleTaskWorkManager;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

import com.rensatec.jee.arq.spring.core.task.example.MessagePrinterWork;
import com.rensatec.jee.arq.spring.core.task.example.TaskExecutorExample;
import com.rensatec.jee.arq.spring.core.task.example.WorkExecutorOneExample;
import com.rensatec.jee.arq.spring.core.task.example.WorkExecutorOtherExample;

public class TaskManagerTest {

	/**
	 * Synchronized because timer and work threads add to it while allRan iterates. allRan also
	 * locks it, as iterating a synchronized list requires.
	 */
	private final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	// The example works log under their own classes, all in this package.
	private final Logger logger = Logger.getLogger(MessagePrinterWork.class.getPackage().getName());

	private final AppenderSkeleton appender = new AppenderSkeleton() {
		@Override
		protected void append(LoggingEvent event) {
			messages.add(event.getRenderedMessage());
		}

		@Override
		public boolean requiresLayout() {
			return false;
		}

		@Override
		public void close() {
		}
	};

	@Before
	public void captureLog() {
		// INFO is set on this logger, so messages at INFO and above reach the appender whatever
		// the root level is.
		logger.setLevel(Level.INFO);
		logger.addAppender(appender);
	}

	@After
	public void releaseLog() {
		logger.removeAppender(appender);
	}

	@Test
	public void runsExamplesOnLocalWorkManagerWhenNamedOneIsNotBound() throws Exception {
		final SimpleNamingContextBuilder builder = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
		try {
			final TaskManager taskManager = new TaskManager();
			taskManager.setWorkManagerName("java:comp/env/wm/default");
			runExamples(taskManager);
		} finally {
			builder.clear();
		}
	}

	@Test
	public void periodicWorkGoesOnAfterARejectedRun() throws Exception {
		final AtomicInteger runs = new AtomicInteger();
		final TaskManager taskManager = new TaskManager();
		// Counts every call and throws only on the first. Later calls do nothing, which is enough
		// to show the periodic schedule went on.
		taskManager.setWorkManager(new SimpleTaskWorkManager() {
			@Override
			public void scheduleWork(Work work) throws WorkException {
				if (runs.incrementAndGet() == 1) {
					throw new WorkRejectedException("first run");
				}
			}
		});
		taskManager.afterPropertiesSet();
		try {
			taskManager.scheduleWorkPeriodicaly(new MessagePrinterWork("again"), 0, 10);
			// Polls up to 100 times every 20 ms, about 2 s in all, and stops as soon as a second
			// run is counted.
			for (int i = 0; i < 100 && runs.get() < 2; i++) {
				Thread.sleep(20);
			}
			assertTrue(String.valueOf(runs), runs.get() >= 2);
		} finally {
			taskManager.destroy();
		}
	}

	private void runExamples(TaskManager taskManager) throws Exception {
		taskManager.afterPropertiesSet();
		assertNotNull(taskManager.getTimer());
		// WorkExecutorOtherExample waits 20 s before the first run; this timer starts at once.
		taskManager.getTimer().cancel();
		// Daemon timer that drops the requested delay and starts each periodic task at once,
		// keeping its period.
		taskManager.setTimer(new Timer(true) {
			@Override
			public void schedule(TimerTask task, long delay, long period) {
				super.schedule(task, 0, period);
			}
		});

		final TaskExecutorExample tasks = new TaskExecutorExample();
		tasks.setTaskManager(taskManager);
		tasks.init();
		final WorkExecutorOneExample one = new WorkExecutorOneExample();
		one.setTaskManager(taskManager);
		one.init();
		final WorkExecutorOtherExample other = new WorkExecutorOtherExample();
		other.setTaskManager(taskManager);
		other.init();

		try {
			for (int i = 0; i < 100 && !allRan(); i++) {
				Thread.sleep(100);
			}
			assertTrue(messages.toString(), allRan());
		} finally {
			// Cancelled in finally, so periodic tasks stop even when the assertion fails.
			taskManager.getTimer().cancel();
		}
	}

	private boolean allRan() {
		synchronized (messages) {
			int tasks = 0, one = 0, other = 0;
			for (String message : messages) {
				tasks += message.startsWith("Hola Mundo ") ? 1 : 0;
				one += message.startsWith("Work One Hello World ") ? 1 : 0;
				other += message.startsWith("Work Another Hello World ") ? 1 : 0;
			}
			// The 25 task messages and the single Work One message are exact counts. The other
			// work repeats, so any count from two up is accepted.
			return tasks == 25 && one == 1 && other >= 2;
		}
	}
}
