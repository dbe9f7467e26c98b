package com.rensatec.jee.arq.spring.core.constantes;

/**
 * Constantes de claves y properties usadas por el contexto.
 */
public class ConstantesContexto {

	/**
	 * Path del property que indica si el arquetipo debe cargar el componente
	 * multiidioma.
	 * */
	public static final String MULTIIDIOMA_MOCK = "arqspring.mock.componente.multiidioma";

	/**
	 * Path del property que indica si el arquetipo debe cargar el componente
	 * serviciosnacar.
	 * */
	public static final String SERVICIOS_NACAR_MOCK = "arqspring.mock.componente.serviciosnacar";

	/**
	 * Path del property que indica si el arquetipo debe cargar el componente
	 * transacciones.
	 * */
	public static final String TRANSACCIONES_MOCK = "arqspring.mock.componente.transacciones";

	/**
	 * Path del property que indica si el arquetipo debe cargar el componente
	 * escritorio.
	 * */
	public static final String ESCRITORIO_MOCK = "arqspring.mock.componente.escritorio";

	/**
	 * Path del property que indica si el arquetipo debe cargar el componente
	 * websealmock.
	 * */
	public static final String WEBSEAL_MOCK = "arqspring.mock.componente.webseal";

	/**
	 * Path del property que indica si el arquetipo debe cargar el componente
	 * seguridad.
	 * */
	public static final String SEGURIDAD_MOCK = "arqspring.mock.componente.seguridad";

	/**
	 * Path del property que indica si el arquetipo debe cargar el componente
	 * usoPerfilado.
	 * */
	public static final String USO_PERFILADO_MOCK = "arqspring.mock.componente.usoPerfilado";

	/**
	 * Path del property que indica si el arquetipo suministrará el componente
	 * escritorio por medio de cadenas JSON.
	 * */

	public static final String ESCRITORIO_CADENA_JSON_MOCK = "arqspring.mock.componente.escritorio.cadenaJson";
	/**
	 * Path del property que indica si el arquetipo debe usar el componente
	 * comunicaciones.
	 * */

	public static final String COMUNICACIONES_MOCK = "arqspring.mock.componente.comunicaciones";
	/**
	 * Path del property que indica si el arquetipo debe usar el componente xml
	 * */
	public static final String XML_MOCK = "arqspring.mock.componente.xml";
	
	/**
	 * Path del property que indica si el arquetipo debe usar el componente webfocus
	 * */
	public static final String WEBFOCUS_MOCK = "arqspring.mock.componente.webfocus";
	
	/**
	 * Path del property que indica si el arquetipo debe usar el componente business rules
	 * */
	public static final String BUSINESS_RULES_MOCK = "arqspring.mock.componente.businessrules";
	
	//=======================================================CLAVES DEL CABECERA==========================================================================
	/**
	 * Contexto de entrada de datos
	 */
	public static final String DATOS = "DATOS";
	
	/**
	 * Datos de puesto de entrada al contexto
	 */
	public static final String DATOS_PUESTO = "DATOS_PUESTO";
	
	/**
	 * Datos de puesto de entrada al contexto
	 */
	public static final String PAR = "PAR";
	
	/**
	 * Datos de puesto de entrada al contexto
	 */
	public static final String PUESTO_LOGICO = "PUESTO_LOGICO";
	
	/**
	 * Datos de perfil de entrada al contexto
	 */
	public static final String DATOS_PERFIL = "DATOS_PERFIL";

	/**
	 * USUARIO de entrada en el contexto
	 */
	public static final String USUARIO = "USUARIO";

	/**
	 * NOMBRE de entrada en el contexto
	 */
	public static final String NOMBRE = "NOMBRE";

	/**
	 * APELLIDO1 de entrada en el contexto
	 */
	public static final String APELLIDO1 = "APELLIDO1";

	/**
	 * APELLIDO2 de entrada en el contexto
	 */
	public static final String APELLIDO2 = "APELLIDO2";

	/**
	 * DNI de entrada en el contexto
	 */
	public static final String DNI = "DOCUMENTO";

	/**
	 * BANCO de entrada en el contexto
	 */
	public static final String BANCO_OPERATIVO = "BANCOPER";
	
	/**
	 * BANCO de entrada en el contexto
	 */
	public static final String BANCO_FISICO = "BANCPER";

	/**
	 * OFICINA de entrada en el contexto
	 */
	public static final String OFICINA_OPERATIVA = "OFICOPER";
	
