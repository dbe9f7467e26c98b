package com.rensatec.jee.arq.spring.core.servicing.auditing;

import com.rensatec.jee.arq.spring.core.auditoria.DatoAuditable;
import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;

import flexjson.JSONSerializer;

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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.LocalVariableTableParameterNameDiscoverer;
import org.springframework.stereotype.Component;

/**
 * Ofuscador de entrada/salida de atributos de los métodos de un servicio.
 * Un ofuscador es un objeto encargado de serializar la entrada/salida de atributos de un método
 * teniendo en cuenta dos cosas: que los parámetros o el valor devuelto del método podrían ser anotados con
 * {@link DatoAuditable} cuya propiedad {@code omitir} indica que el objetivo de la anotación (el elemento anotado) no se debe
 * incluir en la traza auditable y que no todas las propiedades de los objetos que sí se quieren incluir deberían serlo. Estos objetos
 * ofuscatorios realizan esta doble funciones omitiendo los parámetros que procedan y usando para el resto de objetos la librería
 * de serialización JSON Flexjson donde toda propiedad es orientativamente auditable, pero donde se especifican las excepciones, 
 * es decir, las propiedades que nunca deben incluirse.
 */
@Component
public class ServiceInvocationObfuscator {
	
	/**
	 * Registro de trazas del proceso de ofuscación.
	 */
	private static final Log LOG = LogFactory.getLog(ServiceInvocationObfuscator.class);
	
	/**
	 * Per-element omit flags are read under this prefix. For a parameter the key is
	 * prefix.Class.method.parameter.omitir, and for the result it is prefix.Class.method.omitir.
	 */
	private static final String PROPIEDAD_PREFIJO = "com.rensatec.jee.arq.spring.core.auditoria.datoAuditable";
	
	private static final String PROPIEDAD_OMITIR = "omitir";
	
	/**
	 * Holds a list of regular expressions that are checked against parameter names.
	 */
	private static final String PROPIEDAD_CONFIGURACION_PATRONES_DATOS_AUDITABLES_OMITIDOS =
			"com.rensatec.jee.arq.spring.core.auditoria.datoAuditable.omitir";
	
	private static final String PROPIEDAD_CONFIGURACION_AUDITORIA_REGISTRO_TIPOS_AUDITABLES_ACTIVADO =
			"com.rensatec.jee.arq.spring.core.auditoria.registroTiposAuditables.activado";
	
	/**
	 * Per-type key, built as this prefix plus the class name plus the suffix below, for example
	 * "...tipoAuditable.com.example.Cliente.atributosOmitidos"; it is read as a set of property
	 * names.
	 */
	private static final String PREFIJO_PROPIEDAD_CONFIGURACION_AUDITORIA_TIPO_AUDITABLE =
			"com.rensatec.jee.arq.spring.core.auditoria.tipoAuditable.";
	
	private static final String SUFIJO_PROPIEDAD_CONFIGURACION_AUDITORIA_ATRIBUTOS_OMITIDOS =
			".atributosOmitidos";
		
	/**
	 * Literal text written in place of a value that is too long or fails to serialize, so the
	 * trace still holds valid JSON.
	 */
	private static final String NULL = "null";
	
	private static final List<String> NINGUN_ATRIBUTO_OMITIDO = new ArrayList<String>();
	
	/**
	 * Fixed-size list that is returned as is from several paths, so callers must not add to it.
	 */
	private static final List<String> ATRIBUTOS_OMITIDOS_GENERALES = Arrays.asList("class");
	
	/**
	 * El ofuscador es capaz de excluir automáticamente los parámetros anotados con {@link DatoAuditable}, pero
	 * también de excluir parámetros según cierta configuración. En tiempo de ejecución averigüemos con anticipación
	 * si el parámetro a ofuscar sería excluido automáticamente. Estas excepciones se expresan en la configuración general
	 * de las trazas auditables mediante patrones usados en expresiones regulares. 
	 */
	private List<Pattern> OMITTED_PATTERNS;
	
	/**
	 * Los ofuscadores refieren los métodos de servicio en función de los parámetros mediante un descriptor
	 * que es más fácil de acceder en tiempo de ejecución. 
	 * Se mantiene la relación así:
	 * <ul>
	 * 	 <li>- <b>Clave</b>, el objeto reflexivo del método en cuestión.</li>
	 * 	 <li>- <b>Valor</b>, el descriptor respecto del método.</li>
	 * </ul>  
	 */
	private Map<Method, ServiceMethodDescriptor> AUDITABLE_METHODS = new ConcurrentHashMap<Method, ServiceMethodDescriptor>();
	
