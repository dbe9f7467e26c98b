package com.rensatec.jee.arq.spring.core.accesoADatos;

/**
 * Enumerado que contiene la información para manejar los principales
 * Drivers de base de datos.
 *
 */
public enum DriversBaseDatos {

    /**
     * Constant names are the suffixes of the credential keys in the properties file, so renaming
     * one changes which key is read.
     */
    MYSQL,
    DB2,
    ORACLE,
    SYBASE,
    POSTGRESQL,
    NO_DRIVER;

    /**
     * Método que resuelve el driver por su nombre.
     * @param driver nombre de la clase del driver
     * @return el driver correspondiente, o NO_DRIVER si no se reconoce
     */
    public static DriversBaseDatos resolverDriver(String driver)
    {
        // Matching is exact and case-sensitive. Null or any other name gives NO_DRIVER.
        if ("com.mysql.jdbc.Driver".equals(driver)) {
            return MYSQL;
        } else if ("com.ibm.db2.jcc.DB2Driver".equals(driver )) {
            return DB2;
        } else if ("oracle.jdbc.OracleDriver".equals(driver)) {
            return ORACLE;
        } else if ("com.sybase.jdbc3.jdbc.SybDriver".equals(driver)) {
            return SYBASE;
        } else if ("org.postgresql.Driver".equals(driver)) {
            return POSTGRESQL;
        } else {
            return NO_DRIVER;
        }
    }
}