	/**
	 * OFICINA de entrada en el contexto
	 */
	public static final String OFICINA_FISICA = "OFICPER";
	

	/**
	 * MATRICULA de entrada en el contexto
	 */
	public static final String MATRICULA = "MATRICULA";

	/**
	 * FUNCION de entrada en el contexto
	 */
	public static final String FUNCION = "FUNCION";
	
	/**
	 * DEPARTAMENTO de entrada en el contexto
	 */
	public static final String DEPARTAMENTO = "DEPARTAMENTO";
	

	/**
	 * PERFIL de entrada en el contexto
	 */
	public static final String PERF = "PERFIL";

	/**
	 * Every constant here with a plain literal value is a compile-time constant, so its text is
	 * copied into each class that uses it when that class is compiled. After changing a value,
	 * recompile those classes or they keep the old text. Like the other header keys in this block,
	 * this key's value is the same as the constant name.
	 */
	public static final String DIVISA_BASE = "DIVISA_BASE";

	/**
	 * Header key for the secondary currency. It is a separate entry from DIVISA_BASE, so both can
	 * be present together.
	 */
	public static final String DIVISA_SECUNDARIA = "DIVISA_SECUNDARIA";

	/**
	 * Header key for the office country. The comparison is on the exact string, so case matters:
	 * "PAIS_OFICINA" and "pais_oficina" are different keys.
	 */
	public static final String PAIS_OFICINA = "PAIS_OFICINA";

	/**
	 * Header key for the language. IDIOMA_ISO below is a different key, so the plain value and the
	 * ISO value do not overwrite each other.
	 */
	public static final String IDIOMA = "IDIOMA";

	/**
	 * Header key for the language in ISO form. It is kept apart from IDIOMA.
	 */
	public static final String IDIOMA_ISO = "IDIOMA_ISO";

	/**
	 * Header key for the session identifier. It is all upper case with no separator, unlike the
	 * "sessionID" segment at the end of SESSION_ID_MOCK, so the two strings are not
	 * interchangeable.
	 */
	public static final String SESSIONID = "SESSIONID";

	/**
	 * Path del property que indica el puesto lógico
	 * */
	public static final String PUESTO_LOGICO_MOCK = "arqspring.mock.mockescritorio.contexto.puesto.puestoLogico";

	/**
	 * Path del property que indica el nombre 
	 * */
	public static final String NOMBRE_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.nombre";
	
	/**
	 * Path del property que indica el primer apellido
	 * */
	public static final String APELLIDO1_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.apellido1";
	
	/**
	 * Path del property que indica el segundo apellido
	 * */
	public static final String APELLIDO2_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.apellido2";
	
	/**
	 * Path del property que indica el DNI
	 * */
	public static final String DNI_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.dni";
	
	/**
	 * Path del property que indica el cargo funcional
	 * */
	public static final String CARGO_FUN_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.cargoFun";
	
	/**
	 * Path del property que indica el centro de coste
	 * */
	public static final String CENTRO_COSTE_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.centroCoste";
	
	/**
	 * Path del property que indica la matrícula
	 * */
	public static final String MATRICULA_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.matricula";
	
	/**
	 * Path del property que indica el banco operativo
	 * */
	public static final String BANCO_OPERATIVO_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.bancoOperativo";
	
	/**
	 * Path del property que indica el banco físico
	 * */
	public static final String BANCO_FISICO_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.bancoFisico";
	
	/**
	 * Path del property que indica la oficina operativa
	 * */
	public static final String OFICINA_OPERATIVA_MOCK ="arqspring.mock.mockescritorio.contexto.perfil.oficinaOperativa";
	/**
	 * Path del property que indica la oficina física
	 * */
	public static final String OFICINA_FISICA_MOCK ="arqspring.mock.mockescritorio.contexto.perfil.oficinaFisica";
	/**

	 * Path del property que indica el país de la oficina
	 */
	public static final String PAIS_OFICINA_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.paisOficina";
	
	/**
	 * Path del property que indica el idioma del usuario
	 */
	public static final String IDIOMA_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.idioma";
	
	/**
	 * Path del property que indica el idioma del usuario en formato ISO
	 */
	public static final String IDIOMA_ISO_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.idiomaIso";

	/**
	 * Path del property que indica la lista de autorizaciones del usuario
	 */
	public static final String LISTA_AUTORIZACIONES_USUARIO_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.listaAutorizaciones";
	