	/**
	 * Gestor de la configuración de la aplicación, se usa para averiguar la configuración de las trazas auditables.
	 */
	private ConfigurationManager configurationManager; 

	/**
	 * Obtiene representación JSON de un request o response.
	 * @param objetoAuditable Objeto auditable representado por el request o response que determina
	 * las restricciones de auditabilidad en función a qué campos se deben obviar para traspasar a la 
	 * traza auditable representación JSON.
	 * @param valorAuditable Objeto auditable representado por el request o response cuya representación 
	 * JSON se persiste en la traza auditable.
	 * @param limite Longitud máxima de la representación en la traza a partir de la cual el objeto debe omitirse.
	 * Un valor menor o igual que {@code 0} no impone límite alguno.
	 * @return Representación JSON, auditable del valor. En caso de excederse el límite se devuelve la cadena
	 * {@code null}.
	 */
	private String toJson(ServiceParameterDescriptor objetoAuditable, Object valorAuditable, int limite) {
		// The limit applies to each argument separately, not to the joined argument list.
		String datoAuditableJson = toJson(objetoAuditable, valorAuditable);

		// Zero or a negative limit disables the check.
		if (limite <= 0) {
			return datoAuditableJson;
		}
		
		// With a limit of 10, a 12-character JSON becomes "null", while a 10-character one is
		// kept.
		if (datoAuditableJson.length() <= limite) {
			return datoAuditableJson;
		}
		
		return NULL;
	}

	/**
	 * Obtiene representación JSON de un argumento o resultado de un servicio.
	 * Si en la serialización se detecta algún error se devuelve la cadena {@code null}.
	 * @param objetoAuditable Descriptor del parámetro auditable donde el objeto a serializar
	 * es considerado como candidato a ser ofuscado, pero sólo se usan los campos omitidos.
	 * @param valorAuditable Objeto asociado al parámetro auditable que se quiere representar como cadena JSON.
	 * @return Representación JSON.
	 */
	private String toJson(ServiceParameterDescriptor objetoAuditable, Object valorAuditable) {
		try {
			// A new serializer is built on every call because each descriptor carries its own
			// exclusions.
			JSONSerializer serializador = new JSONSerializer();

			for (String campoOmitido : objetoAuditable.getOmittedFieldNames()) {
				serializador = serializador.exclude(campoOmitido);
			}
						
			// "*.class" drops the class property at every nesting level. deepSerialize also walks
			// collections and nested objects, so nested exclusions such as "direccion.cp" take
			// effect.
			return serializador.exclude("*.class").deepSerialize(valorAuditable);
		} catch (Exception e) {
			// A serialization failure never reaches the intercepted call; the value is only logged
			// at debug level and replaced by "null".
			if (LOG.isDebugEnabled()) {
				LOG.debug("Could not obfuscate object: " + valorAuditable, e);
			}
			
			return NULL;
		}
	}

	/**
	 * El usuario del ofuscador usa este tipo de objeto para representar un motivo de ofuscación.
	 * Esta clase de objetos está diseñada para concebir una operación de ofuscación 
	 * a través de {@link #obfuscate()}.
	 */
	private class ObfuscatableServiceArguments implements Obfuscatable {
		/**
		 * Descriptor del método para saber qué parámetros se están interceptando.
		 */
		private ServiceMethodDescriptor methodDescriptor;
		/**
		 * Valores de los argumentos que se pretenden ofuscar.
		 */
		private Object[] arguments;
		/**
		 * Límite máximo en números de caracteres que debe asumir cada argumento de la salida de la ofuscación.
		 */
		private int limit;
		
		/**
		 * Motivo de ofuscación preparado.
		 * @param methodDescriptor Descriptor del método para saber qué parámetros se están interceptando.
		 * @param arguments Valores de los argumentos que se pretenden ofuscar.
		 * @param limit Límite máximo en números de caracteres que debe asumir cada argumento de la ofuscación.
		 */
		private ObfuscatableServiceArguments(ServiceMethodDescriptor methodDescriptor, Object[] arguments, int limit) {
			this.methodDescriptor = methodDescriptor;
			this.arguments = arguments;
			this.limit = limit;
		}
		
