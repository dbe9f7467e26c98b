package com.rensatec.jee.arq.spring.core.constantes;

/**
 * Clase de constantes para los parametros de configuracion del framework.
 */
public class ConstantesProperties {

	/**
	 * Propiedades para recuperar la informacion de la aplicacion sobre la
	 * arquitectura.
	 */
	public static final String ARQUITECTURA_APLICACION_NOMBRE = "com.rensatec.jee.arq.spring.core.aplicacion.nombre";

	/**
	 * La propiedad modulos.
	 */
	public static final String ARQUITECTURA_APLICACION_MODULOS = "com.rensatec.jee.arq.spring.core.aplicacion.modulos";

	/**
	 * La propiedad modulo.
	 */
	public static final String ARQUITECTURA_APLICACION_MODULO = "com.rensatec.jee.arq.spring.core.aplicacion.modulo";

	/**
	 * La Constante ARQUITECTURA_APLICACION_NOMBRE_MODULO.
	 */
	public static final String ARQUITECTURA_APLICACION_NOMBRE_MODULO = "com.rensatec.jee.arq.spring.core.aplicacion.nombre.modulo";

	/**
	 * La Constante ARQUITECTURA_APLICACION_PAQUETEBASE.
	 */
	public static final String ARQUITECTURA_APLICACION_PAQUETEBASE = "com.rensatec.jee.arq.spring.core.aplicacion.paquetebase";

	/**
	 * La Constante ARQUITECTURA_APLICACION_PAQUETEBASE_MODULO.
	 */
	public static final String ARQUITECTURA_APLICACION_PAQUETEBASE_MODULO = "com.rensatec.jee.arq.spring.core.aplicacion.paquetebase.modulo";

	/**
	 * La Constante ARQUITECTURA_APLICACION_CANAL.
	 */
	public static final String ARQUITECTURA_APLICACION_CANAL = "com.rensatec.jee.arq.spring.core.aplicacion.canal";

	/**
	 * PROPERTY: com.rensatec.jee.arq.spring.core.aplicacion.pais
	 */
	public static final String ARQUITECTURA_APLICACION_PAIS = "com.rensatec.jee.arq.spring.core.aplicacion.pais";

	/**
	 * La propiedad version.
	 */
	public static final String ARQUITECTURA_APLICACION_VERSION = "com.rensatec.jee.arq.spring.core.aplicacion.version";

	/**
	 * La propiedad version.
	 */
	public static final String ARQUITECTURA_APLICACION_VERSION_MODULO = "com.rensatec.jee.arq.spring.core.aplicacion.version.modulo";

	/**
	 * Ruta al fichero.
	 */
	public static final String ARQUITECTURA_APLICACION_RUTA = "com.rensatec.jee.arq.spring.core.aplicacion.ruta";

	/**
	 * Nombre properties.
	 */
	public static final String ARQUITECTURA_APLICACION_PROPERTIES = "com.rensatec.jee.arq.spring.core.aplicacion.properties";

	/**
	 * The constant ARQUITECTURA_RUTA.
	 */
	public static final String ARQUITECTURA_RUTA = "com.rensatec.jee.arq.spring.core.ruta";

	/**
	 * The constant ARQUITECTURA_FICHERO.
	 */
	public static final String ARQUITECTURA_FICHERO = "com.rensatec.jee.arq.spring.core.fichero";

	/**
	 * The constant ARQUITECTURA_VERSION.
	 */
	public static final String ARQUITECTURA_VERSION = "com.rensatec.jee.arq.spring.core.arqspring.version";

	/**
	 * Full property key under the same "com.rensatec.jee.arq.spring.core.aplicacion." prefix as the
	 * other application keys. Unlike HTTP_SERVICE_URL or CLIENTE_CXF_TIMEOUT it does not end in a
	 * dot, so it is a complete key and no suffix is appended to it. The string value is what
	 * property files must match: renaming the constant changes nothing for them, but editing the
	 * text makes every file that sets this key stop matching.
	 */
	public static final String ARQUITECTURA_APLICACION_CONTADOR_MODULO = "com.rensatec.jee.arq.spring.core.aplicacion.contador.modulo";

	/**
	 * <p>Parámetro para habilitar las capturas de informacion de auditoria.</p>
	 */
	public static final String AUDITORIA_ACTIVAR = "com.rensatec.jee.arq.spring.core.auditoria.activadaEnArranque";

	/**
	 * <p>Parámetro para habilitar la persistencia automática en auditoria.</p>
	 */
	public static final String AUDITORIA_AUTOPERSISTIR = "com.rensatec.jee.arq.spring.core.auditoria.autoPersistirLlamadas";