	/**
	 * Path del property que indica la oficina fisica
	 */
	public static final String XTI_OFI_FISICA_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.xtiOfiFisica";
	
	/**
	 * Path del property que indica la oficina operativa
	 */
	public static final String XTI_OFI_OPERATI_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.xtiOfiOperati";
	
	/**
	 * Path del property que indica las propiedades del usuario
	 */
	public static final String PROPIEDADES_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.propiedades";
		
	/**
	 * Path del property que indica la divisa base
	 */
	public static final String DIVISA_BASE_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.divisaBase";
	
	/**
	 * Path del property que indica la divisa secundaria
	 */
	public static final String DIVISA_SECUNDARIA_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.divisaSecundaria";
	
	/**
	 * Path del property que indica la oficina OPPLUS
	 */
	public static final String OFICINA_OPPLUS_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.oficinaOpPlus";

	/**
	 * Path del property que indica el canal llamante
	 */
	public static final String CANAL_LLAMANTE_MOCK = "arqspring.mock.mockescritorio.contexto.canalLlamante";
	
	/**
	 * Path del property que indica el medio de acceso
	 */
	public static final String MEDIO_ACCESO_MOCK = "arqspring.mock.mockescritorio.contexto.medioAcceso";
	
	/**
	 * Path del property que indica el servicio producto
	 */
	public static final String SERVICIO_PRODUCTO_MOCK = "arqspring.mock.mockescritorio.contexto.servicioProducto";
	
	/**
	 * Path del property que indica el código del cliente
	 */
	public static final String CODIGO_CLIENTE_MOCK = "arqspring.mock.mockescritorio.contexto.codigoCliente";
	
	/**
	 * Path del property que indica el tipo de autenticación
	 */
	public static final String TIPO_AUTENTICACION_MOCK = "arqspring.mock.mockescritorio.contexto.tipoAutenticacion";
	
	/**
	 * Path del property que indica el usuario lógico
	 */
	public static final String USUARIO_LOGICO_MOCK = "arqspring.mock.mockescritorio.contexto.datosTecnicos.usuarioLogico";

	/**
	 * Path del property para el header IV-USER 
	 */
	public static final String WEBSEAL_MOCK_IV_USER = "arqspring.mock.mockwebseal.autorizacion.iv-user";	
		
	/**
	 * Path del property para el header IV-PASS 
	 */
	public static final String WEBSEAL_MOCK_IV_PASS = "arqspring.mock.mockwebseal.autorizacion.iv-pass";
	
	/**
	 * Path del property para el header Authorization
	 */
	public static final String WEBSEAL_MOCK_IV_AUTORIZATION = "arqspring.mock.mockwebseal.autorizacion.Authorization";
	
	/**
	 * Path del property para el header IV-CONTRASE
	 */
	public static final String WEBSEAL_MOCK_IV_CONTRASE = "arqspring.mock.mockwebseal.autorizacion.iv-contrase";
	
	/**
	 * Path del property para el header  IV-GROUPS
	 */
	public static final String WEBSEAL_MOCK_IV_GROUPS = "arqspring.mock.mockwebseal.autorizacion.iv-groups";
	//=======================================================CLAVES DEL CONTEXTO==========================================================================
	/**
	 * Clave donde se guarda el {@link Locale} proveniente del usuario.
	 * */
	public static final String LOCALEUSUARIO = "LOCALEUSUARIO";

	/**
	 * Clave donde se guarda en sesion el {@link ContextoInvocacion} creado.
	 * */
	public static final String CONTEXTO = "CONTEXTO";

	/**
	 * Clave donde se guarda en sesion el objeto EscritorioContexto creado.
	 * */
	public static final String ESCITORIOCONTEXT = "ESCITORIOCONTEXT";

	/**
	 * Clave del entorno de despliegue de la aplicación
	 * */
	public static final String ARQSPRING_ENTORNO = "ENTORNO";

	/**
	 * Clave del entorno del servidor
	 * */
	public static final String ARQSPRING_HOSTNAME = "HOSTNAME";
	/**
	 * Clave del cloneId
	 * */
	public static final String ARQSPRING_CLONEID = "cloneId";
	/**
	 * Clave donde se guarda en sesion el {@link DatosPuesto} con los datos
	 * recogidos del puesto.
	 * */
	public static final String PUESTO = "PUESTO";
	/**
	 * Clave donde se guarda en sesion el {@link DatosPerfil} con los datos
	 * recogidos del perfil.
	 * */
	public static final String PERFIL = "PERFIL";
	/**
	 * Clave donde se guarda en sesion si ha sido inicializado previamente.
	 * */
	public static final String INICIALIZADO = "INICIALIZADO";

