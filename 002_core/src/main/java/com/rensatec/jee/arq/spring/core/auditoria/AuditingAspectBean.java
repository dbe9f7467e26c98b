package com.rensatec.jee.arq.spring.core.auditoria;

import com.rensatec.jee.arq.spring.core.auditoria.evento.Evento;
import com.rensatec.jee.arq.spring.core.log.I18nLog;
import com.rensatec.jee.arq.spring.core.log.I18nLogFactory;
import com.rensatec.jee.arq.spring.core.servicing.annotations.Login;
import com.rensatec.jee.arq.spring.core.servicing.annotations.SMC;
import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;
import com.rensatec.jee.arq.spring.core.servicing.context.ContextProvider;
import com.rensatec.jee.arq.spring.core.servicing.context.InvocationPhase;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.core.LocalVariableTableParameterNameDiscoverer;

/**
 * Bean e implementación que permite anotar con la información correspondiente a la auditoría. Perteneciente a la
 * primitiva de Auditoría.
 */
public class AuditingAspectBean {

	/** Manejador de los logs. */
	private static final I18nLog	LOG										= I18nLogFactory.getLogI18n(AuditingAspectBean.class, "META-INF/arq-spring/i18n/auditoria/mensajesAuditoria");

	/** Constante. */
	private static final List<String> NINGUN_ATRIBUTO_OMITIDO = new ArrayList<String>();

	/** Constante. */
	private static final List<String> ATRIBUTOS_OMITIDOS_GENERALES = Arrays.asList("class");

	/** omitir. */
	private static final String	PROPIEDAD_OMITIR						= "omitir";

	/** transformador. */
	private static final String	PROPIEDAD_TRANSFORMADOR					= "transformador";

	/** com.rensatec.jee.arq.spring.core.auditoria.datoAuditable. */
	private static final String	PROPIEDAD_PREFIJO						= "com.rensatec.jee.arq.spring.core.auditoria.datoAuditable";

	/** com.rensatec.jee.arq.spring.core.auditoria.datoAuditable.omitir. */
	private static final String PROPIEDAD_CONFIGURACION_PATRONES_DATOS_AUDITABLES_OMITIDOS = PROPIEDAD_PREFIJO + ".omitir";

	/** com.rensatec.jee.arq.spring.core.auditoria.registroTiposAuditables.activado. */
	private static final String PROPIEDAD_CONFIGURACION_AUDITORIA_REGISTRO_TIPOS_AUDITABLES_ACTIVADO = "com.rensatec.jee.arq.spring.core.auditoria.registroTiposAuditables.activado";

	/** com.rensatec.jee.arq.spring.core.auditoria.tipoAuditable. */
	private static final String PREFIJO_PROPIEDAD_CONFIGURACION_AUDITORIA_TIPO_AUDITABLE = "com.rensatec.jee.arq.spring.core.auditoria.tipoAuditable.";

	/** .atributosOmitidos. */
	private static final String SUFIJO_PROPIEDAD_CONFIGURACION_AUDITORIA_ATRIBUTOS_OMITIDOS = ".atributosOmitidos";

	/** Patterns for omitting method parameters or return value. */
	private List<Pattern> OMITTED_PATTERNS;
	/** Constante. */
	private static final Map<String, MetodoAuditable> AUDITABLE_METHODS = new ConcurrentHashMap<String, MetodoAuditable>();
	/** Objeto del tipo ContextProvider. */
	private ContextProvider contextProvider;
	/** Objeto del tipo ConfigurationManager. */
	private ConfigurationManager configurationManager;
	/** administradorEventos. */
	private AdministradorEventos	administradorEventos;

	/**
	 * Método para establecer el valor de contextProvider.
	 *
	 * @param contextProvider            El valor para contextProvider.
	 */
	public void setContextProvider(ContextProvider contextProvider) {
		this.contextProvider = contextProvider;
	}

	/**
	 * Método para establecer el valor de configurationManager.
	 *
	 * @param configurationManager            El valor para configurationManager.
	 */
	public void setConfigurationManager(ConfigurationManager configurationManager) {
		this.configurationManager = configurationManager;
	}