	/**
	 * <p>Parámetro para habilitar la ruta usada como paquete base para crear el dispatcher de eventos.</p>
	 */
	public static final String AUDITORIA_PAQUETE_BASE = "com.rensatec.jee.arq.spring.core.auditoria.paqueteBase";

	/**
	 * <p>Parámetro para indicar la ruta a la caché de alarmas.</p>
	 */
	public static final String AUDITORIA_CACHE_ALARMAS = "com.rensatec.jee.arq.spring.core.auditoria.cacheAlarmas";

	/**
	 * <p>Parámetro para habilitar (en caso de que este definido)
	 * la ruta usada como paquete base para buscar los servicios http.</p>
	 */
	public static final String HTTP_SERVICE_PAQUETE_BASE = "com.rensatec.jee.arq.spring.core.httpservice.paqueteBase";

	/**
	 * <p>Parámetro para habilitar (en caso de que este definido)
	 * la ruta usada como paquete base para buscar los clientes http.</p>
	 */
	public static final String HTTP_CLIENT_PAQUETE_BASE = "com.rensatec.jee.arq.spring.core.httpclient.paqueteBase";

	/**
	 * <p>Parámetro donde indicar la URL para el servicio
	 * </p>
	 * <p> Sirve de base, al final se le tiene que incluir un sufijo como elemento de configuracion del elemento que se debe contactar
	 */
	public static final String HTTP_SERVICE_URL = "com.rensatec.jee.arq.spring.core.httpclient.url.";

	/**
	 * <p>Parámetro donde indicar el tiempo de respuesta para el servicio
	 * </p>
	 * <p> Sirve de base, al final se le tiene que incluir un sufijo como elemento de configuracion del elemento que se debe contactar
	 */
	public static final String HTTP_SERVICE_TIMEOUT = "com.rensatec.jee.arq.spring.core.httpclient.timeout.";

	/**
	 * <p>Parámetro donde indicar el tiempo de respuesta para el servicio hecho por cxf en despliegue web clásico
	 * </p>
	 * <p> Sirve de base, al final se le tiene que incluir un sufijo como elemento de configuracion del elemento que se debe contactar
	 */
	public static final String CLIENTE_CXF_TIMEOUT = "com.rensatec.jee.arq.spring.core.cxfclient.timeout.";

	/**
	 * <p>Parámetro donde indicar el número de veces que debe transmitir para el servicio hecho por cxf en despliegue web clásico
	 * </p>
	 * <p> Sirve de base, al final se le tiene que incluir un sufijo como elemento de configuracion del elemento que se debe contactar
	 */
	public static final String CLIENTE_CXF_MAXRETRANSMIT = "com.rensatec.jee.arq.spring.core.cxfclient.maxretransmit.";

	/**
	 * <p>Parámetro donde indicar el host del servidor SMTP.
	 * </p>
	 */
	public static final String EMAIL_HOST = "arqspring.email.host";

	/**
	 * <p>Parámetro donde indicar el password de validación contra el servidor SMTP.
	 * </p>
	 */
	public static final String EMAIL_PASSWORD = "arqspring.email.password";

	/**
	 * <p>Parámetro donde indicar el puerto del servidor SMTP.
	 * </p>
	 */
	public static final String EMAIL_PORT = "arqspring.email.port";

	/**
	 * <p>Parámetro donde indicar el protocolo del servidor SMTP.
	 * </p>
	 */
	public static final String EMAIL_PROTOCOL = "arqspring.email.protocol";

	/**
	 * <p>Parámetro donde indicar el nombre de usuario de validación contra el servidor SMTP.
	 * </p>
	 */
	public static final String EMAIL_USERNAME = "arqspring.email.username";

	/**
	 * Property key for the default locale. It uses the short "arqspring." prefix, like the EMAIL_*
	 * keys, not the "com.rensatec.jee.arq.spring.core." prefix used by most other keys here. A search
	 * by the long prefix will not find it, and property files must use exactly this short form.
	 */
	public static final String GCE_DEFAULT_LOCALE = "arqspring.gce.locale.default";

	/**
	 * Identificador para configurar el nombre de la caché distribuida para ehcache
	 */
	public static final String EHCACHE_NAME = "com.rensatec.jee.arq.spring.core.cache.distribuida.name";
	
	/**
	 * Identificador para configurar los timeouts de la caché distribuida para ehcache
	 */
	public static final String EHCACHE_TIMEOUT = "com.rensatec.jee.arq.spring.core.cache.distribuida.timeout";
	
	/**
	 * Identificador para configurar las URLs remotas del RMI
	 */
	@Deprecated
	public static final String EHCACHE_RMI = "com.rensatec.jee.arq.spring.core.cache.distribuida.rmi";
	
