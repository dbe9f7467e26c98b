package com.rensatec.jee.arq.spring.core.servicing.configuration;

import java.io.InputStream;
import java.net.InetAddress;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Manejador de configuración apto para accederse tanto a nivel local (en tiempo de desarrollo) como a nivel global.<br>
 * Esta interfaz provee la forma de obtener informción contextual de la ejecución actual de la aplicación, como por ejemplo entorno de ejecución,
 * etc.
 */
public interface ConfigurationManager {

	/**
	 * Fixed architecture names exposed as public constants. Changing either text changes the value
	 * every caller comparing against it sees.
	 */
	public static final String SERVICING_ARCHITECTURE_NAME = "SpringServicingArchitecture";
	public static final String SPRING_ARCHITECTURE_NAME = "SpringArchitecture";
	
	/**
	 * Obtiene el nombre de entorno actual de ejecución. Por ejemplo: 
	 * <ul>
	 * <li>Local: local</li>
	 * <li>Enableing: enableing</li>
	 * <li>Prueba: pruebas</li>
	 * <li>Calidad: calidad</li>
	 * <li>Producción: produccion</li>
	 * <li>Simulación: simulacion</li>
	 * </ul>
	 * 
	 * @return Nombre de entorno.
	 */
	String getEnvironmentName();

	/**
	 * Obtiene el nombre de entorno mainframe actual de ejecución. Por ejemplo: 
	 * <ul>
	 * <li>Local: LC</li>
	 * <li>Enableing: VA</li>
	 * <li>Prueba: 11</li>
	 * <li>Calidad: 12</li>
	 * <li>Producción: 61</li>
	 * <li>Simulación: simulacion</li>
	 * </ul>
	 * 
	 * @return Nombre de entorno mainframe.
	 */
	String getMQEnvironmentName();
	
	/**
	 * Obtiene el IMS ID de la máquina actual (server/clone id).
	 * @return IMS ID
	 */
	String getImsId();
	
	/**
	 * Obtiene el nombre de servidor actual.
	 * @return Server name
	 */
	String getServerName();
	
	/**
	 * Obtiene el nombre de host de la máquina actual.
	 * @return Host name
	 */
	String getHostName();
	
	/**
	 * Obtiene el cluster o instance id de la máquina actual.
	 * @return Cluster o instance id
	 */
	String getClusterId();
	
	/**
	 * Obtiene el clone id de la máquina actual.
	 * @return Clone id
	 */
	String getCloneId();
	
	/**
	 * Obtiene las direcciones públicas actuales de la máquina actual.
	 * @return Lista de direcciones.
	 */
	List<InetAddress> getPublicAddresses();

	/**
	 * Si se está ejecutando en el entorno local de desarrollo (esto es, el entorno apunta a las propiedades de
	 * configuración locales del core).
	 * 
	 * @return Booleano indicando si es el entorno local de desarrollo.
	 */
	boolean isLocalEnvironment();

	/**
	 * Obtiene la ubicación absoluta en el filesystem de la raiz de la configuración del core corporativo.
	 *
	 * @return Ubicación de la configuración del core corporativo.
	 */
	String getCorporativeConfigurationFilesystemRoot();

	/**
	 * Obtiene el nombre de arquitectura corporativo.
	 *
	 * @return Nombre de la arquitectura.
	 */
	String getArchitectureName();

	/**
	 * Obtiene la versión actual de arquitectura.
	 *
	 * @return Versión de arquitectura.
	 */
	String getArchitectureVersion();

	/**
	 * Obtiene la UUAA de arquitectura.
	 * @return UUAA de la arquitectura.
	 */
	String getArchitectureUUAA();
	
	/**
	 * Obtiene la UUAA del microservicio actual.
	 * @return UUAA del microservicio.
	 */
	String getApplicationUUAA();
	
	/**
	 * Indica el nombre de contenedor donde se está ejecutando actualmente el microservicio. 
	 * Por ejemplo: imc, t-platform, etc.
	 * @return Nombre de contenedor al que pertenecemos.
	 */
	String getContainerUUAA();
	
	/**
	 * Obtiene el título de la API del microservicio.
	 * @return Título de la API del microservicio.
	 */
	String getApiTitle();
	
	/**
	 * Obtiene la descripción de la API del microservicio.
	 * @return Descripción de la API del microservicio.
	 */
	String getApiDescription();
	
	/**
	 * Obtiene el dato de contacto de la API del microservicio.
	 * @return Dato de contacto de la API del microservicio.
	 */
	String getApiContact();
	
	/**
	 * Obtiene la licencia de la API del microservicio.
	 * @return Licencia de la API del microservicio.
	 */
	String getApiLicense();
	
