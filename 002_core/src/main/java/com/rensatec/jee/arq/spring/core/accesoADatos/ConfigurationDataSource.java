package com.rensatec.jee.arq.spring.core.accesoADatos;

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
 *
 * Este código actúa sobre el objeto DataSource y sobreescribe el método getConnection del superior,
 * de forma que, si no se utiliza un JNDI, la conexión se obtiene del propio BasicDataSource.
 *
 * Los atributos de la clase son:
 * - <strong>entorno</strong>: Atributo establecido en la configuración,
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
public class ConfigurationDataSource extends BasicDataSource {

    // Nombre de propiedades del fichero
    private static final String CONSTANTE_USUARIO = "VAR.USUARIO_BD_";
    private static final String CONSTANTE_PASSWORD = "VAR.PASSWORD_BD_";

    private  Boolean credencialesInicializadas = false;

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

    /**
     * This is the path of the credentials properties file. It is read only when entorno is set and
     * credentials are not yet initialized.
     */
    private String rutaFichero;
	/**
	 * Unlike ArqSpringDataSource, entorno is injected rather than read from the ENTORNO system
	 * property, and only its nullness matters.
	 */
	private String entorno;

	public void setEntorno(String entorno) {
        this.entorno = entorno;
    }
	public void setRutaFichero(String rutaFichero) {
	    this.rutaFichero= rutaFichero;
	}


    /**
     * Nombre JNDI del Datasource definido en el contenedor.
     * Esta propiedad vale null o vacía si el datasource
     * está definido fuera del contenedor.
     */
    public void setJndiDataSource(String jndiDataSource) {
        // Blank or whitespace-only names become null, which sends getConnection to the local pool.
        if (jndiDataSource != null && "".equals(jndiDataSource.trim()))
        {
            this.jndiDataSource = null; // forzamos a nulo si la propiedad está vacia
        }
        else
        {
            this.jndiDataSource = jndiDataSource;
        }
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

        // The JNDI path needs both entorno and a JNDI name. If either is null, the local pool is
        // used.
        if (entorno == null || jndiDataSource == null)
        {
            conexion = createDataSource().getConnection();
        }
        else
        {
            // Se ha definido una propiedad jndiDataSource
            if (!usarUsuarioYPasswordConfig)
            {
                // No se está usando la excepción usarUsuarioYPasswordConfig
                if (!credencialesInicializadas)
                {
                	// Lectura del fichero de propiedades
	                Map<String,String> propiedades = obtenerPropiedades(obtenerDriverBaseDatos());
	                if (propiedades!=null)
	                {
	                    if (propiedades.get(CONSTANTE_USUARIO) != null)
	                    {
	                        setUsername(propiedades.get(CONSTANTE_USUARIO));
	                    }
	                    if (propiedades.get(CONSTANTE_PASSWORD) != null)
	                    {
	                        setPassword(obtenerContrasena(propiedades.get(CONSTANTE_PASSWORD)));
	                    }
	                }
	                // This is set even when propiedades is null, so a failed read or NO_DRIVER is
	                // never retried and the configured credentials stay in use.
	                credencialesInicializadas = true;
                }
            }
            // En cualquiera de los casos se obtiene la conexión de JNDI
	        try {
                // The JNDI DataSource is stored in the inherited dataSource field, so the lookup
                // runs once per instance.
                if (dataSource == null) {
                    dataSource = (DataSource) new InitialContext().lookup(jndiDataSource);
                }
                // Credentials are passed explicitly: from the file, or from configuration when
                // usarUsuarioYPasswordConfig is TRUE.
                conexion = dataSource.getConnection(username, password);
	        } catch (NamingException e) {
                // The NamingException is wrapped so callers only see SQLException.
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
        // driverClassName is the field inherited from BasicDataSource. The driver class configured
        // for the pool also selects which credential keys are read.
        return DriversBaseDatos.resolverDriver(driverClassName);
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
                    Properties propiedadesFichero = new Properties();
                    fis = new FileInputStream(new File(rutaFichero));
                    propiedadesFichero.load(fis);
                    if (!driver.equals(DriversBaseDatos.NO_DRIVER))
                    {
	                    // MYSQL is not listed here, so it gets a map with null user and password,
	                    // which getConnection ignores, keeping the configured credentials.
	                    if (driver.equals(DriversBaseDatos.ORACLE)
	                            || driver.equals(DriversBaseDatos.DB2)
	                            || driver.equals(DriversBaseDatos.SYBASE)
	                            || driver.equals(DriversBaseDatos.POSTGRESQL))
	                    {
	                        // Obtenemos las propiedades para Oracle, DB2, Sybase o PostgreSQL
	                        usuarioRecuperado = propiedadesFichero.getProperty(CONSTANTE_USUARIO + driver.name());
	                        // For DB2 the keys read are VAR.USUARIO_BD_DB2 and
	                        // VAR.PASSWORD_BD_DB2.
	                        passwordRecuperado = propiedadesFichero.getProperty(CONSTANTE_PASSWORD + driver.name());
	                    }
	
	                    // Metemos las properties en un objeto
	                    propiedades = new HashMap<String,String>();
	                    // The map is keyed by the bare prefixes that getConnection reads.
	                    propiedades.put(CONSTANTE_USUARIO, usuarioRecuperado);
	                    propiedades.put(CONSTANTE_PASSWORD, passwordRecuperado);
	                return propiedades;
                    }
            }
        }
        catch (IOException e)
        {
            // A missing or unreadable file gives null, and the existing credentials are kept.
            propiedades = null;
        }
        finally{
            if (fis!=null)
            {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return propiedades;
    }
   
}