	/**
	 * <p>
	 * La Constante PROVEEDOR_CODIGO_OPERACION
	 * </p>
	 */
	public static final String PROVEEDOR_CODIGO_OPERACION = "arqspring.contexto.datosTecnicos.codigoOperacion.proveedor";

	/**
	 * Property key under "arqspring.contexto.cabecera.filtro.". RECIBIR_CONTEXTO_REQUEST_MODO is
	 * this same text with ".modo" appended. Any lookup that matches keys by prefix rather than by
	 * exact text would therefore also pick up that second key. The two are separate keys, and
	 * setting one does not set the other.
	 */
	public static final String RECIBIR_CONTEXTO_REQUEST = "arqspring.contexto.cabecera.filtro.recepcion";

	/**
	 * Companion key to RECIBIR_CONTEXTO_REQUEST, formed by appending ".modo" to it under the same
	 * short "arqspring." prefix. If the base key's text changes, this one must change with it to
	 * keep the pair aligned in existing property files.
	 */
	public static final String RECIBIR_CONTEXTO_REQUEST_MODO = "arqspring.contexto.cabecera.filtro.recepcion.modo";

	/**
	 * Ruta en el classPath donde se encuentra el fichero con las propiedades para conectar con google
	 * ej: src/main/resources/google.properties
	 */
	public static final String RUTA_GOOGLE = "com.rensatec.jee.arq.spring.core.slaroauth.properties";

	/**
	 * Credencial del usuario corporativo : si se habilita el default para este usuario va a ser reemplazado por el 		    que llega en el header
	 */

	public static final String CREDENCIAL_CORPORATIVO = "com.rensatec.jee.arq.spring.core.google.credencialCorporativo";

	/**
	 * Credencial del usuario corporativo por default : si se habilita el default para este usuario va a ser reemplazado por el 		    que llega en el header
	 */

	public static final String CREDENCIAL_CORPORATIVO_DEFAULT = "com.rensatec.jee.arq.spring.core.google.default.credencialCorporativo";

	/**
	 * Aplicación configurada en la consola de google para obtener los certificados
	 */
	public static final String GOOGLE_APP = "com.rensatec.jee.arq.spring.core.google.app";

	/**
	 * Correo del usuario que desactiva el utilitario de burbuja google
	 */
	public static final String GOOGLE_MOCK_EMAILUSUARIO = "arqspring.mock.componente.google.emailUsuario";

	/**
	 * ApiKey configurada en la aplicación configurada en la consola de google para obtener los certificados
	 */
	public static final String GOOGLE_APIKEY = "com.rensatec.jee.arq.spring.core.google.apikey";

	/**
	 * ApiKey configurada en la aplicación configurada en la consola de google para obtener los certificados (DEFAULT)
	 */
	public static final String GOOGLE_APIKEY_DEFAULT = "com.rensatec.jee.arq.spring.core.google.default.apikey";

	/**
	 * Clave de aplicación por default en caso no se reemplace por la que llega en el header
	 */
	public static final String GOOGLE_CLAVEAPLICACION = "com.rensatec.jee.arq.spring.core.google.aplicacion";

	/**
	 * Activar mock para configurar proxy offline
	 */

	public static final String PROXY_MOCK = "arqspring.mock.proxy.activado";

	/**
	 * Nombre del host que hace del proxy
	 */
	public static final String PROXY_HOST = "com.rensatec.jee.arq.spring.core.proxy.host";

	/**
	 * Puerto por el cual se abre la conexión al proxy
	 */
	public static final String PROXY_PORT = "com.rensatec.jee.arq.spring.core.proxy.port";

	/**
	 * Credencial para el usuario con que se inicia sesión al proxy
	 */
	public static final String PROXY_USER = "com.rensatec.jee.arq.spring.core.proxy.user";

	/**
	 * La clave que se usa para iniciar sesión al proxy
	 */
	public static final String PROXY_PASS = "com.rensatec.jee.arq.spring.core.proxy.pass";

	/**
	 * Nombre del host que hace del proxy para OFFLINE
	 */
	public static final String PROXY_MOCK_HOST = "arqspring.mock.proxy.host";

	/**
	 * Puerto por el cual se abre la conexión al proxy para OFFLINE
	 */
	public static final String PROXY_MOCK_PORT = "arqspring.mock.proxy.port";

	/**
	 * Credencial para el usuario con que se inicia sesión al proxy para OFFLINE
	 */
	public static final String PROXY_MOCK_USER = "arqspring.mock.proxy.user";