	/**
	 * Asigna el valor de administradorEventos.
	 *
	 * @param administradorEventos            El valor de <b>administradorEventos</b> a asignar.
	 */
	public void setAdministradorEventos(AdministradorEventos administradorEventos) {
		this.administradorEventos = administradorEventos;
	}

	/**
	 * Método de inicialización del bean.
	 */
	public void init() {
		// Must run after setConfigurationManager and before the first advised call, because
		// isOmitir iterates this list.
		OMITTED_PATTERNS = getPatronesDatosAuditablesOmitidos();
	}

	/**
	 * Obtener clase transformador.
	 *
	 * @param nombreClaseTransformador            Nombre clase transformador.
	 * @return the class< extends transformador dato auditable>
	 */
	@SuppressWarnings("unchecked")
	private Class<? extends TransformadorDatoAuditable> obtenerClaseTransformador(String nombreClaseTransformador) {
		Class<? extends TransformadorDatoAuditable> claseTransformador = null;
		Class<?> clase = null;
		try {
			clase = Class.forName(nombreClaseTransformador);
			Class<?>[] interfaces = clase.getInterfaces();
			boolean esTransformadorDatoAuditable = false;
			if (interfaces != null) {
				for (Class<?> clazz : interfaces) {
					// Only interfaces declared directly by the class are checked. A class that
					// gets TransformadorDatoAuditable through a superclass or a subinterface is
					// rejected and null is returned.
					if (clazz.equals(TransformadorDatoAuditable.class)) {
						esTransformadorDatoAuditable = true;
						break;
					}
				}
			}
			if (esTransformadorDatoAuditable) {
				claseTransformador = (Class<? extends TransformadorDatoAuditable>) clase;
			} else if (LOG.isErrorEnabled()) {
				LOG.error("com.rensatec.jee.arq.spring.core.auditoria.AuditingAspectBean.obtenerClaseTransformador.noExtiende", nombreClaseTransformador);
			}
		} catch (Exception e) {
			// Any load failure, including a null name, is logged and yields null, which means no
			// transformer.
			if (LOG.isErrorEnabled()) {
				LOG.error(e, "com.rensatec.jee.arq.spring.core.auditoria.AuditingAspectBean.obtenerClaseTransformador.errorCargarClase", nombreClaseTransformador);
			}
		}
		return claseTransformador;
	}