		/**
		 * Ofusca los valores de los argumentos.
		 * @return Cadena ofuscada con el siguiente formato, donde cada argumento si continúa otro debe ir
		 * precedido de un espacio:
		 * <pre>[arguementoJSON, ...]</pre>
		 */
		@Override
		public String obfuscate() {
			String valoresParametrosJson = "[";
			
			int i = 0;
			// Descriptors follow parameter declaration order, so i indexes both them and the
			// runtime arguments.
			for (ServiceParameterDescriptor objetoAuditable : methodDescriptor.getArgumentsDescriptors()) {
				valoresParametrosJson = valoresParametrosJson.concat(toJson(objetoAuditable, arguments[i],limit)); 
				
				// A separator goes after every element except the last: three arguments give "[a,
				// b, c]", and none give "[]".
				if (i < arguments.length - 1) {
					valoresParametrosJson = valoresParametrosJson.concat(", ");
				}
				
				i++;
			}
			
			return valoresParametrosJson.concat("]");
		}
	}
	
	/**
	 * El usuario del ofuscador usa este tipo de objeto para representar un motivo de ofuscación.
	 * Esta clase de objetos está diseñada para concebir una operación de ofuscación
	 * a través de {@link #obfuscate()}.
	 */
	private class ObfuscatableServiceResult implements Obfuscatable {
		/**
		 * Descriptor del método para saber qué resultado se ha interceptado.
		 */
		private ServiceMethodDescriptor methodDescriptor;
		/**
		 * Valor del resultado que se pretende ofuscar.
		 */
		private Object result;
		/**
		 * Límite máximo en números de caracteres que debe asumir el argumento de la salida de la ofuscación.
		 */
		private int limit;
				
		/**
		 * Motivo de ofuscación preparado.
		 * @param methodDescriptor Descriptor del método para saber qué parámetros se están interceptando.
		 * @param result Valor del resultado que se pretende ofuscar.
		 * @param limit Límite máximo en números de caracteres que debe asumir el argumento de la ofuscación.
		 */
		private ObfuscatableServiceResult(ServiceMethodDescriptor methodDescriptor, Object result, int limit) {
			this.methodDescriptor = methodDescriptor;
			this.result = result;
			this.limit = limit;
		}
		
		/**
		 * Ofusca el valor del resultado de un método.
		 * @return Cadena que representa el JSON del resultado si es admisible en función al límite con el siguiente formato:
		 * <pre>resultadoJSON</pre>
		 * Si no lo fuera:
		 * <pre>null</pre>
		 */
		@Override
		public String obfuscate() {
			String datoAuditableJson = toJson(methodDescriptor.getResultDescriptor(), result);

			// This applies the same limit rule as toJson with a limit: zero or below means no
			// limit, and longer output becomes "null".
			if (limit <= 0) {
				return datoAuditableJson;
			}
			
			if (datoAuditableJson.length() <= limit) {
				return datoAuditableJson;
			}
			
			return NULL;
		}
	}
	
	/**
	 * Se inyecta el gestor de la configuración de la aplicación.
	 * @param configurationManager Gestor de la configuración de la aplicación.
	 */
	public void setConfigurationManager(ConfigurationManager configurationManager) {
		this.configurationManager = configurationManager;
	}
	
	/**
	 * Carga la configuración previa al uso de la clase:
	 * <ul>
	 * 	 <li>- Patrones de expresiones regulares sobre nombres de parámetros auditables que deben ser sistemáticamente omitidos.</li>
	 * </ul>
	 */
	public void init() {
		// This must run before the first descriptor is built, because isOmitir iterates
		// OMITTED_PATTERNS.
		OMITTED_PATTERNS = getPatronesDatosAuditablesOmitidos();
	}
	
	/**
	 * Prepara un objeto ofuscable a partir de los argumentos de un método interceptado.
	 * @param method Referencia reflexiva al método interceptado donde se averiguarán los datos auditables sobre sus parámetros. 
	 * @param arguments Valores de los parámetros que se usan para ofuscar.
	 * @param limit Restricción de máxima longitud de la cadena en la que se ofusca cada argumento.
	 * @return Motivo de ofuscación preparado con el descriptor del método interceptado y los argumentos que usará para
	 * representar el valor de la salida de la ofuscación.
	 */
	public Obfuscatable createObfuscatableServiceArguments(Method method, Object[] arguments, int limit) {
		// Each Method is described once and then cached, so configuration read while building the
		// descriptor is not read again for that method.
		ServiceMethodDescriptor auditableMethod = AUDITABLE_METHODS.get(method);
		
		if (auditableMethod == null) {
			auditableMethod = createServiceMethodDescriptor(method);
			AUDITABLE_METHODS.put(method, auditableMethod);
		}
	
		return new ObfuscatableServiceArguments(auditableMethod, arguments, limit);
	}
	