	/**
	 * Context key "REFERER". It follows the upper case style of the other context keys in this
	 * section.
	 */
	public static final String REFERER = "REFERER";

	/**
	 * Context key for the user context. It is distinct from CONTEXTO, which holds the text
	 * "CONTEXTO".
	 */
	public static final String CONTEXTO_USUARIO = "CONTEXTO_USUARIO";

	/**
	 * Bean names start here. Unlike the context keys, these values are lower camel case and do not
	 * match the constant names; for example, BEAN_AUTENTICACION holds "autenticador".
	 */
	public static final String BEAN_AUTENTICACION = "autenticador";

	/**
	 * Bean name "autorizador".
	 */
	public static final String BEAN_AUTORIZADOR = "autorizador";

	/**
	 * Bean name "perfilador". BEAN_PERFILADOR_DEFECTO below holds a different name, so the two
	 * never clash.
	 */
	public static final String BEAN_PERFILADOR = "perfilador";

	/**
	 * Bean name "perfiladorDefecto". It is distinct from "perfilador" above.
	 */
	public static final String BEAN_PERFILADOR_DEFECTO = "perfiladorDefecto";

	/**
	 * Bean name "inicializadorSeguridad".
	 */
	public static final String BEAN_INICIALIZADOR_SEGURIDAD = "inicializadorSeguridad";

	/**
	 * Name "claseAlmacenamientoContexto". It uses the same lower camel case as the bean names
	 * above, not the upper case of the context keys.
	 */
	public static final String CLASE_CONTEXTO = "claseAlmacenamientoContexto";

	/**
	 * Property key holding the WSDL address of the perfilado service. It shares the "arqspring."
	 * prefix used by the mock property paths.
	 */
	public static final String SERVICIO_PERFILADO_WSDL = "arqspring.servicio.perfiladoUrl.wsdl";

	/**
	 * Bean name "gpoDao".
	 */
	public static final String BEAN_GPO_DAO = "gpoDao";
	
	/**
	 * Bean name "cargaEntradasGpo".
	 */
	public static final String BEAN_CARGA_ENTRADAS_GPO = "cargaEntradasGpo";

	/**
	 * Context key "SESION_LOCAL".
	 */
	public static final String SESION_LOCAL = "SESION_LOCAL";

	/**
	 * Context key "SERVLET". The int codes declared after it run from 0 to 3 and must stay
	 * distinct from one another.
	 */
	public static final String SERVLET = "SERVLET";
	
	/**
	 * 0 is also the value Java gives an int field that has never been assigned, so such a field
	 * reads as this code.
	 */
	public static final int SERVLET_DESCONOCIDO = 0;
	
	/**
	 * Code 1.
	 */
	public static final int SERVLET_SPRING_MVC = 1;
	
	/**
	 * Code 2.
	 */
	public static final int SERVLET_CXF = 2;
	
	/**
	 * Code 3, the highest code declared.
	 */
	public static final int SERVLET_SPRING_HTTPINVOKER = 3;
	
	/**
	 * Parámetro de petición que indica movibilidad.
	 * */
	public static final String PARAM_REQUEST_MOVILIDAD = "arqspring.params.request.movilidad";

	/**
	 * Parámetro de petición que indica canalidad.
	 * */
	public static final String PARAM_REQUEST_CANALIDAD = "arqspring.params.request.canalidad";

	/**
	 * Property key for the default canalidad. GPO_MOVILIDAD_DEFECTO below is its movilidad
	 * counterpart.
	 */
	public static final String GPO_CANALIDAD_DEFECTO = "arqpsring.canalidad.defecto";

	/**
	 * Property key for the default movilidad. It differs from GPO_CANALIDAD_DEFECTO only in its
	 * last segment.
	 */
	public static final String GPO_MOVILIDAD_DEFECTO = "arqpsring.movilidad.defecto";

	/**
	 * Parámetro que indica que se debe usar la canalidad desde el perfil del
	 * usuario.
	 * 
	 * */
	public static final String CONTEXTO_PARAM_CANALIDAD = "canalidad";

	/**
	 * Parámetro que indica que se debe usar la movilidad desde el perfil del
	 * usuario.
	 * 
	 * */
	public static final String CONTEXTO_PARAM_MOVILIDAD = "movilidad";

