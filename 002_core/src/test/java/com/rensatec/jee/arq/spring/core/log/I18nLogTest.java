/*
 * Checks I18nLog over a bundle in three ways, capturing log4j events in memory. A bundle key is
 * rendered through its message with the arguments. A text that is not a key is formatted with its
 * arguments. A text logged without arguments stays literal.
 */
package com.rensatec.jee.arq.spring.core.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class I18nLogTest {

	@Test
	public void logsBundleMessageOrLiteralText() {
		final List<LoggingEvent> events = new ArrayList<LoggingEvent>();
		final Logger logger = Logger.getLogger(I18nLogTest.class);
		// DEBUG keeps the final debug call from being filtered out before it reaches the appender.
		logger.setLevel(Level.DEBUG);
		// requiresLayout returns false because the assertions read getRenderedMessage, which needs
		// no layout.
		logger.addAppender(new AppenderSkeleton() {
			@Override
			protected void append(LoggingEvent event) {
				events.add(event);
			}

			@Override
			public boolean requiresLayout() {
				return false;
			}

			@Override
			public void close() {
			}
		});

		// The bundle maps the key to a pattern that renders the arguments a and 3 as "Mensaje de
		// prueba: a, 3".
		final I18nLog log = I18nLogFactory.getLogI18n(I18nLogTest.class,
				"com/rensatec/jee/arq/spring/core/log/mensajesI18nLogTest");
		final IllegalStateException error = new IllegalStateException("fallo");

		log.info("com.rensatec.jee.arq.spring.core.log.I18nLogTest.mensaje", "a", 3);
		log.error(error, "Texto sin clave: {0}", "x");
		// With no arguments, "{0}" is not substituted, as the last assertion shows.
		log.debug("Texto literal, sin par\u00e1metros {0}");

		assertEquals(3, events.size());
		assertEquals("Mensaje de prueba: a, 3", events.get(0).getRenderedMessage());
		assertEquals("Texto sin clave: x", events.get(1).getRenderedMessage());
		// The exception passed first is attached to the event as that same object.
		assertSame(error, events.get(1).getThrowableInformation().getThrowable());
		assertEquals("Texto literal, sin par\u00e1metros {0}", events.get(2).getRenderedMessage());
	}

}
