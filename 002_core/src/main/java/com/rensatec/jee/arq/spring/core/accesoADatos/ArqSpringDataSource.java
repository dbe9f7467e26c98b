package com.rensatec.jee.arq.spring.core.accesoADatos;

import com.rensatec.jee.arq.spring.core.log.I18nLog;
import com.rensatec.jee.arq.spring.core.log.I18nLogFactory;
import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * Esta clase implementa el tratamiento de credenciales de base de datos mediante un fichero
 * de propiedades.
 *
 * Este código actúa sobre el objeto DataSource y sobreescribe el método getConnection del superior,
 * de forma que, si no se utiliza un JNDI, la conexión se obtiene del propio BasicDataSource.
 *
 * Los atributos de la clase son:
 * - <strong>entorno</strong>: Atributo definido como la variable de sistema <em>ENTORNO</em>,
 * que indica en qué entorno de ejecución se encuentra el sistema.
 * - <strong>jndiDataSource</strong>: Atributo definido en la configuración para indicar que
 * el DataSource no se define en el propio XML de Spring, si no que en realidad es remoto, esto
 * supone en realidad que este DataSource es una instanciación que otorga el propio servidor
 * de aplicaciones, mediante un servicio JNDI en concreto.
 * - <strong>usarUsuarioYPasswordConfig</strong>: Implementación de una excepción de facto, si
 * se establece en el código de configuración que se desea forzar el uso del usuario y del password
 * establecido en el código, pese a que la configuración se haya definido a través de un JNDI.
 *
 */
public class ArqSpringDataSource extends BasicDataSource {

    /**
     * This is set to true after the first attempt to read the file, whether or not credentials
     * were found. The file is read at most once per instance, and a failed read is not retried.
     */
    private  Boolean credencialesInicializadas = false;

    /**
     * Log de la entidad para la clase de acceso a datos.
     */
    private static final I18nLog LOG = I18nLogFactory.getLogI18n(
            ArqSpringDataSource.class,
            "META-INF/arq-spring/i18n/general/mensajesGeneral");

    /**
     * Entorno de ejecución
     */
    private String entorno = System.getProperty("ENTORNO");

    /**
     * Si se utiliza un JNDI
     */
    private String jndiDataSource = null;		// Por defecto no utilizamos JNDI

    /**
     * Excepción que fuerza la lectura del usuario y
     * password de la configuración.
     * FALSE si no se necesita excepción.
     * TRUE para forzar la lectura de las credenciales de la configuración.
     */
    private Boolean usarUsuarioYPasswordConfig = false;

    // Nombre de propiedades del fichero
    private static final String CONSTANTE_USUARIO = "VAR.USUARIO_BD_";
    private static final String CONSTANTE_PASSWORD = "VAR.PASSWORD_BD_";


    /**
     * Componente de acceso a la configuración
     */
	ConfigurationManager configurationManager;


    /**
     * @return the configurationManager
     */
    public ConfigurationManager getConfigurationManager() {
		return configurationManager;
	}

	/**
	 * @param configurationManager the configurationManager to set
	 */
	public void setConfigurationManager(ConfigurationManager configurationManager) {
		this.configurationManager = configurationManager;
	}

	/**
     * Nombre JNDI del Datasource definido en el contenedor.
     * Esta propiedad vale null o vacía si el datasource
     * está definido fuera del contenedor.
     */
    public void setJndiDataSource(String jndiDataSource) {
        // A blank or whitespace-only name becomes null, so getConnection uses the local pool. A
        // null argument stays null.
        if (jndiDataSource != null && "".equals(jndiDataSource.trim()))
        {
            this.jndiDataSource = null; // forzamos a nulo si la propiedad está vacia
        }
        else
        {
            this.jndiDataSource = jndiDataSource;
        }
        // This logs the argument as received, not the normalized value.
        LOG.info("ArqSpringDataSource.setJndiDataSource.jndiDataSource", jndiDataSource);
    }