	/**
	 * Key "idPeticion". It is lower camel case like ARQSPRING_CLONEID ("cloneId"), unlike
	 * ARQSPRING_ENTORNO and ARQSPRING_HOSTNAME, which hold upper case text. It is also the last
	 * segment of ID_PETICION_MOCK.
	 */
	public static final String ARQSPRING_ID_PETICION = "idPeticion";



	/**
	 * Path del property que indica el ID del contacto
	 * */
	public static final String ID_CONTACTO_MOCK = "arqspring.mock.mockescritorio.contexto.datosTecnicos.idContacto";
	
	/**
	 * Path del property que indica identificación del cliente.
	 * */
	public static final String IDENTIFICACION_CLIENTE_MOCK = "arqspring.mock.mockescritorio.contexto.datosTecnicos.identificacionCliente";
	
	/**
	 * Path del property que indica la operación en curso
	 * */
	public static final String ID_OPERACION_MOCK = "arqspring.mock.mockescritorio.contexto.datosTecnicos.idOperacion";
	
	/**
	 * Path del property que indica la petición
	 * */
	public static final String ID_PETICION_MOCK = "arqspring.mock.mockescritorio.contexto.datosTecnicos.idPeticion";
	
	/**
	 * Path del property que indica el tipo de identificación del cliente
	 * */
	public static final String TIPO_IDENTIFICACION_CLIENTE_MOCK = "arqspring.mock.mockescritorio.contexto.datosTecnicos.tipoIdentificacionCliente";
	
	/**
	 * Path del property que indica la UUAA remitente
	 * */
	public static final String UUAA_REMITENTE_MOCK = "arqspring.mock.mockescritorio.contexto.datosTecnicos.UUAARemitente";
	
	/**
	 * Path del property que indica la cabecera HTTP
	 * */
	public static final String CABECERAS_HTTP_MOCK = "arqspring.mock.mockescritorio.contexto.datosTecnicos.cabecerasHttp";
	
	/**
	 * Path del property que indica el tipo de autorización
	 */
	public static final String TIPO_AUTORIZACION_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.tipoAutorizacion";
	
	/**
	 * Path del property que indica el grupo de pertenencia
	 */
	public static final String GRUPO_PERTENENCIA_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.grupoPertenencia";
	
	/**
	 * Path del property que indica el Session ID
	 */
	public static final String SESSION_ID_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.extendido.sessionID";
	
	/**
	 * Path del property que indica el clio
	 */
	public static final String CLIO_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.extendido.clio";
	
	/**
	 * Path del property que indica el terminal contable
	 */
	public static final String TERM_CONTABLE_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.extendido.termContable";
	
	/**
	 * Path del property que indica el terminal lógico
	 */
	public static final String TERM_LOGICO_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.extendido.termLogico";
	
	/**
	 * Path del property que indica los idiomas de coofi
	 */
	public static final String IDIOMAS_COOFI_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.idiomasCoofi";
	
	/**
	 * Path del property que indica la lista de contenidos de nivel
	 */
	public static final String LISTA_CONTENIDOS_NIVEL_MOCK = "arqspring.mock.mockescritorio.contexto.perfil.listaContenidosNivel";

	
	
	/**
	 * Path del property que indica si hay Disponibilidad de Escaneo no valida de Cheques
	 * */
	public static final String DISP_CHEQUES_MOCK = "arqspring.mock.mockescritorio.contexto.puesto.disp.dispCheques";
	
	/**
	 * Path del property que indica si hay Disponibilidad de Escaneo de Documentos Internos.
	 * */
	public static final String DISP_ESCANEO_MOCK = "arqspring.mock.mockescritorio.contexto.puesto.disp.dispEscaneo";
	
	/**
	 * Path del property que indica si hay Dispositivo de Firmas.
	 * */
	public static final String DISP_FIRMAS_MOCK = "arqspring.mock.mockescritorio.contexto.puesto.disp.dispFirmas";
	
	/**
	 * Path del property que indica si hay dispositivo de Escaneo de Talones.
	 * */
	public static final String ESCANER_MOCK = "arqspring.mock.mockescritorio.contexto.puesto.disp.escaner";
	
	/**
	 * Path del property que indica las condiciones para el envío de peticiones de Consulta de Talones.
	 * */
	public static final String IMAGEN_MOCK = "arqspring.mock.mockescritorio.contexto.puesto.disp.imagen";
	