	/**
	 * Checks if a parameter must be omitted or not.
	 *
	 * @param nombreParametro The parameter to audit.
	 * @param metodo Método al que pertenece el parámetro.
	 * @return true if the parameters must be omitted, false otherwise.
	 */
	private boolean isOmitir(String nombreParametro, Method metodo) {
		for (Pattern patron : OMITTED_PATTERNS) {
			Matcher matcher = patron.matcher(nombreParametro);
			// matches() requires the whole name to match. For example, the pattern "pass" does not
			// match "password", but "pass.*" does. The first matching pattern wins.
			if (matcher.matches()) {
				if (LOG.isWarnEnabled()) {
					LOG.warn("com.rensatec.jee.arq.spring.core.auditoria.AuditingAspectBean.isOmitir", nombreParametro, metodo, patron.pattern());
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Método para obtener o crear el valor de patronesDatosAuditablesOmitidos.
	 *
	 * @return El objeto patronesDatosAuditablesOmitidos.
	 */
	@SuppressWarnings("unchecked")
	private List<Pattern> getPatronesDatosAuditablesOmitidos() {
		List<Pattern> patrones = new ArrayList<Pattern>();
		List<String> patronesCrudos = configurationManager.getListProperty(PROPIEDAD_CONFIGURACION_PATRONES_DATOS_AUDITABLES_OMITIDOS);
		if (patronesCrudos != null) {
			for (String patronCrudo : patronesCrudos) {
				try {
					// An invalid pattern is logged and skipped while the rest stay in use. An
					// absent property gives an empty list, so nothing is omitted by name.
					patrones.add(Pattern.compile(patronCrudo));
				} catch (PatternSyntaxException e) {
					if (LOG.isErrorEnabled()) {
						LOG.error(e, "com.rensatec.jee.arq.spring.core.auditoria.AuditingAspectBean.getPatronesDatosAuditablesOmitidos.patronIncorrecto", patronCrudo);
					}
				}
			}
		}
		return patrones;
	}

	/**
	 * Crea el transformador dato auditable.
	 *
	 * @param claseTransformador Clase del transformador a instanciar.
	 * @return the transformador dato auditable
	 */
	private TransformadorDatoAuditable crearTransformadorDatoAuditable(Class<? extends TransformadorDatoAuditable> claseTransformador) {
		TransformadorDatoAuditable transformador = null;
		// A null class yields a null transformer. Instantiation needs an accessible no-argument
		// constructor, and a failure also yields null.
		if (claseTransformador != null && !claseTransformador.isInterface() && !claseTransformador.isAnnotation() && !claseTransformador.isEnum()) {
			try {
				transformador = claseTransformador.newInstance();
			} catch (Exception e) {
				if (LOG.isErrorEnabled()) {
					LOG.error(e, "com.rensatec.jee.arq.spring.core.auditoria.AuditingAspectBean.crearTransformadorDatoAuditable.newInstance", claseTransformador);
				}
			}
		}
		return transformador;
	}

	/**
	 * Retorna el grafo de objetos omitidos de un tipo obtenido por reflexion. Wrapper para
	 * getCamposOmitidos(Type, Map).
	 *
	 * @param tipo Tipo obtenido por reflexi&oacute;n.
	 * @return the grafo objetos omitidos.
	 *
	 * @see #getCamposOmitidos(Type, Map)
	 */
	private List<String> getCamposOmitidos(Type tipo) {
		// A fresh registry is used per top-level type, so cached results last only for one
		// parameter or return-value analysis.
		return getCamposOmitidos(tipo, new HashMap<Type, List<String>>());
	}

	/**
	 * Retorna el grafo de objetos omitidos de un tipo obtenido por reflexion.
	 *
	 * @param tipo
	 *            Tipo obtenido por reflexi&oacute;n.
	 * @param registroTiposAuditables
	 *            Registro de los tipos auditables.
	 *
	 * @return Grafo de objetos omitidos para un tipo.
	 */
	private List<String> getCamposOmitidos(Type tipo, Map<Type, List<String>> registroTiposAuditables) {
		// When the flag is off, every type omits only "class" and no property graph is walked.
		boolean registroTiposAuditablesActivado = configurationManager.getBooleanProperty(PROPIEDAD_CONFIGURACION_AUDITORIA_REGISTRO_TIPOS_AUDITABLES_ACTIVADO, false);
		if (!registroTiposAuditablesActivado) {
			return ATRIBUTOS_OMITIDOS_GENERALES;
		}

		Type tipoObjetivo = getTipoObjetivo(tipo);
		if (tipoObjetivo == null) {
			return NINGUN_ATRIBUTO_OMITIDO;
		}

		List<String> camposOmitidos;
		// A null value marks a type being analysed or already analysed with nothing to omit. containsKey tells that
		// apart from a type not yet visited.
		if (registroTiposAuditables.containsKey(tipoObjetivo)) {
			camposOmitidos = registroTiposAuditables.get(tipoObjetivo);
			if (camposOmitidos == null) {
				return ATRIBUTOS_OMITIDOS_GENERALES;
			}
			return camposOmitidos;
		}

		registroTiposAuditables.put(tipoObjetivo, null);
		camposOmitidos = getCamposOmitidosTipoObjetivo(tipoObjetivo, registroTiposAuditables);

		// Types with nothing omitted are cached as null, and callers still receive ["class"].
		if (camposOmitidos.size() == 0) {
			registroTiposAuditables.put(tipoObjetivo, null);
			return ATRIBUTOS_OMITIDOS_GENERALES;
		}

		// The list from getCamposOmitidosTipoObjetivo is always a new list, so appending "class"
		// never touches the shared constants. The constants returned elsewhere must not be
		// modified, and ATRIBUTOS_OMITIDOS_GENERALES is fixed-size.
		camposOmitidos.addAll(ATRIBUTOS_OMITIDOS_GENERALES);
		registroTiposAuditables.put(tipoObjetivo, camposOmitidos);
		return camposOmitidos;
	}

	/**
	 * Retorna el tipo objetivo m&aacute;s interno para un tipo obtenido por reflexi&oacute;n.
	 * <ul>
	 * <li>Objetos y tipos primitivos: el tipo objetivo es el primero, si no es omitible.</li>
	 * <li>Colecciones y mapas: recorre gen&eacute;ricos hasta encontrar un objeto.
	 * </ul>
	 *
	 * @param tipo Tipo para el m&aacute;s interno.
	 * @return Tipo objetivo para un tipo obtenido por reflexi&oacute;n. <b>null</b> si el objeto es omitible.
	 */
	private Type getTipoObjetivo(Type tipo) {
		if (tipo instanceof Class<?>) {
			Class<?> clase = (Class<?>) tipo;
			// Object, primitives, String, Boolean, numbers, Character, enums, annotations and
			// interfaces yield null and are not walked. A raw List is an interface and also yields
			// null.
			if (Object.class.equals(tipo)) {
				return null;
			} else if (clase.isAnnotation() || clase.isEnum() || clase.isInterface() || clase.isPrimitive()) {
				return null;
			} else if (String.class.equals(clase)) {
				return null;
			} else if (Boolean.class.equals(clase)) {
				return null;
			} else if (Number.class.isAssignableFrom(clase)) {
				return null;
			} else if (Character.class.equals(clase)) {
				return null;
			} else if (clase.isArray()) {
				// Arrays resolve to their component type, for example Foo[][] becomes Foo.
				return getTipoObjetivo(clase.getComponentType());
			} else {
				return tipo;
			}
		}
		if (tipo instanceof ParameterizedType) {
			ParameterizedType tipoParametrizado = (ParameterizedType) tipo;
			Type tipoCrudo = tipoParametrizado.getRawType();
			if (tipoCrudo instanceof Class<?>) {
				Class<?> clase = (Class<?>) tipoCrudo;
				if (Collection.class.isAssignableFrom(clase)) {
					// For a Collection the element type is walked, for example List<Foo> becomes
					// Foo. For a Map only the value type is walked, for example Map<String, Foo>
					// becomes Foo.
					return getTipoObjetivo(tipoParametrizado.getActualTypeArguments()[0]);
				} else if (Map.class.isAssignableFrom(clase)) {
					return getTipoObjetivo(tipoParametrizado.getActualTypeArguments()[1]);
				}
			}
		}
		// Wildcards, type variables and other parameterized types yield null.
		return null;
	}

	/**
	 * Devuelve un mapa que contiene los nombre de las propiedades bean del
	 * tipo objetivo y su tipo genérico.
	 *
	 *
	 * @param tipoObjetivo El tipo objetivo.
	 *
	 * @return Mapa que contiene los nombre de las propiedades bean del tipo objetivo y su tipo genérico.
	 */
	private Map<String, Type> getPropiedadesBean(Class<?> tipoObjetivo) {
		Map<String, Type> propiedadesBean = new HashMap<String, Type>();
		if (tipoObjetivo != null) {
			for (Method metodo : tipoObjetivo.getMethods()) {
				String nombreMetodo = metodo.getName();
				Type tipoRetorno = metodo.getGenericReturnType();
				// All public methods count, including inherited ones. For example getNombre
				// becomes "nombre" and isActivo becomes "activo". A method named just "get" or
				// "is" yields the key "". A later method with the same property name overwrites an
				// earlier one.
				if ((nombreMetodo.startsWith("get"))) {
					String nombrePropiedad = nombreMetodo.substring("get".length());
					if (nombrePropiedad.length() > 0) {
						nombrePropiedad = nombrePropiedad.substring(0, 1).toLowerCase() + nombrePropiedad.substring(1);
					}
					propiedadesBean.put(nombrePropiedad, tipoRetorno);
				} else if (nombreMetodo.startsWith("is")) {
					String nombrePropiedad = nombreMetodo.substring("is".length());
					if (nombrePropiedad.length() > 0) {
						nombrePropiedad = nombrePropiedad.substring(0, 1).toLowerCase() + nombrePropiedad.substring(1);
					}
					propiedadesBean.put(nombrePropiedad, tipoRetorno);
				}
			}
		}
		// Removes the "class" entry that getClass contributes.
		if (propiedadesBean.containsKey("class")) {
			propiedadesBean.remove("class");
		}
		return propiedadesBean;
	}

	/**
	 * Calcula los campos omitidos de una clase, a partir de la configuraci&oacute;n o de las anotaciones
	 * {@link DatoAuditable} de sus atributos, recorriendo tambi&eacute;n sus propiedades hijas.
	 *
	 * @param tipoObjetivo Tipo objetivo.
	 * @param registroTiposAuditables Registro de los tipos auditables.
	 * @return Lista de campos omitidos.
	 */
	private List<String> getCamposOmitidosTipoObjetivo(Type tipoObjetivo, Map<Type, List<String>> registroTiposAuditables) {
		List<String> camposOmitidos = new ArrayList<String>();
		if (tipoObjetivo instanceof Class<?>) {
			Class<?> claseObjetivo = (Class<?>) tipoObjetivo;
			Map<String, Type> propiedadesBean = getPropiedadesBean(claseObjetivo);

			// Example key:
			// "com.rensatec.jee.arq.spring.core.auditoria.tipoAuditable.com.ejemplo.Cliente.atributosOmitidos".
			// When this key is set, field annotations of this class are ignored.
			String nombrePropiedad = PREFIJO_PROPIEDAD_CONFIGURACION_AUDITORIA_TIPO_AUDITABLE + claseObjetivo.getName() + SUFIJO_PROPIEDAD_CONFIGURACION_AUDITORIA_ATRIBUTOS_OMITIDOS;
			Set<String> valorPropiedad = configurationManager.getSetProperty(nombrePropiedad);
			if (valorPropiedad != null) {
				for (String propiedadBean : propiedadesBean.keySet()) {
					if (valorPropiedad.contains(propiedadBean)) {
						camposOmitidos.add(propiedadBean);
					} else {
						List<String> camposHijoOmitidos = getCamposOmitidos(propiedadesBean.get(propiedadBean), registroTiposAuditables);
						for (String campoHijoOmitido : camposHijoOmitidos) {
							// Child omissions are prefixed with the parent property. For example,
							// "direccion" whose type omits "calle" yields "direccion.calle". The
							// child's own "class" entry is skipped.
							if (!(propiedadBean.equals("") || campoHijoOmitido.equals("class"))) {
								camposOmitidos.add(propiedadBean + "." + campoHijoOmitido);
							}
						}
					}
				}
			} else {
				for (String propiedadBean : propiedadesBean.keySet()) {
					try {
						// getDeclaredField sees only fields declared in this class. Inherited
						// properties fall into the NoSuchFieldException branch.
						Field atributo = claseObjetivo.getDeclaredField(propiedadBean);
						Type tipoAtributo = atributo.getGenericType();
						// The field annotation is consulted only when the field's generic type
						// equals the getter's return type.
						if (tipoAtributo.equals(propiedadesBean.get(propiedadBean))) {
							DatoAuditable datoAuditable = atributo.getAnnotation(DatoAuditable.class);
							if (datoAuditable != null && datoAuditable.omitir()) {
								String nombreAtributo = atributo.getName();
								camposOmitidos.add(nombreAtributo);
							} else {
								if (datoAuditable != null && datoAuditable.transformador() != null) {
									LOG.warn("com.rensatec.jee.arq.spring.core.auditoria.AuditingAspectBean.getCamposOmitidosTipoObjetivo.atributoConTransformador", atributo.getName(), claseObjetivo);
								}
								List<String> camposHijoOmitidos = getCamposOmitidos(propiedadesBean.get(propiedadBean), registroTiposAuditables);
								for (String campoHijoOmitido : camposHijoOmitidos) {
									if (!(propiedadBean.equals("") || campoHijoOmitido.equals("class"))) {
										camposOmitidos.add(propiedadBean + "." + campoHijoOmitido);
									}
								}
							}
						} else {
							List<String> camposHijoOmitidos = getCamposOmitidos(propiedadesBean.get(propiedadBean), registroTiposAuditables);
							for (String campoHijoOmitido : camposHijoOmitidos) {
								if (!(propiedadBean.equals("") || campoHijoOmitido.equals("class"))) {
									camposOmitidos.add(propiedadBean + "." + campoHijoOmitido);
								}
							}
						}
					} catch (NoSuchFieldException e) {
						List<String> camposHijoOmitidos = getCamposOmitidos(propiedadesBean.get(propiedadBean), registroTiposAuditables);
						for (String campoHijoOmitido : camposHijoOmitidos) {
							// In this branch, child "class" entries are kept, for example
							// "direccion.class".
							camposOmitidos.add(propiedadBean + "." + campoHijoOmitido);
						}
					}
				}
			}
		}
		return camposOmitidos;
	}

	/**
	 * Método para crear el valor de metodoAuditable.
	 *
	 * @param metodo Método a auditar.
	 * @return El objeto metodoAuditable.
	 */
	protected MetodoAuditable crearMetodoAuditable(Method metodo) {
		ObjetoAuditable respuesta = null;

		String registryID = null;
		String logicalID = null;

		SMC smc = metodo.getAnnotation(SMC.class);
		Login login = metodo.getAnnotation(Login.class);

		if (smc != null) {
			registryID = smc.registryID();
			logicalID = smc.logicalID();
		} else if (login != null) {
			registryID = login.registryID();
			logicalID = login.logicalID();
		}

		LocalVariableTableParameterNameDiscoverer descubridorNombresParametros = new LocalVariableTableParameterNameDiscoverer();
		String[] nombresParametros = descubridorNombresParametros.getParameterNames(metodo);
		Annotation[][] anotacionesParametros = metodo.getParameterAnnotations();
		ObjetoAuditable[] argumentos = new ObjetoAuditable[anotacionesParametros.length];
		for (int i = 0; i < anotacionesParametros.length; ++i) {
			// Without parameter name information, the index is used as the name, e.g. "0", "1".
			// That name then appears in the configuration keys.
			String nombreParametro = (nombresParametros != null && i < nombresParametros.length) ? nombresParametros[i] : Integer.toString(i);
			boolean omitir = false;
			Class<? extends TransformadorDatoAuditable> claseTransformador = null;
			// Example key:
			// "com.rensatec.jee.arq.spring.core.auditoria.datoAuditable.com.ejemplo.Servicio.alta.cliente.omitir".
			// When present, it overrides both the name patterns and the annotation. The key uses
			// the method name only, so overloads share it.
			String nombrePropiedadOmitir = (new StringBuilder(PROPIEDAD_PREFIJO)).append(".").append(metodo.getDeclaringClass().getName()).append(".").append(metodo.getName()).append(".").append(nombreParametro).append(".").append(PROPIEDAD_OMITIR).toString();
			if (!configurationManager.containsProperty(nombrePropiedadOmitir)) {
				Annotation[] anotacionesParametro = anotacionesParametros[i];
				omitir = nombreParametro == null ? false : isOmitir(nombreParametro, metodo);
				// A DatoAuditable annotation overrides the pattern result, even back to false.
				for (Annotation anotacion : anotacionesParametro) {
					if (anotacion instanceof DatoAuditable) {
						DatoAuditable datoAuditable = (DatoAuditable) anotacion;
						omitir = datoAuditable.omitir();
						break;
					}
				}
			} else {
				omitir = configurationManager.getBooleanProperty(nombrePropiedadOmitir);
			}
			String nombrePropiedadTransformador = (new StringBuilder(PROPIEDAD_PREFIJO)).append(".").append(metodo.getDeclaringClass().getName()).append(".").append(metodo.getName()).append(".").append(nombreParametro).append(".").append(PROPIEDAD_TRANSFORMADOR).toString();
			if (!configurationManager.containsProperty(nombrePropiedadTransformador)) {
				Annotation[] anotacionesParametro = anotacionesParametros[i];
				for (Annotation anotacion : anotacionesParametro) {
					if (anotacion instanceof DatoAuditable) {
						DatoAuditable datoAuditable = (DatoAuditable) anotacion;
						claseTransformador = datoAuditable.transformador();
						break;
					}
				}
			} else {
				String nombreTransformador = configurationManager.getProperty(nombrePropiedadTransformador);
				claseTransformador = obtenerClaseTransformador(nombreTransformador);
			}

			ObjetoAuditable objetoAuditable = new ObjetoAuditable();
			objetoAuditable.setNombre(nombreParametro);
			objetoAuditable.setTipo(metodo.getGenericParameterTypes()[i]);
			objetoAuditable.setOmitir(omitir);
			objetoAuditable.setTransformador(crearTransformadorDatoAuditable(claseTransformador));
			// Omitted parameters skip the property-graph analysis.
			if (!omitir) {
				objetoAuditable.setCamposOmitidos(getCamposOmitidos(metodo.getGenericParameterTypes()[i]));
			}
			argumentos[i] = objetoAuditable;
		}

		if (!Void.class.equals(metodo.getGenericReturnType())) {
			boolean omitir = false;
			Class<? extends TransformadorDatoAuditable> claseTransformador = null;
			// Return-value keys have no parameter segment, e.g.
			// "...datoAuditable.com.ejemplo.Servicio.alta.omitir".
			String nombrePropiedadOmitir = (new StringBuilder(PROPIEDAD_PREFIJO)).append(".").append(metodo.getDeclaringClass().getName()).append(".").append(metodo.getName()).append(".").append(PROPIEDAD_OMITIR).toString();
			String nombrePropiedadTransformador = (new StringBuilder(PROPIEDAD_PREFIJO)).append(".").append(metodo.getDeclaringClass().getName()).append(".").append(metodo.getName()).append(".").append(PROPIEDAD_TRANSFORMADOR).toString();

			if (configurationManager.containsProperty(nombrePropiedadOmitir)) {
				omitir = configurationManager.getBooleanProperty(nombrePropiedadOmitir);
			} else {
				DatoAuditable datoAuditable = metodo.getAnnotation(DatoAuditable.class);
				omitir = datoAuditable == null ? false : datoAuditable.omitir();
			}

			if (configurationManager.containsProperty(nombrePropiedadTransformador)) {
				String nombreTransformador = configurationManager.getProperty(nombrePropiedadTransformador);
				claseTransformador = obtenerClaseTransformador(nombreTransformador);
			} else {
				DatoAuditable resultado = metodo.getAnnotation(DatoAuditable.class);
				claseTransformador = resultado == null ? null : resultado.transformador();
			}

			TransformadorDatoAuditable transformador = crearTransformadorDatoAuditable(claseTransformador);

			respuesta = new ObjetoAuditable();
			respuesta.setTipo(metodo.getGenericReturnType());
			respuesta.setOmitir(omitir);
			respuesta.setTransformador(transformador);
			if (!omitir) {
				respuesta.setCamposOmitidos(getCamposOmitidos(metodo.getGenericReturnType()));
			}
		}

		MetodoAuditable metodoAuditable = new MetodoAuditable();
		metodoAuditable.setMetodo(metodo);
		metodoAuditable.setArgumentos(argumentos);
		metodoAuditable.setRespuesta(respuesta);
		metodoAuditable.setRegistryID(registryID);
		metodoAuditable.setLogicalID(logicalID);
		return metodoAuditable;
	}

	public static MetodoAuditable getMetodoAuditable(Method method) {
		if (method == null) {
			return null;
		}
		// The key is Method.toString, which includes the declaring class, return type and
		// parameter types, so overloads get separate entries. This returns null for a method not
		// yet advised.
		return AUDITABLE_METHODS.get(method.toString());
	}

	/**
	 * Método para invocar la phase 1.
	 *
	 * @param joinPoint Objeto del tipo ProceedingJoinPoint
	 * @return El objeto que representa el valor de la operación.
	 * @throws Throwable En caso de error.
	 */
	public Object invokePhase1(ProceedingJoinPoint joinPoint) throws Throwable {

		Object result = null;
		Throwable throwable = null;
		try {
			// The target runs before any auditing work in this phase. Its exception is held so
			// that post-invocation events are still registered before it is rethrown below.
			result = joinPoint.proceed();
		} catch (Exception t) {
			throwable = t;
		}

		Method method = null;
		Signature signature = joinPoint.getStaticPart().getSignature();
		if (signature instanceof MethodSignature) {
			MethodSignature methodSignature = (MethodSignature) signature;
			method = methodSignature.getMethod();
		}

		if (method != null) {
			Object target = joinPoint.getTarget();
			if (target != null) {
				Class<?> targetClass = target.getClass();
				// Resolves the method on the concrete target class, so its annotations and its
				// toString key are the ones used. getMethod finds only public methods and throws
				// NoSuchMethodException otherwise.
				method = targetClass.getMethod(method.getName(), method.getParameterTypes());
			}
		}

		MetodoAuditable auditableMethod = null;
		if (method != null) {
			auditableMethod = AUDITABLE_METHODS.get(method.toString());
			if (auditableMethod == null) {
				// method not already processed
				auditableMethod = crearMetodoAuditable(method);
				AUDITABLE_METHODS.put(method.toString(), auditableMethod);
			}
		}

		if (auditableMethod != null) {
			// Pre-invocation events are emitted here only when the phase is PRE_SERVICE_INVOCATION
			// and the target threw. This call also sets the current invocation that the
			// post-invocation step below reads.
			if ((InvocationPhase.PRE_SERVICE_INVOCATION.compareTo(contextProvider.getInvocationContext().getInvocationPhase()) == 0) && (throwable != null)) {
				InvocacionAuditable invocacionAuditable = RepositorioInvocacionesAuditables.setInvocacionAuditableActual(auditableMethod);
				List<Evento> events = invocacionAuditable.getPreInvocationEvents(method, joinPoint.getArgs());

				for (Evento event : events) {
					administradorEventos.registrar(event);
				}
			}

			// Relies on setInvocacionAuditableActual having run earlier, either in invokePhase2 or
			// in the branch just above.
			InvocacionAuditable invocacionAuditable = RepositorioInvocacionesAuditables.getInvocacionAuditableActual();
			List<Evento> events = invocacionAuditable.getPostInvocationEvents(method, result, throwable);
			for (Evento event : events) {
				administradorEventos.registrar(event);
			}
			// The current invocation is cleared after the post events, so the next call must set
			// it again.
			RepositorioInvocacionesAuditables.eliminarInvocacionAuditableActual();
		}

		if (throwable == null) {
			return result;
		} else {
			throw throwable;
		}
	}

	/**
	 * Invoke phase2.
	 *
	 * @param joinPoint Join point.
	 * @return the object
	 * @throws Throwable the throwable
	 */
	public Object invokePhase2(ProceedingJoinPoint joinPoint) throws Throwable {
		Method method = null;
		Signature signature = joinPoint.getStaticPart().getSignature();
		if (signature instanceof MethodSignature) {
			MethodSignature methodSignature = (MethodSignature) signature;
			method = methodSignature.getMethod();
		}

		if (method != null) {
			Object target = joinPoint.getTarget();
			if (target != null) {
				Class<?> targetClass = target.getClass();
				method = targetClass.getMethod(method.getName(), method.getParameterTypes());
			}
		}

		MetodoAuditable auditableMethod = null;
		if (method != null) {
			auditableMethod = AUDITABLE_METHODS.get(method.toString());
			if (auditableMethod == null) {
				// method not already processed
				auditableMethod = crearMetodoAuditable(method);
				AUDITABLE_METHODS.put(method.toString(), auditableMethod);
			}
		}

		if (auditableMethod != null) {
			// Pre-invocation events are registered before proceeding, so they are recorded even
			// when the target fails. Post-invocation events are emitted by invokePhase1.
			InvocacionAuditable invocacionAuditable = RepositorioInvocacionesAuditables.setInvocacionAuditableActual(auditableMethod);
			List<Evento> events = invocacionAuditable.getPreInvocationEvents(method, joinPoint.getArgs());
			for (Evento event : events) {
				administradorEventos.registrar(event);
			}
		}

		// Exceptions from the target propagate unchanged.
		return joinPoint.proceed();
	}
}