	/**
	 * Obtiene la URL de la licencia de la API del microservicio.
	 * @return URL de la licencia de la API del microservicio.
	 */
	String getApiLicenseUrl();
	
	
	/**
	 * Obtiene la ubicación absoluta en el filesystem de la raiz de la configuración local del core de actual.
	 *
	 * @return Ubicación de la configuración local del core actual.
	 */
	String getLocalConfigurationFilesystemRoot();

	/**
	 * Indica si este manejador de configuración es raiz o jerarquico.
	 *
	 * @return True si el manejador de configuración es raiz.
	 */
	boolean isRootConfigurationManager();

	/**
	 * Obtiene el ID lógico asociado con el servicio actual. El ID de un servicio obedece al formato:
	 *
	 * {UUAA_CONTENEDOR}/{UUAA_APLICACION}/{VERSION_DE_ARQUITECTURA}/{VERSION_DEL_SERVICIO}
	 *
	 * Por ejemplo:
	 *
	 * tm/ETNE/100/0.0.0
	 *
	 * @return ID lógico del servicio actual
	 */
	String getServiceLogicalId();

	/**
	 * Obtiene el ID lógico asociado con el servicio actual preparado para ser concatenado como parte de un nombre de un archivo (filename).
	 * El ID de un servicio sin la versión del servicio obedece al formato:
	 *
	 * {UUAA_APLICACION}-{VERSION_DE_ARQUITECTURA}
	 *
	 * Por ejemplo, para el servicio details/0.0.0 obtendríamos lo siguiente:
	 *
	 * ETNE-100
	 *
	 * @return ID lógico del servicio actual, preparado para ser utilizado como fragmento/filename.
	 */
	String getServiceLogicalIdAsFilenameToken();

	/**
	 * Obtiene el ID lógico asociado con el servicio actual preparado para ser concatenado como parte de una URL.
	 *
	 * {UUAA_CONTENEDOR}/{UUAA_APLICACION}/{VERSION_DE_ARQUITECTURA}
	 *
	 * Por ejemplo, para el servicio details/0.0.0 obtendríamos lo siguiente:
	 *
	 * tm/ETNE/100
	 *
	 * @return ID lógico del servicio actual, preparado para ser utilizado como subcontexto URL.
	 */
	String getServiceLogicalIdAsURLToken();

	/**
	 * Obtiene el valor de la propiedad con el nombre especificado.
	 *
	 * Si la propiedad no ha sido definida se retornará la cadena vacía (String vacío)
	 *
	 * @param name nombre de la propiedad.
	 * @return valor de la propiedad
	 */
	String getProperty(String name);

	/**
	 * Obtiene el valor de la propiedad con el nombre especificado.
	 *
	 * Si la propiedad no ha sido definida se retornará el valor por defecto.
	 *
	 * @param name nombre de la propiedad.
	 * @param defaultValue valor por defecto
	 * @return valor de la propiedad
	 */
	String getProperty(String name, String defaultValue);

	/**
	 * Obtiene todas las propiedades cargadas.
	 *
	 * @return Las propiedades cargadas.
	 */
	Properties getAllProperties();

	/**
	 * Obtiene todos los nombres de las propiedades cargadas.
	 *
	 * @return Nombres de propiedades.
	 */
	List<String> getPropertyNames();

	/**
	 * Obtiene los nombres de las propiedades cargadas que incluyen el prefijo especificado en su nombre.
	 *
	 * @param prefix Prefijo para filtrar.
	 * @return Nombres de propiedades.
	 */
	List<String> getPropertyNames(String prefix);

	/**
	 * Indica si se ha definido una propiedad con el nombre especificado.
	 *
	 * @param name nombre de la propiedad.
	 * @return true si la propiedad ha sido definida.
	 */
	boolean containsProperty(String name);

	/**
	 * Obtiene el valor de la propiedad con el nombre especificado, casteado a entero.
	 * Si no se puede realizar el cast a entero se retornará null.
	 * Si la propiedad no ha sido definida se retornará null.
	 *
	 * @param name nombre de la propiedad.
	 * @return valor de la propiedad en entero o null.
	 */
	Integer getIntegerProperty(String name);

	/**
	 * Obtiene el valor de la propiedad con el nombre especificado, casteado a entero.
	 * Si no se puede realizar el cast a entero se retornará el entero por defecto.
	 * Si la propiedad no ha sido definida se retornará el entero por defecto.
	 *
	 * @param name         nombre de la propiedad.
	 * @param defaultValue valor por defecto
	 * @return valor de la propiedad en entero o el entero por defecto.
	 */
	Integer getIntegerProperty(String name, Integer defaultValue);

	/**
	 * Obtiene el valor de la propiedad con el nombre especificado, casteado a booleano.
	 * Si la propiedad no ha sido definida se retornará null.
	 *
	 * @param name nombre de la propiedad.
	 * @return valor de la propiedad en booleano o null.
	 */
	Boolean getBooleanProperty(String name);