	/**
	 * Path del property que indica el modo de transferencia.
	 * */
	public static final String MODO_TRANSFERENCIA_MOCK = "arqspring.mock.mockescritorio.contexto.puesto.disp.modoTransferencia";
	
	/**
	 * Path del property que indica la ampliación del puesto.
	 * */
	public static final String AMPLIACION_PUESTO_MOCK = "arqspring.mock.mockescritorio.contexto.puesto.info.ampliacionPuesto";
	
	/**
	 * Path del property que indica el banco del puesto físico.
	 * */
	public static final String INFO_BANCO_FISICO_MOCK = "arqspring.mock.mockescritorio.contexto.puesto.info.bancoFisico";

	/**
	 * Path del property que indica el código de la vista del escritorio.
	 * */
	public static final String COD_VISTA_ESCRITORIO_MOCK = "arqspring.mock.mockescritorio.contexto.puesto.info.codVistaEscritorio";
	
	/**
	 * Path del property que indica el controlador.
	 * */
	public static final String CONTROLADOR_MOCK = "arqspring.mock.mockescritorio.contexto.puesto.info.controlador";
		
	/**
	 * Path del property que indica la estación de trabajo.
	 * */
	public static final String ESTACION_TRABAJO_MOCK = "arqspring.mock.mockescritorio.contexto.puesto.info.estacionTrabajo";
	
	/**
	 * Path del property que indica el idioma(alt).
	 * */
	public static final String IDIOMA_ALT_MOCK = "arqspring.mock.mockescritorio.contexto.puesto.info.idiomaAlt";
	
	/**
	 * Path del property que indica el movilidad.
	 * */
	public static final String MOVILIDAD_MOCK = "arqspring.mock.mockescritorio.contexto.puesto.info.movilidad";
	
	/**
	 * Path del property que indica el nombre de la oficina.
	 * */
	public static final String NOMBRE_OFICINA_MOCK = "arqspring.mock.mockescritorio.contexto.puesto.info.nombreOficina";
	
	/**
	 * Path del property que indica la oficina física del puesto.
	 * */
	public static final String INFO_OFICINA_FISICA_MOCK = "arqspring.mock.mockescritorio.contexto.puesto.info.oficinaFisica";
	
	/**
	 * Path del property que indica el puesto físico del escritorio.
	 * */
	public static final String PUESTO_FISICO_ESCRITORIO_MOCK = "arqspring.mock.mockescritorio.contexto.puesto.info.puestoFisicoEscritorio";
	
	/**
	 * Path del property que indica el puesto lógico del escritorio.
	 * */
	public static final String PUESTO_LOGICO_ESCRITORIO_MOCK = "arqspring.mock.mockescritorio.contexto.puesto.info.puestoLogicoEscritorio";
	

	
	/**
	 * Path del property que indica el código operación EDMA.
	 * */
	public static final String COD_OPERACION_MOCK = "arqspring.mock.mockescritorio.contexto.tecnicosArq.edma.codOperacion";
	
	/**
	 * Path del property que indica el UUID edma.
	 * */
	public static final String UUID_MOCK = "arqspring.mock.mockescritorio.contexto.tecnicosArq.edma.UUID";
	
	/**
	 * Path del property que indica la clave del origen.
	 * */
	public static final String CLAVE_MOCK = "arqspring.mock.mockescritorio.contexto.tecnicosArq.origen.clave";
	
	/**
	 * Path del property que indica el ID del origen.
	 * */
	public static final String ID_MOCK = "arqspring.mock.mockescritorio.contexto.tecnicosArq.origen.ID";
	
	/**
	 * Path del property que indica el Origen del origen.
	 * */
	public static final String ORIGEN_MOCK = "arqspring.mock.mockescritorio.contexto.tecnicosArq.origen.origen";
	
	/**
	 * Path del property que indica, la url del origen.
	 * */
	public static final String URL_MOCK = "arqspring.mock.mockescritorio.contexto.tecnicosArq.origen.url";
	
	/**
	 * Path del property que indica el modo del origen.
	 * */
	public static final String MODO_MOCK = "arqspring.mock.mockescritorio.contexto.tecnicosArq.origen.modo";
	
	/**
	 * Path del property que indica el url del escritorio.
	 * */
	public static final String URLESCRITORIO_MOCK = "arqspring.mock.mockescritorio.contexto.tecnicosArq.origen.urlEscritorio";
	