    /**
     * Establece el forzado de credenciales desde el sistema de configuración.
     * @param usarUsuarioYPasswordConfig TRUE para usar el usuario y password de la configuración
     */
    public void setUsarUsuarioYPasswordConfig(Boolean usarUsuarioYPasswordConfig) {
        // A null value would make the unboxing in getConnection throw NullPointerException.
        this.usarUsuarioYPasswordConfig = usarUsuarioYPasswordConfig;
    }


    /**
     * Sobrescribe el getConnection de BasicDataSource.
     *
     * Si el entorno y la propiedad jndiDataSource están definidos, la
     * conexión se obtiene del DataSource JNDI. En caso contrario, se
     * obtiene del propio BasicDataSource.
     *
     * @see javax.sql.DataSource#getConnection()
     */
    @Override
    public Connection getConnection() throws SQLException {
        Connection conexion = null;

        // The JNDI path needs both the ENTORNO system property and a JNDI name. If either is
        // missing, the pool that BasicDataSource builds from its own properties is used.
        if (entorno == null || jndiDataSource == null)
        {
            LOG.debug("ArqSpringDataSource.getConnection.jndiDataSourceNull");
            conexion = createDataSource().getConnection();
        }
        else
        {
            LOG.debug("ArqSpringDataSource.getConnection.jndiDataSourceNotNull");
            // Se ha definido una propiedad jndiDataSource
            if (!usarUsuarioYPasswordConfig)
            {
                // No se está usando la excepción usarUsuarioYPasswordConfig
                if (!credencialesInicializadas)
                {
                	// Lectura del fichero de propiedades
	                LOG.debug("ArqSpringDataSource.getConnection.configuraDatasourceSimpleConf");
	                Map<String,String> propiedades = obtenerPropiedades(obtenerDriverBaseDatos());
	                if (propiedades!=null)
	                {
		                LOG.debug("ArqSpringDataSource.getConnection.propiedadesNotNull");
		                if (propiedades.get(CONSTANTE_USUARIO) != null)
		                {
		                    setUsername(propiedades.get(CONSTANTE_USUARIO));
		                }
		                if (propiedades.get(CONSTANTE_PASSWORD) != null)
		                {
		                    setPassword(obtenerContrasena(propiedades.get(CONSTANTE_PASSWORD)));
		                }
	                }
	                else
	                {
		                LOG.debug("ArqSpringDataSource.getConnection.propiedadesNull");
	                }
	                // This is marked even when propiedades is null, so a missing file or NO_DRIVER
	                // leaves username and password as configured for the rest of the instance's
	                // life.
	                credencialesInicializadas = true;
                }

            }
            else
            {
                LOG.debug("ArqSpringDataSource.getConnection.configuraDatasourceMultipleConf");
                // se usan el usuario y password de la configuración
            }

            // En cualquiera de los casos se obtiene la conexión de JNDI

	            try {
	                // The JNDI DataSource is stored in the dataSource field inherited from
	                // BasicDataSource. The lookup therefore runs only once per instance, and later
	                // calls reuse the stored DataSource.
	                if (dataSource == null) {
	                    dataSource = (DataSource) new InitialContext().lookup(jndiDataSource);
	                }
	                LOG.debug("ArqSpringDataSource.getConnection.getConnection");
	                // Credentials are always passed explicitly. They come from the file, or from
	                // configuration when usarUsuarioYPasswordConfig is TRUE. If neither set them,
	                // nulls are passed.
	                conexion = dataSource.getConnection(username, password);
	            }
	            catch (NamingException e) {
	                LOG.error("ArqSpringDataSource.getConnection.NamingException", e);
	                // The NamingException is wrapped so callers only handle SQLException, as
	                // DataSource declares.
	                throw new SQLException(e);
	            }

        }


        return conexion;
    }
    /**
     * Devuelve la clave leída del fichero sin transformarla.
     *
     * @param contrasenaOfuscada clave leída del fichero
     * @return la clave a usar en la conexión
     */
    private String obtenerContrasena(String contrasenaOfuscada) {
        // The argument is returned unchanged, and null stays null.
        return contrasenaOfuscada;
    }