	/**
	 * La clave que se usa para iniciar sesión al proxy para OFFLINE
	 */
	public static final String PROXY_MOCK_PASS = "arqspring.mock.proxy.pass";

	/**
	 * Atributo para recuperar el valor que habilita o no el modulo de operaciones de arqSpring
	 */
	public static final String MODULO_OPERACIONES_ARQSPRING_BATCH = "BATCH";

	/**
	 * Atributo para recuperar el nombre del esquema donde se encuentra las tablas del moduloOperaciones
	 */
	public static final String MODULO_OPERACIONES_ARQSPRING_DBNAME = "DBName";

	/**
	 * Atributo para recuperar el puerto de donde se encuentra Base de datos de operaciones
	 */
	public static final String MODULO_OPERACIONES_ARQSPRING_DBPORT = "DBPort";

	/**
	 * Atributo para recuperar IP de donde se encuentra Base de datos de operaciones
	 */
	public static final String MODULO_OPERACIONES_ARQSPRING_DBHOST = "DBHost";

	/**
	 * Atributo para recuperar el valor que habilita o no el modulo de operaciones de arqSpring
	 */
	public static final String MODULO_OPERACIONES_BATCH = "com.rensatec.jee.arq.spring.core.modulooperaciones.batch";

	/**
	 * Atributo para recuperar el nombre del esquema donde se encuentra las tablas del moduloOperaciones
	 */
	public static final String MODULO_OPERACIONES_DBNAME = "com.rensatec.jee.arq.spring.core.modulooperaciones.dbname";

	/**
	 * Atributo para recuperar el puerto de donde se encuentra Base de datos de operaciones
	 */
	public static final String MODULO_OPERACIONES_DBPORT = "com.rensatec.jee.arq.spring.core.modulooperaciones.dbport";

	/**
	 * Atributo para recuperar IP de donde se encuentra Base de datos de operaciones
	 */
	public static final String MODULO_OPERACIONES_DBHOST = "com.rensatec.jee.arq.spring.core.modulooperaciones.dbhost";

	/**
	 * Property para recuperar el Provider de JNDI para acceder a los datos de la Factoria de recursos que se encontrara configurada en el WAS (Datasource en este caso)
	 */
	public static final String MODULO_OPERACIONES_ARQSPRING_JNDIPROVIDER = "JNDIProvider";

	/**
	 * Parametro para recuperar la ruta de LOGS de la aplicacion
	 */
	public static final String MODULO_OPERACIONES_ARQSPRING_LOGPATH = "LogPath";

	/**
	 * Atributo para recuperar el nombre del ID LDAP por Default
	 */
	public static final String MODULO_OPERACIONES_ARQSPRING_DEFAULTLDAPID = "DefaultLdapID";

	/**
	 * Property pra recuperar el número de operaciones con las que trabajara el planificador de Track de Operaciones Batch
	 */
	public static final String MODULO_OPERACIONES_ARQSPRING_MAXOPERATIONS = "MaxOperations";

	/**
	 * Property par recuperar el tiempo recilcaje del planificador de Track de Operaciones Batch
	 */
	public static final String MODULO_OPERACIONES_ARQSPRING_TIEMPORECICLAJE = "TiempoReciclaje";

	/**
	 * Atributo para la ruta donde se encuentra el arreglo de nombres de los archivos log4jcfs
	 */
	public static final String MODULO_OPERACIONES_ARQSPRING_LOG4JCFG = "log4Jcfg";

	/**
	 * La Constante QUARTZ_SERVER_TASK
	 */
	public static final String QUARTZ_SERVER_TASK = "server.scheduler.workmanager";

	/**
	 * La propiedad externalizado.
	 */
	public static final String ARQUITECTURA_APLICACION_EXTERNALIZADO_CLAVE = "com.rensatec.jee.arq.spring.core.aplicacion.externalizado";

	/**
	 * La propiedad de pool de hilos para servicios asincronos
	 */
	public static final String ARQUITECTURA_SERVICIOS_ASINCRONOS_POOL = "com.rensatec.jee.arq.spring.core.servicios.asincronos.pool";

	/**
	 * La propiedad del tamaño de cola de servicios asincronos a procesar.
	 */
	public static final String ARQUITECTURA_SERVICIOS_ASINCRONOS_COLA = "com.rensatec.jee.arq.spring.core.servicios.asincronos.cola";

	/**
	 * La propiedad del tiempo de vida de los hilos de los servicios asincronos para terminar con el procesamiento.
	 */
	public static final String ARQUITECTURA_SERVICIOS_ASINCRONOS_TIMEOUT = "com.rensatec.jee.arq.spring.core.servicios.asincronos.timeout";

}
