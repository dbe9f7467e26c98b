package com.rensatec.jee.arq.spring.core.servicing.context.imc.db;

import com.rensatec.jee.arq.spring.core.servicing.imc.db.Tqsrvusu;
import com.rensatec.jee.arq.spring.core.servicing.imc.db.TqsrvusuPK;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.lob.DefaultLobHandler;

/**
 * Row mapper used to deal with TQSRVUSU table.
 */
public class UserRowMapper implements RowMapper<Tqsrvusu> {

    /**
     * The default LOB handler to use to deal with LOBs.
     */
    private DefaultLobHandler defaultLobHandler;
    /**
     * Logging mechanism.
     */
    private static final Log LOG = LogFactory.getLog(UserRowMapper.class);

    /**
     * Set the default LOB handler to use to deal with LOBs.
     *
     * @param defaultLobHandler the default LOB handler to use to deal with LOBs.
     */
    public void setDefaultLobHandler(final DefaultLobHandler defaultLobHandler) {
        this.defaultLobHandler = defaultLobHandler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Tqsrvusu mapRow(ResultSet rs, int rowNum) throws SQLException {
        // Builds one user row from the current row, keyed by COD_IDLOGIN and COD_AAP.
        Tqsrvusu tqsrvusu = new Tqsrvusu();
        TqsrvusuPK key = new TqsrvusuPK(rs.getString("COD_IDLOGIN"), rs.getString("COD_AAP"));
        tqsrvusu.setId(key);

        tqsrvusu.setCodVrsn(rs.getBigDecimal("COD_VRSN"));
        tqsrvusu.setDesDialogo(rs.getString("DES_DIALOGO"));
        tqsrvusu.setTimUmod(rs.getDate("AUD_UMOD"));

        //Obtener el BLOB como una matriz de bytes
        final byte[] bytes = this.defaultLobHandler.getBlobAsBytes(rs, "DES_CTXUSU");

        //Convertir el ByteArrayInputStream a un objeto JAVA
        final ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        // DES_CTXUSU holds a Java-serialized object, and its class must be on the classpath to
        // read it back.
        ObjectInput in = null;
        Object o = null;
        try {
            in = new ObjectInputStream(bis);
            o = in.readObject();
        } catch (final ClassNotFoundException e) {
            // Either failure is logged and rethrown as SQLException, so a partly filled user row
            // is never returned.
            LOG.error(e);
            throw new SQLException(e);
        } catch (final IOException e) {
            LOG.error(e);
            throw new SQLException(e);
        }
        tqsrvusu.setDesUsu(o);
        return tqsrvusu;
    }
}