    /**
     * Este método obtiene el enumerado de driver de base de datos
     * gracias al nombre del driver.
     * @return el driver resuelto
     */
    private DriversBaseDatos obtenerDriverBaseDatos()
    {
        DriversBaseDatos driver = null;

        LOG.debug("ArqSpringDataSource.driverBaseDeDatos.database.driverClassName", configurationManager.getProperty("database.driverClassName"));
        // The driver is resolved from database.service.arq.driverClassName. An unknown or absent
        // class name gives NO_DRIVER, and obtenerPropiedades then returns null.
        driver = DriversBaseDatos.resolverDriver(configurationManager.getProperty("database.service.arq.driverClassName"));
        LOG.debug("ArqSpringDataSource.driverBaseDeDatos.result", driver);

        return driver;
    }

    /**
     * Este método obtendrá un objeto propiedades con usuario y contraseña
     * del fichero de propiedades
     * @return mapa con usuario y contraseña, o null si no se pudieron obtener
     */
    private Map<String,String> obtenerPropiedades(DriversBaseDatos driver) {
        Map<String,String> propiedades = null;
        FileInputStream fis = null;

        try
        {

            if (entorno != null)
            {
                    String usuarioRecuperado = null;
                    String passwordRecuperado = null;
                    String rutaFichero = configurationManager.getProperty("database.file.path");
                    Properties propiedadesFichero = new Properties();
                    LOG.debug("ArqSpringDataSource.obtenerPropiedades.rutaFichero", rutaFichero);
                    fis = new FileInputStream(new File(rutaFichero));
                    propiedadesFichero.load(fis);

                    // NO_DRIVER logs an error and falls through to return null.
                    if (!driver.equals(DriversBaseDatos.NO_DRIVER))
                    {
		                    // MYSQL is not in this list. For it the map is still returned, with
		                    // null user and password, and getConnection then keeps the configured ones.
		                    if (driver.equals(DriversBaseDatos.ORACLE)
		                            || driver.equals(DriversBaseDatos.DB2)
		                            || driver.equals(DriversBaseDatos.SYBASE)
		                            || driver.equals(DriversBaseDatos.POSTGRESQL))
		                    {
		                        // Obtenemos las propiedades para Oracle, DB2, Sybase o PostgreSQL
		                        usuarioRecuperado = propiedadesFichero.getProperty(CONSTANTE_USUARIO + driver.name());
		                        // For ORACLE the keys read are VAR.USUARIO_BD_ORACLE and
		                        // VAR.PASSWORD_BD_ORACLE: the prefix plus the enum name.
		                        passwordRecuperado = propiedadesFichero.getProperty(CONSTANTE_PASSWORD + driver.name());
		                        LOG.debug("ArqSpringDataSource.obtenerPropiedades.datosRecuperados");
		                    }
		
		                    // Metemos las properties en un objeto
		                    propiedades = new HashMap<String,String>();
		                    // The map is keyed by the bare prefixes, which is what getConnection
		                    // reads.
		                    propiedades.put(CONSTANTE_USUARIO, usuarioRecuperado);
		                    propiedades.put(CONSTANTE_PASSWORD, passwordRecuperado);
		                return propiedades;
                    }
                    else
                    {
                    	LOG.error("ArqSpringDataSource.obtenerPropiedades.noDriver");
                    }
            }
        }
        catch (IOException e)
        {
            LOG.debug("ArqSpringDataSource.IOException", e);
            // A missing or unreadable file gives null, and the existing credentials are kept.
            propiedades = null;
        }
        finally{
            // The stream is closed whether or not loading succeeded. A failure on close is only
            // logged.
            if (fis!=null)
            {
                try {
                    fis.close();
                } catch (IOException e) {
                    LOG.debug("ArqSpringDataSource.IOException", e);
                }
            }
        }

        return propiedades;
    }


}
