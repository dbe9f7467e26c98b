package com.rensatec.jee.arq.spring.core.servicing.monitoring;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.Session;

/**
 * Envía cada registro como mensaje de texto JMS a una cola o a un topic. Cada envío abre y cierra
 * su propia conexión.
 */
public class JmsMonitoringDataSender implements MonitoringDataSender {

	private ConnectionFactory connectionFactory;

	private JmsDestinationType destinationType;

	private String destinationName;

	/**
	 * Tiempo de vida de los mensajes en milisegundos.
	 */
	private int timeToLive;

	public void setConnectionFactory(ConnectionFactory connectionFactory) {
		this.connectionFactory = connectionFactory;
	}

	public void setDestinationType(JmsDestinationType destinationType) {
		this.destinationType = destinationType;
	}

	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	public void setTimeToLive(int timeToLive) {
		this.timeToLive = timeToLive;
	}

	/**
	 * Comprueba que se puede abrir una conexión.
	 */
	@Override
	public void init() {
		try {
			connectionFactory.createConnection().close();
		} catch (final JMSException e) {
			throw new IllegalStateException("Could not connect to JMS destination " + destinationName, e);
		}
	}

	@Override
	public void send(MonitoringData monitoringData) {
		Connection connection = null;
		try {
			connection = connectionFactory.createConnection();
			final Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			final Destination destination = destinationType == JmsDestinationType.TOPIC ? session.createTopic(destinationName)
					: session.createQueue(destinationName);
			final MessageProducer producer = session.createProducer(destination);
			producer.setTimeToLive(timeToLive);
			producer.send(session.createTextMessage(monitoringData.toText()));
		} catch (final JMSException e) {
			throw new IllegalStateException("Could not send monitoring data to JMS destination " + destinationName, e);
		} finally {
			// Closing the connection also closes its session and producer.
			if (connection != null) {
				try {
					connection.close();
				} catch (final JMSException e) {
					// Nothing left to do with a connection that cannot be closed.
				}
			}
		}
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("JmsMonitoringDataSender [connectionFactory=");
		builder.append(connectionFactory);
		builder.append(", destinationType=");
		builder.append(destinationType);
		builder.append(", destinationName=");
		builder.append(destinationName);
		builder.append(", timeToLive=");
		builder.append(timeToLive);
		builder.append("]");
		return builder.toString();
	}

}