	/**
	 * Path del property que indica el ID del escritorio.
	 * */
	public static final String IDESCRITORIO_MOCK = "arqspring.mock.mockescritorio.contexto.tecnicosArq.origen.IDEscritorio";

	
	
	/**
	 * Path del property que indica la autorización de la transacción.
	 * */
	public static final String AUTORIZACION_MOCK = "arqspring.mock.mockescritorio.contexto.transacciones.autorizacion";
	
	/**
	 * Path del property que indica el banco de operativa de la transacción.
	 * */
	public static final String BANCO_MOCK = "arqspring.mock.mockescritorio.contexto.transacciones.banco";
	
	/**
	 * Path del property que indica el modo de proceso de la operativa.
	 * */
	public static final String MODO_PROCESO_MOCK = "arqspring.mock.mockescritorio.contexto.transacciones.modoProceso";
	
	/**
	 * Path del property que indica la oficina de operativa de la transacción.
	 * */
	public static final String OFICINA_MOCK = "arqspring.mock.mockescritorio.contexto.transacciones.oficina";
	
	/**
	 * Path del property que indica el origen físico de operativa.
	 * */
	public static final String ORIGEN_FISICO_MOCK = "arqspring.mock.mockescritorio.contexto.transacciones.origenFisico";
	
	/**
	 * Path del property que indica el secuencial de la operativa.
	 * */
	public static final String SECUENCIA_MOCK = "arqspring.mock.mockescritorio.contexto.transacciones.secuencia";
	
	/**
	 * Path del property que indica la versión de autorización.
	 * */
	public static final String VERSION_AUTORIZACION_MOCK = "arqspring.mock.mockescritorio.contexto.transacciones.versionAutorizacion";
	
		
	/**
	 * Property que indica si está activa la interoperabilidad del contexto
	 * (arquitectura)
	 */
	public static final String INTEROPERABILIDAD_CONTEXT_PROPERTY_ARC =  "arqspring.interop.context.active.arc";	
	
	/**
	 * Property que indica si está activa la interoperabilidad del contexto
	 * (aplicación)
	 */
	public static final String INTEROPERABILIDAD_CONTEXT_PROPERTY_APP =  "arqspring.interop.context.active";
	
	/**
	 * Property que indica si está activa la interoperabilidad del contexto
	 * con servicios Nacar (arquitectura)
	 */
	public static final String INTEROPERABILIDAD_NACAR_CONTEXT_PROPERTY_ARC =  "arqspring.interop.context.serviciosNacar.active.arc";	
	
	/**
	 * Property que indica si está activa la interoperabilidad del contexto
	 * con servicios Nacar (aplicación)
	 */
	public static final String INTEROPERABILIDAD_NACAR_CONTEXT_PROPERTY_APP =  "arqspring.interop.context.serviciosNacar.active";
	
	/**
	 * Property que indica si el formato de las cabeceras enviadas por el contexto debe llevar en body las cadenas serializadas en xml, u opcionalmente, se desea que tengan formato <param> </param>
	 */
	public static final String INTEROPERABILIDAD_CONTEXT_SERIALIZE_PROPERTY_APP =  "arqspring.interop.contexto.cabecera.serializar";	
	
	/**
	 * Property que indica si el formato de las cabeceras enviadas por el contexto debe llevar en body las cadenas serializadas en xml, u opcionalmente, se desea que tengan formato <param> </param>
	 */
	public static final String INTEROPERABILIDAD_CONTEXT_SERIALIZE_PROPERTY_ARC =  "arqspring.interop.contexto.cabecera.serializar.arc";	
	
	/**
	 * Excluir secciones del contexto
	 * 
	 */
	public static final String INTEROPERABILIDAD_CONTEXT_EXCLUDE_PROPERTY =  "arqspring.interop.contexto.cabecera.exclude.section";
	
	/**
	 * Two-digit string with a leading zero. As text, "02" and "2" are different values. It must
	 * also stay different from TIPO_CONTENIDO ("01"), which its own comment gives as the
	 * autorizativo value.
	 */
	public static final String TIPO_CONTENIDO_NIVEL = "02";
	/**
	 * Valor tipo contenido si es autorizativo
	 */
	public static final String TIPO_CONTENIDO = "01";	
	
	/**
	 * Propiedades de envío del Contexto en la cabecera
	 */
	public static final String ENVIO_AUTORIZACIONES =  "arqspring.contexto.cabecera.envio.autorizaciones";
	