	/**
	 * Obtiene el valor de la propiedad con el nombre especificado, casteado a booleano.
	 * Si la propiedad no ha sido definida se retornará el booleano por defecto.
	 *
	 * @param name         nombre de la propiedad.
	 * @param defaultValue valor por defecto
	 * @return valor de la propiedad en booleano o el booleano por defecto.
	 */
	Boolean getBooleanProperty(String name, Boolean defaultValue);

	/**
	 * Obtiene el conjunto de valores de la propiedad con el nombre especificado.
	 * La propiedad con el nombre especificado debe ser de la forma:
	 *
	 * valor1,valor2,valor3
	 *
	 * Si la propiedad no ha sido definida se retornará la lista vacía (nunca null)
	 *
	 * @param name nombre de la propiedad.
	 * @return valores de la propiedad.
	 */
	List<String> getListProperty(String name);

	/**
	 * Obtiene el conjunto de valores de la propiedad con el nombre especificado.
	 * La propiedad con el nombre especificado debe ser de la forma:
	 *
	 * valor1,valor2,valor3
	 *
	 * Si la propiedad no ha sido definida se retornará una lista con los valores por defecto del parámetro defaultValues (nunca null)
	 *
	 * @param name          nombre de la propiedad.
	 * @param defaultValues valores por defecto.
	 * @return valores de la propiedad.
	 */
	List<String> getListProperty(String name, String... defaultValues);


	/**
	 * Obtiene el conjunto de valores de la propiedad con el nombre especificado.
	 * La propiedad con el nombre especificado debe ser de la forma:
	 *
	 * valor1,valor2,valor3
	 *
	 * Si la propiedad no ha sido definida se retornará el conjunto vacío (nunca null)
	 *
	 * @param name nombre de la propiedad.
	 * @return valores de la propiedad.
	 */
	Set<String> getSetProperty(String name);

	/**
	 * Obtiene el conjunto de valores de la propiedad con el nombre especificado.
	 * La propiedad con el nombre especificado debe ser de la forma:
	 *
	 * valor1,valor2,valor3
	 *
	 * Si la propiedad no ha sido definida se retornará un conjunto con los valores por defecto del parámetro defaultValues (nunca null)
	 *
	 * @param name          nombre de la propiedad.
	 * @param defaultValues valores por defecto.
	 * @return valores de la propiedad.
	 */
	Set<String> getSetProperty(String name, String... defaultValues);

	/**
	 * Obtiene un enum a partir de una propiedad con el nombre especificado.
	 * Si no puede castearse a enum no devolverá nada
	 *
	 * @param name      nombre de la propiedad.
	 * @param enumClass Clase del enum
	 * @return El enum representado por la propiedad.
	 */
	<T extends Enum<T>> T getEnumProperty(String name, Class<T> enumClass);

	/**
	 * Obtiene un enum a partir de una propiedad con el nombre especificado.
	 * Si no puede castearse a enum se retornará el valor por defecto.
	 *
	 * @param name         nombre de la propiedad.
	 * @param enumClass    Clase del enum
	 * @param defaultValue valores por defecto.
	 * @return El enum representado por la propiedad.
	 */
	<T extends Enum<T>> T getEnumProperty(String name, Class<T> enumClass, T defaultValue);

	/**
	 * A partir de un patrón de propiedad devuelve un builder para asignarle parámetros y construir la propiedad.
	 * El patrón debe representar una propiedad con valores asignables por parámetros de la forma {variableName}.
	 *
	 * Por ejemplo:
	 *
	 * {containerUUAA}.{applicationUUAA}.databases
	 *
	 * Una vez obtenido el builder para asignar los parámetros, estos reemplazarán de forma autmática a las variables del patrón. Los parámetros
	 * que se asignan deben evidentemente existir como propiedades globales cargadas en el contexto del core el ejemplo anterior,
	 * en el caso de containerUUAA y applicationUUAA el builder buscará propiedades globales que se llamen "containerUUAA" y "applicationUUAA".
	 *
	 * Si no existe ninguna propiedad con el nombre especificado por el parametro, devolverá directamente al propiedad tal cual fué traida
	 * del patron
	 *
	 * PRECAUCION: el motor de resoluciòn de patrones reemplaza directamente el nombre del parametro al valor dentro de la propiedad resultante.
	 *
	 * Es necesario invocar el metodo build() para obtener la propiedad con sus valores reemplazados en sí misma.
	 *
	 * @param pattern patrón de la propiedad.
	 * @return Builder para asignar los parámetros al patrón.
	 */
	ParameterizedPropertyBuilder getParameterizedProperty(String pattern);

	/**
	 * Obtiene uno o mas recursos como streams de lectura.
	 *
	 * @param pattern patron del recurso que define cómo se resolverá.
	 * @return Streams de lectura.
	 */
	List<InputStream> getResourceAsInputStream(String pattern);
}
