/*
 * Buffers audit facts per invocation and, when a RequestFinishedFact arrives, hands every buffered
 * event to the registrars bound to that fact's class. Spring injects the registrars at startup,
 * and each is indexed by the type argument it declares on AuditingEventRegistrar. notify, flush
 * and dispatch all share the InvocationContext from contextProvider: notify appends to its
 * auditing event list, and dispatch walks that list. The same context carries the per-invocation
 * auditing flag toggled by activate/deactivate and the five monitoring slots set by
 * registerApplicationMonitoringData.
 */
package com.rensatec.jee.arq.spring.core.servicing.auditing;

import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;
import com.rensatec.jee.arq.spring.core.servicing.context.ContextProvider;
import com.rensatec.jee.arq.spring.core.servicing.context.InvocationContext;
import com.rensatec.jee.arq.spring.core.servicing.monitoring.MonitoringManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AuditingManagerImpl implements AuditingManager, MonitoringManager {
	
	private static final Log LOG = LogFactory.getLog(AuditingManagerImpl.class);
	
	/**
	 * The journal registrars also read this key, so switching it off disables both this manager
	 * (together with the monitoring key) and their writes.
	 */
	public static final String CONFIGURATION_PROPERTY_AUDITING_ACTIVE = "com.rensatec.jee.arq.spring.core.auditoria.activada";
	
	/**
	 * Mapa de registradores de sucesos. Indexa los registradores por clase de datos de suceso.
	 */
	private Map<Class<? extends Fact>, List<AuditingEventRegistrar<? extends Fact>>> registrars;
	
	/**
	 * The InvocationContext is always taken from contextProvider on each call, and this class
	 * never stores it.
	 */
	@Autowired
	private ConfigurationManager configurationManager;
	
	@Autowired
	private ContextProvider contextProvider;
	
	public AuditingManagerImpl() {
		registrars = new HashMap<Class<? extends Fact>, List<AuditingEventRegistrar<? extends Fact>>>();
	}
	
	/**
	 * Spring passes every AuditingEventRegistrar bean here; a null list adds nothing, and a
	 * registrar whose fact class cannot be resolved is dropped silently.
	 */
	@Autowired
	@SuppressWarnings("unchecked")
	protected void setAuditingEventRegistrars(List<AuditingEventRegistrar<? extends Fact>> registrars) {
		if (registrars == null)
			return;
		for (AuditingEventRegistrar<? extends Fact> registrar: registrars)
			addRegistrar(registrar);
	}
	
	/**
	 * Añade al mapa de registradores. Utiliza la clase de datos de suceso del registrador como índice
	 * en el mapa de registradores.
	 * 
	 * @param registrar El registrador a añadir al mapa de registradores.
	 */
	private <F extends Fact> void addRegistrar(AuditingEventRegistrar<F> registrar) {
		if (registrar == null)
			return;
		Class<F> factClass = getFactClass(registrar);
		if (factClass == null)
			return;
		List<AuditingEventRegistrar<? extends Fact>> registrarsByFactClass = registrars.get(factClass);
		// The first registrar for a fact class creates the list, and later ones are appended, so
		// several registrars can share one class and are called in the order added.
		if (registrarsByFactClass == null) {
			registrarsByFactClass = new ArrayList<AuditingEventRegistrar<? extends Fact>>();
			registrars.put(factClass, registrarsByFactClass);
		}
		registrarsByFactClass.add(registrar);
	}
	
	/**
	 * Extrae la clase de datos de suceso de un registrador. Para ello, procesa las interfaces
	 * parametrizadas implementadas directamente por la clase del registrador y, si alguna es
	 * AuditingEventRegistrar, recupera el tipo del argumento de parametrización.
	 * 
	 * @param registrar El registrador, el cual implementa la interfaz AuditingEventRegistrar.
	 * @return La clase de datos de suceso usada por el registrador, o null si no se puede determinar.
	 */
	@SuppressWarnings("unchecked")
	private <F extends Fact> Class<F> getFactClass(AuditingEventRegistrar<F> registrar) {
		// Only interfaces declared directly by the runtime class are examined, not those of
		// superclasses. For example, a class declared "implements
		// AuditingEventRegistrar<ErrorFact>" yields ErrorFact.class.
		Class<? extends AuditingEventRegistrar> registrarClass = registrar.getClass();
		for (Type genericInterface: registrarClass.getGenericInterfaces()) {
			if (genericInterface instanceof ParameterizedType) {
				ParameterizedType parameterizedGenericInterface = (ParameterizedType)genericInterface;
				if (AuditingEventRegistrar.class.equals(parameterizedGenericInterface.getRawType())) {
					Type[]	typeArgs = parameterizedGenericInterface.getActualTypeArguments();
					if (typeArgs.length == 1)
						return (Class<F>)typeArgs[0];
				}
			}
		}
		return null;
	}
	
	/**
	 * Three gates apply in order: a null fact, the configuration switches, and the per-invocation
	 * flag. Events that pass are only queued, and the registrars see nothing until a
	 * RequestFinishedFact triggers flush, which dispatches the whole queue including that last
	 * fact.
	 */
	@Override
	public <F extends Fact> void notify(F fact) {
		if (fact == null)
			return;
		if (!isActive())
			return;
		if (!contextProvider.getInvocationContext().getAuditingContext().isAuditingActive())
			return;
		InvocationContext invocationContext = contextProvider.getInvocationContext();
		AuditingEvent<F> event = new AuditingEvent<F>(invocationContext, fact);
		invocationContext.getAuditingContext().getAuditingEvents().add(event);
		if (fact instanceof RequestFinishedFact)
			flush(invocationContext);
	}
	
	private boolean isActive() {
		// Negated twice, this is active unless both properties are false, and each defaults to
		// true. For example, auditing=false with monitoring=true still returns true.
		return !(!configurationManager.getBooleanProperty(CONFIGURATION_PROPERTY_AUDITING_ACTIVE, true) && !configurationManager.getBooleanProperty("com.rensatec.jee.arq.spring.core.monitoring.active", true));
	}
	
	/**
	 * Passes the invocation's event list to dispatch as it is and does not clear it here.
	 */
	protected void flush(InvocationContext invocationContext) {
		dispatch(invocationContext);
	}
	
	protected void dispatch(InvocationContext invocationContext) {
		for (AuditingEvent<? extends Fact> auditingEvent: invocationContext.getAuditingContext().getAuditingEvents())
			dispatch(auditingEvent);
	}
	
	@SuppressWarnings("unchecked")
	private <F extends Fact> void dispatch(AuditingEvent<F> auditingEvent) {
		F fact = auditingEvent.getFact();
		if (fact != null) {
			List<AuditingEventRegistrar<? extends Fact>> registrarsByClass = registrars.get(fact.getClass());
			if (registrarsByClass != null) {
				for (Object r: registrarsByClass) {
					AuditingEventRegistrar<F> registrar = (AuditingEventRegistrar<F>)r;
					try {
						registrar.register(auditingEvent);
						
					} catch(Throwable t) {
						if (LOG.isErrorEnabled())
							LOG.error("An error occurred while registering auditing event, event: " + auditingEvent + ", registrar: " + r, t);
					}
				}
			}
		}
	}
	/**
	 * Only keys 1 to 5 are stored, in property1 to property5 of the current monitoring context;
	 * any other key, including 0, is logged as a warning and ignored.
	 */
	@Override
	public void registerApplicationMonitoringData(int key, String value) {
		switch (key) {
			case 1: contextProvider.getInvocationContext().getMonitoringContext().setProperty1(value);break;
			case 2: contextProvider.getInvocationContext().getMonitoringContext().setProperty2(value);break;
			case 3: contextProvider.getInvocationContext().getMonitoringContext().setProperty3(value);break;
			case 4: contextProvider.getInvocationContext().getMonitoringContext().setProperty4(value);break;
			case 5: contextProvider.getInvocationContext().getMonitoringContext().setProperty5(value);break;
			default:
				if (LOG.isWarnEnabled())
					LOG.warn("Unable to register application monitoring data, key must be between 0 and 5, clave: " + key + ", value: " + value);
				break;
		}
	}
	
	@Override
	public void activate() {
		contextProvider.getInvocationContext().getAuditingContext().setAuditingActive(true);
	}
	
	@Override
	public void deactivate() {
		contextProvider.getInvocationContext().getAuditingContext().setAuditingActive(false);
	}
	
}