	/**
	 * Prepara un objeto ofuscable a partir del resultado de un método interceptado.
	 * @param method Referencia reflexiva al método interceptado donde se averiguarán los datos auditables sobre su resultado. 
	 * @param result Valor del resultado del método interceptado que se usa para producir el valor ofuscado.
	 * @param limit Restricción de máxima longitud de la cadena en la que se ofusca el resultado.
	 * @return Motivo de ofuscación preparado con el descriptor del método interceptado y el resultado que usará para
	 * representar el valor de la salida de la ofuscación.
	 */
	public Obfuscatable createObfuscatableServiceResult(Method method, Object result, int limit) {
		// This shares the cache with the arguments path, so whichever call comes first builds the
		// whole descriptor.
		ServiceMethodDescriptor auditableMethod = AUDITABLE_METHODS.get(method);
		
		if (auditableMethod == null) {
			auditableMethod = createServiceMethodDescriptor(method);
			AUDITABLE_METHODS.put(method, auditableMethod);
		}
	
		return new ObfuscatableServiceResult(auditableMethod, result, limit);
	}
	
	/**
	 * Prepara descriptor de método auditable interceptado. Este descriptor contiene todo lo necesario para efectuar la
	 * ofuscación de sus parámetros y de su resultado. Para cada uno se determina si se omite por completo (por configuración,
	 * por patrón de nombre o por la anotación {@link DatoAuditable}) y, si no, cuáles de sus campos no participan de la
	 * traza auditable.
	 * @param method Referencia reflexiva al método interceptado.
	 * @return Descriptor del método.
	 */
	private ServiceMethodDescriptor createServiceMethodDescriptor(Method method) {
		ServiceParameterDescriptor respuesta = null;
		
		// Los nombres de los parámetros se obtienen de la información de depuración de la clase mediante Spring.
		LocalVariableTableParameterNameDiscoverer descubridorNombresParametros = new LocalVariableTableParameterNameDiscoverer();
		
		String[] nombresParametros = descubridorNombresParametros.getParameterNames(method);
		Annotation[][] anotacionesParametros = method.getParameterAnnotations();		
		ServiceParameterDescriptor[] argumentos = new ServiceParameterDescriptor[anotacionesParametros.length];
		
		for (int i = 0; i < anotacionesParametros.length; i++) {
			// Without debug information the parameter position is used as the name, for example
			// "0", and configuration keys then use that number.
			String nombreParametro = (nombresParametros != null && i < nombresParametros.length ? nombresParametros[i] : Integer.toString(i));
			
			boolean omitir = false;
			// Example key: "...datoAuditable.com.example.Svc.buscar.id.omitir".
			String nombrePropiedadOmitir = PROPIEDAD_PREFIJO + "." + method.getDeclaringClass().getName() + "." + method.getName() + "."
									+ nombreParametro + "." + PROPIEDAD_OMITIR;
			
			// An explicit flag for this parameter wins over both the annotation and the name
			// patterns.
			if (!configurationManager.containsProperty(nombrePropiedadOmitir)) {
				Annotation[] anotacionesParametro = anotacionesParametros[i];
				
				// Sin configuración específica, el parámetro se omite si su nombre casa con alguno de los patrones
				// de la configuración general; la anotación {@code DatoAuditable}, si existe, prevalece sobre ello.
				omitir = (nombreParametro == null ? false : isOmitir(nombreParametro, method));
				
				// The first DatoAuditable found overrides the pattern result in either direction,
				// so omitir=false brings back a parameter whose name matched a pattern.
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
					
			ServiceParameterDescriptor objetoAuditable = new ServiceParameterDescriptor();
			objetoAuditable.setName(nombreParametro);
			objetoAuditable.setType(method.getGenericParameterTypes()[i]);
			
			objetoAuditable.setOmitFully(omitir);
			// Field exclusions are only worked out for elements that are kept whole.
			if (!omitir) {
				objetoAuditable.setOmittedFieldNames(getCamposOmitidos(method.getGenericParameterTypes()[i]));
			}
			
			argumentos[i] = objetoAuditable;
		}
		
		// When the return type equals Void.class, respuesta stays null and no result descriptor is
		// set.
		if (!Void.class.equals(method.getGenericReturnType())) {
			boolean omitir = false;
			
			String nombrePropiedadOmitir = PROPIEDAD_PREFIJO + "." + method.getDeclaringClass().getName() + "." + method.getName() + "."
					+ PROPIEDAD_OMITIR;
			
			// The result is decided by the explicit flag first and then the annotation; name
			// patterns are not applied to it.
			if (configurationManager.containsProperty(nombrePropiedadOmitir)) {
				omitir = configurationManager.getBooleanProperty(nombrePropiedadOmitir);
			} else {
				DatoAuditable datoAuditable = method.getAnnotation(DatoAuditable.class);
				omitir = (datoAuditable == null ? false : datoAuditable.omitir());
			}
		
			
			respuesta = new ServiceParameterDescriptor();
			respuesta.setType(method.getGenericReturnType());
			respuesta.setOmitFully(omitir);
			if (!omitir) {	
				respuesta.setOmittedFieldNames(getCamposOmitidos(method.getGenericReturnType()));
			}
		}
		
		ServiceMethodDescriptor metodoAuditable = new ServiceMethodDescriptor();
		metodoAuditable.setMethod(method);
		metodoAuditable.setArgumentsDescriptors(argumentos);
		metodoAuditable.setResultDescriptor(respuesta);

		return metodoAuditable;
	}	
	
	/**
	 * Determina si el aspecto ofuscador deberá considerar al parámetro de un método para ofuscar su valor
	 * auténticamente por defecto (en polaridad positiva) o si por el contrario éste debe omitirse (en 
	 * polaridad negativa), mostrando {@code null} tras la suposición de su potencial nulidad, pero
	 * evitando la referencia completa y consumar así un contenido auditable.
	 * Para obtener la respuesta se comprueba si el parámetro en cuestión satisface alguna expresión regular 
	 * entre los patrones que se hayan incluido. Si es coincidente con alguna de ellos se deberá omitir.
	 * @param nombreParametro Nombre del parámetro a evaluar.
	 * @param metodo Referencia reflexiva al método interceptado al que pertenece el parámetro.
	 * @return {@code true} si se deberá obviar del contenido de la traza auditable el parámetro y 
	 * {@code false} si por el contrario deberá incluirse.
	 */
	private boolean isOmitir(String nombreParametro, Method metodo) {
		// matches() needs the whole name to fit: "pass.*" matches "password", but "word" does not.
		for (Pattern patron : OMITTED_PATTERNS) {
			Matcher matcher = patron.matcher(nombreParametro);
			
			if (matcher.matches()) {
				if (LOG.isWarnEnabled()) {
					LOG.warn("Argument " + nombreParametro + " of method " + metodo 
							+ " will be omitted because it matches pattern " + patron.pattern());
				}
				
				return true;
			}
		}
		
		return false;
	}
	
	private List<String> getCamposOmitidos(Type tipo) {
		// Each top-level type gets a fresh registry, so cycle tracking does not carry over between
		// parameters.
		return getCamposOmitidos(tipo, new HashMap<Type, List<String>>());
	}
	
	/**
	 * Averigua los campos omitidos de un tipo considerando su declaración. Alguna parte de los datos auditables
	 * son los parámetros y el valor de devuelto de un método, pero hay partes componentes de ellos que no deberían 
	 * evaluarse. En caso de que la implementación del aspecto de ofuscación delegara sus funciones en la librería de 
	 * ofuscación, ésta ya dota a través de alguna excepción la omisión formal de estos campos.
	 * La librería maneja esta excepción como una regla expresable de la forma: "<i>payload</i>.omitido.".
	 * @param tipo Información reflexiva sobre el tipo del parámetro o resultado que potencialmente tiene campos omitidos.
	 * @param registroTiposAuditables Relación entre tipos con el fin de tabular su condición auditable. 
	 * @return Colección que puede ser vacía, de nombres de campos que han de excluirse. Nótese que los nombres
	 * de los campos contemplan el recorrido hasta donde sea necesario, así que su representación sería de la
	 * forma: "<i>nivel0_payload</i>. ... . <i>nivelN_omitido</i>". (Vea la especificación de la librería para otros 
	 * detalles).
	 */
	private List<String> getCamposOmitidos(Type tipo, Map<Type, List<String>> registroTiposAuditables) {
		// ESTRATEGIA:
		// Anote ordenadamente los tipos auditables en un registro, para evitar caer en bucles recursivos.
		// Desprenda su información omisa de su condición de interés (por ejemplo, por ser colección).
		// Obtenga información sobre campos omitidos con una notación global o específica según el tipo.
		
		
		boolean registroTiposAuditablesActivado = configurationManager
				.getBooleanProperty(PROPIEDAD_CONFIGURACION_AUDITORIA_REGISTRO_TIPOS_AUDITABLES_ACTIVADO, false);
		
		// Si la configuración ha desactivado el registro, es el momento 
		// de detener el procesamiento y responder.
		if (!registroTiposAuditablesActivado) {
			// The flag defaults to false. In that case only "class" is excluded, and neither field
			// annotations nor per-type configuration are read.
			return ATRIBUTOS_OMITIDOS_GENERALES;
		}
		

		Type tipoObjetivo = getTipoObjetivo(tipo);
		
		if (tipoObjetivo == null) {
			return NINGUN_ATRIBUTO_OMITIDO;
		}
		
		// Si ya está en el registro, ya ha sido procesado.
		if (registroTiposAuditables.containsKey(tipoObjetivo)) {
			List<String> camposOmitidos = registroTiposAuditables.get(tipoObjetivo);
			// A null entry means the type is still being processed (a reference cycle) or that it
			// had nothing beyond the defaults.
			if (camposOmitidos == null) {
				return ATRIBUTOS_OMITIDOS_GENERALES;
			}
			
			return camposOmitidos;
		}	
		
		// Se marca el tipo como en proceso para que los tipos que se refieren a sí mismos no recurran sin fin.
		registroTiposAuditables.put(tipoObjetivo, null);
		
		// No ha sido procesado, continuemos con el algoritmo al ser el primer contacto con este tipo de objetivo auditable.
		// Use el tipo objetivo (y no el general) para los efectos de información genérica obvia.
		List<String> camposOmitidos = getCamposOmitidosTipoObjetivo(tipoObjetivo, registroTiposAuditables);
		
		// Escriba los resultados de procesamiento en el registro para un uso posterior.
		if (camposOmitidos.size() == 0) {
			// Storing null instead of an empty list makes the lookup above return the shared
			// default.
			registroTiposAuditables.put(tipoObjetivo, null);
			return ATRIBUTOS_OMITIDOS_GENERALES;
		}
		
		// "class" ends up in every non-empty result; nested callers skip it because "*.class"
		// already covers deeper levels.
		camposOmitidos.addAll(ATRIBUTOS_OMITIDOS_GENERALES);
		registroTiposAuditables.put(tipoObjetivo, camposOmitidos);
		return camposOmitidos;
	}

	/**
	 * Obtiene el tipo atlómico objetivo en relación a un tipo que además podría ser paramétrico.
	 * Para ésto se hurga en profundidad si el tipo primario es un arreglo o una colección parametrizada.
	 * @param tipo Elemento reflexivo del que se pretende averiguar el tipo objetvo.
	 * @return Tipo objetivo general, o {@code null} si no cae en ninguno.
	 */
	private Type getTipoObjetivo(Type tipo) {
		// Vamos a aislar casos que no interesa registrar en el algoritmo genérico:
		// Son tipos que se van a ignorar porque no interesa desenglobar los campos que los acompañan,
		// generalmente porque no tienen propiedades.
		if (tipo instanceof Class) {
			Class<?> clase = (Class<?>) tipo;
						
			if (Object.class.equals(tipo)) {
				return null;
			}
			
			if (clase.isAnnotation()) {
				return null;
			}
			
			if (clase.isEnum()) {
				return null;
			}
			
			// Interfaces include raw List and Map, so collections declared without type arguments
			// are not explored.
			if (clase.isInterface()) {
				return null;
			}
			
			if (clase.isPrimitive()) {
				return null;
			}
			
			if (String.class.equals(clase)) {
				return null;
			}
			
			if (Boolean.class.equals(clase)) {
				return null;
			}
			
			// This covers Integer, Long, BigDecimal and the other Number subclasses.
			if (Number.class.isAssignableFrom(clase)) {
				return null;
			}
			
			if (Character.class.equals(clase)) {
				return null;
			}
			
			// Los casos de arreglo son casos de referencia a otro círculo de gestión para la auditabilidad,
			// nos quedamos con el tipo componente.
			if (clase.isArray()) {
				// Cliente[][] resolves to Cliente, while int[] resolves to null through the
				// primitive check.
				return getTipoObjetivo(clase.getComponentType());
			}
			
			return tipo;
		} else if (tipo instanceof ParameterizedType) {
			ParameterizedType tipoParametrizado = (ParameterizedType) tipo;
			Type tipoCrudo = tipoParametrizado.getRawType();
		
			// Si el tipo parametrizado es una colección o un mapa,
			// explórelo obteniendo el tipo objetivo de sus elementos.
			if (tipoCrudo instanceof Class) {
				Class<?> clase = (Class<?>) tipoCrudo;
				
				if (Collection.class.isAssignableFrom(clase)) {
					// List<Cliente> resolves to Cliente. Other parameterized types, wildcards and
					// type variables fall through to null.
					return getTipoObjetivo(tipoParametrizado.getActualTypeArguments()[0]);
				} else if (Map.class.isAssignableFrom(clase)) {
					// For maps only the value type (index 1) is explored; for Map<String, Cliente>
					// that is Cliente.
					return getTipoObjetivo(tipoParametrizado.getActualTypeArguments()[1]);
				}
			}
		}
		
		return null;
	}

	/**
	 * Obtiene los campos omitidos de un tipo objetivo.
	 * Se calculan sólo cuando el tipo es una clase. Cualquier otro tipo será ignorado.
	 * Con todo se hará uso del propio método evitando procesar tramos ya tabulados en el registro, utilizando un
	 * cálculo recurrente en función al tipo de los campos evaluados.
	 * @param tipoObjetivo Tipo atómico o principal de un tipo subyaciente (por ejemplo: para List<Baz>, Baz sería un candidato).
	 * @param registroTiposAuditables Registro de tipos procesados.
	 * @return Lista de nombres de atributos del tipo objetivo omitidos para la auditoría.
	 */
	private List<String> getCamposOmitidosTipoObjetivo(Type tipoObjetivo,
			Map<Type, List<String>> registroTiposAuditables) {
		String nombrePropiedad;
		Map<String, Type> propiedadesBean;
		List<String> camposOmitidos =  new ArrayList<String>();
		
		if (tipoObjetivo instanceof Class) {
			Class<?> claseObjetivo = (Class<?>) tipoObjetivo;
			propiedadesBean = getPropiedadesBean(claseObjetivo);
						
			nombrePropiedad = PREFIJO_PROPIEDAD_CONFIGURACION_AUDITORIA_TIPO_AUDITABLE + claseObjetivo.getName()
					+ SUFIJO_PROPIEDAD_CONFIGURACION_AUDITORIA_ATRIBUTOS_OMITIDOS;
			
			Set<String> valorPropiedad = configurationManager.getSetProperty(nombrePropiedad);
			
			// When this set is configured it fully replaces field annotations for this class.
			if (valorPropiedad != null) {
				// Todos los nombres de propiedad que se encuentren en la lista formal de omitidos pueden
				// ser agregados para eliminarlos sin mayor cálculo.
				for (String propiedadBean : propiedadesBean.keySet()) {
					if (valorPropiedad.contains(propiedadBean)) {
						camposOmitidos.add(propiedadBean);
					} else {
						List<String> camposHijoOmitidos = getCamposOmitidos(propiedadesBean.get(propiedadBean),
								registroTiposAuditables);

						for (String campoHijoOmitido : camposHijoOmitidos) {
							// An empty name comes from a method named exactly "get" or "is". Child
							// "class" entries are dropped because "*.class" already handles them.
							if (!propiedadBean.equals("") && !campoHijoOmitido.equals("class")) {
								camposOmitidos.add(propiedadBean + "." + campoHijoOmitido);	
							}
							
						}
					}
				}
			} else {
				// Si no hay una propiedad para excluir campos, considere dos alternativas:
				// - Si es un campo con la anotación que establece su omisión.
				// - Si es un campo más profundo, calcule sus campos omitidos.
				for (String propiedadBean : propiedadesBean.keySet()) {
					try {
						// getDeclaredField sees only this class's own fields, so inherited and
						// computed properties throw and land in the catch below.
						Field atributo = claseObjetivo.getDeclaredField(propiedadBean);
						Type tipoAtributo = atributo.getGenericType();
						
						// The field annotation is only read when the field's type is the same as
						// the getter's return type.
						if (tipoAtributo.equals(propiedadesBean.get(propiedadBean))) {
							DatoAuditable datoAuditable = atributo.getAnnotation(DatoAuditable.class);
							
							if (datoAuditable != null && datoAuditable.omitir()) {
								String nombreAtributo = atributo.getName();
								camposOmitidos.add(nombreAtributo);
							} else {		
								List<String> camposHijoOmitidos = getCamposOmitidos(propiedadesBean.get(propiedadBean),
										registroTiposAuditables);

								for (String campoHijoOmitido : camposHijoOmitidos) {
									if (!propiedadBean.equals("") && !campoHijoOmitido.equals("class")) {
										camposOmitidos.add(propiedadBean + "." + campoHijoOmitido);
									}								
								}
							}
						} else {
							List<String> camposHijoOmitidos = getCamposOmitidos(propiedadesBean.get(propiedadBean),
									registroTiposAuditables);

							for (String campoHijoOmitido : camposHijoOmitidos) {
								if (!propiedadBean.equals("") && !campoHijoOmitido.equals("class")) {									
									camposOmitidos.add(propiedadBean + "." + campoHijoOmitido);
								}
							}
						}
					} catch (NoSuchFieldException e) {
						// No annotation is read here; such properties only get the exclusions of
						// their nested type.
						List<String> camposHijoOmitidos = getCamposOmitidos(propiedadesBean.get(propiedadBean),
								registroTiposAuditables);

						for (String campoHijoOmitido : camposHijoOmitidos) {
							camposOmitidos.add(propiedadBean + "." + campoHijoOmitido);
						}
					} 
				}
			}
		}
		
		return camposOmitidos;
	}
	
	/**
	 * Averigua cuáles son los atributos accedidos mediante operativa de Java Bean (métodos get e is).
	 * @param tipo Clase de tipo objetivo del que se deben obtener nombres de atributos aplicando las
	 * cláusulas de los JavaBeans de averiguar los atributos por el hecho de ver si hay algún método get o is.
	 * @return Mapa con nombres de propiedades JavaBean y sus tipos, vacío si no tiene ninguna.
	 */
	private Map<String, Type> getPropiedadesBean(Class<?> tipo) {
		Map<String, Type> propiedadesBean = new HashMap<String, Type>();
		String nombrePropiedad;

		if (tipo != null) {
			// getMethods includes public inherited and static methods, including getClass from
			// Object.
			for (Method metodo : tipo.getMethods()) {
				String nombreMetodo = metodo.getName();
				Type tipoRetorno = metodo.getGenericReturnType();

				if (nombreMetodo.startsWith("get")) {
					nombrePropiedad = nombreMetodo.substring(3);

					if (nombrePropiedad.length() > 0) {
						// "getNombre" becomes "nombre", "isActivo" becomes "activo", and "getURL"
						// becomes "uRL".
						nombrePropiedad = nombrePropiedad.substring(0, 1).toLowerCase() + nombrePropiedad.substring(1);
					}

					// If both getX and isX exist, the one visited last wins, and getMethods does
					// not define an order.
					propiedadesBean.put(nombrePropiedad, tipoRetorno);
				} else if (nombreMetodo.startsWith("is")) {
					nombrePropiedad = nombreMetodo.substring(2);

					if (nombrePropiedad.length() > 0) {
						nombrePropiedad = nombrePropiedad.substring(0, 1).toLowerCase() + nombrePropiedad.substring(1);
					}

					propiedadesBean.put(nombrePropiedad, tipoRetorno);
				}
			}
		}
		
		// getClass always adds "class", which is excluded separately by the serializer.
		if (propiedadesBean.containsKey("class")) {
			propiedadesBean.remove("class");
		}
		
		return propiedadesBean;
	}
	
	/**
	 * Obtiene, si existen, patrones de expresiones regulares para identificar aquellos parámetros auditables que deberán ser obviados
	 * considerando su nombre. Estos patrones se usan a nivel de variable genérica para cualquier método auditable y sin la ventaja de
	 * asignarlos en cada caso.
	 * @return Lista de patrones para casar nombres de parámetros de métodos auditables que no deberán incluirse en las trazas.
	 */
	private List<Pattern> getPatronesDatosAuditablesOmitidos() {
		List<Pattern> patrones = new ArrayList<Pattern>();
		
		List<String> patronesCrudos = configurationManager.getListProperty(PROPIEDAD_CONFIGURACION_PATRONES_DATOS_AUDITABLES_OMITIDOS);
		if (patronesCrudos != null) {
			for (String patronCrudo : patronesCrudos) {
				try {
					// A bad pattern is skipped on its own; the remaining patterns still apply.
					patrones.add(Pattern.compile(patronCrudo));
				} catch (PatternSyntaxException e) {
					if (LOG.isErrorEnabled()) {
						LOG.error("Invalid field name pattern, this pattern will be ignored: " + patronCrudo, e);
					}
				}
			}
			
			return patrones;
		}
		
		return patrones;
	}
}