	/**
	 * Propiedades de envío y recepción del Contexto en la cabecera
	 */
	public static final String ENVIO_CONTENIDONIVEL =  "arqspring.interop.contexto.cabecera.envio.contenidoNivel";	
	
	/**
	 * Clave del origen de la taglib
	 * */
	public static final String ORIGEN_TAGLIB = "ORIGEN_TL";
	
	/**
	 * Key "LOCALE". It is distinct from LOCALEUSUARIO, which holds "LOCALEUSUARIO".
	 */
	public static final String LOCALE="LOCALE";
	
	/**
	 * The pb_ keys mirror the unprefixed keys further down with "pb_" in front. For example,
	 * COD_FORMATOFECHA "cod_ffecha" becomes "pb_cod_ffecha".
	 */
	public static final String PB_COD_FORMATOFECHA="pb_cod_ffecha";
	public static final String PB_COD_FORMATOIMPORTE="pb_cod_fimporte";
	/**
	 * This key does not follow the pattern exactly. COD_HUSOHORA is "cod_husohora", but this key
	 * drops the "cod_" part and becomes "pb_husohora".
	 */
	public static final String PB_HUSOHORA="pb_husohora";
	/**
	 * Unlike the three keys above, this one has no unprefixed counterpart below.
	 */
	public static final String PB_URL="pb_url";
	
	/**
	 * Unprefixed counterparts of the pb_ keys above. They are paired by constant name, e.g.
	 * COD_FORMATOIMPORTE with PB_COD_FORMATOIMPORTE.
	 */
	public static final String COD_FORMATOFECHA="cod_ffecha";
	public static final String COD_FORMATOIMPORTE="cod_fimporte";
	public static final String COD_HUSOHORA="cod_husohora";
	
	/**
	 * Metadato código de empresa autenticacion
	 */
	public static final String WEBSEAL_MOCK_NC_IV_COD_EMP = "iv-cod_emp";	
	
	/**
	 * Metadato identificador de sesión autenticacion
	 */
	public static final String WEBSEAL_MOCK_NC_IV_SESION_AST = "iv-id_sesion_ast";
	
	/**
	 * Metadato canal autenticacion
	 */
	public static final String WEBSEAL_MOCK_NC_IV_COD_CANAL = "iv-cod_canal";	 
	
	/**
	 * Metadato origen autenticacion
	 */
	public static final String WEBSEAL_MOCK_NC_IV_ORIGEN = "iv-origen";
	
	/**
	 * Metadato código de banco
	 */
	public static final String WEBSEAL_MOCK_NC_IV_COD_BAN = "iv-cod_ban_int";
	
	/**
	 * Metadato identificador único
	 */
	public static final String WEBSEAL_MOCK_NC_IV_IDUNICO = "iv-idunico";
	
	/**
	 * Metadato codigo de usuario
	 */
	public static final String WEBSEAL_MOCK_NC_IV_COD_USU = "iv-cod_usu";
		

    /**
     * Lower case and hyphenated like the WEBSEAL_MOCK_NC keys above, but without MOCK in the
     * constant name.
     */
    public static final String WEBSEAL_NC_IV_CCLIENT = "iv-cclien";
	
	/**
	 * "iv-user" is also the last segment of the WEBSEAL_MOCK_IV_USER property path,
	 * "arqspring.mock.mockwebseal.autorizacion.iv-user".
	 */
	public static final String WEBSEAL_NC_IV_USER = "iv-user";
	
	/**
	 * This key and the two after it have no "iv-" prefix. They hold "metodoAcceso", "pais" and
	 * "entidad".
	 */
	public static final String WEBSEAL_NC_METODO_ACCESO = "metodoAcceso";
	public static final String WEBSEAL_NC_PAIS = "pais";
	public static final String WEBSEAL_NC_ENTIDAD = "entidad";
	
	
	/**
	 * This is not a compile-time constant. Its value is built when the class is initialised, from
	 * the class's fully qualified name followed by ".BUSINESS_SERVICE_APPLICATION_CONTEXT_LIST".
	 * Because classes that use it read the value at run time instead of holding a copy, moving or
	 * renaming this class changes the key everywhere at once. The class-name prefix keeps it apart
	 * from short keys such as "CONTEXTO".
	 */
	public static final String BUSINESS_SERVICE_APPLICATION_CONTEXT_LIST_ATTRIBUTE = ConstantesContexto.class.getName()+".BUSINESS_SERVICE_APPLICATION_CONTEXT_LIST";
    
	

}
