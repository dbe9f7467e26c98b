/*
 * Stores, loads and deletes serialized backend contexts under a key made of the user, or "*" for
 * shared contexts, joined directly to the AAP name. Outside mock mode, persist writes the TQSRVCTX
 * row through the DAO and then puts the context into the "context" distributed cache. Load reads
 * that cache first, falls back to the DAO on a miss and refills the cache when a row is found. In
 * mock mode, checked on every call, the three operations use only the in-memory synchronized map
 * and touch neither cache nor DAO. The configuration manager, cache and DAO must be injected
 * before the first call.
 */
package com.rensatec.jee.arq.spring.core.servicing.context.persister.db;

import com.rensatec.jee.arq.spring.core.cache.IArqSpringDistributedCache;
import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;
import com.rensatec.jee.arq.spring.core.servicing.context.BackendContextPersister;
import com.rensatec.jee.arq.spring.core.servicing.context.ContextIdentifier;
import com.rensatec.jee.arq.spring.core.servicing.context.SerializedBackendContext;
import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of {@link com.rensatec.jee.arq.spring.core.servicing.context.BackendContextPersister} with cache and database support. This implementation stores the serialized
 * backend contexts in a distributed cache and persists them to the TQSRVCTX table through {@link IContextDao}. In mock mode the contexts are kept in an in-memory map.
 */
public class CachedDataBaseBackendContextPersister implements BackendContextPersister {

    /**
     * Logger.
     */
    private static final Log LOG = LogFactory.getLog(CachedDataBaseBackendContextPersister.class);
    /**
     * Mock mode property.
     */
    private static final String CONFIGURATION_PROPERTY_MOCK = "servicing.security.mock";
    /**
     * Name of the cache to use.
     */
    private static final String ARCHITECTURE_CONTEXT_CACHE_NAME = "context";
    /**
     * Map that stores the contexts in mock mode.
     */
    private Map<String, SerializedBackendContext> mockContextMap = Collections.synchronizedMap(new HashMap<String, SerializedBackendContext>());
    /**
     * {@link ConfigurationManager} used to detect mock mode.
     */
    private ConfigurationManager configurationManager;
    /**
     * Distributed Cache {@link IArqSpringDistributedCache}
     */
    private IArqSpringDistributedCache distributedCache;
    /**
     * {@link IContextDao}
     */
    private IContextDao contextDao;

    /**
     * Set the {@link ConfigurationManager} used to detect mock mode.
     *
     * @param configurationManager the configurationManager to set
     */
    public void setConfigurationManager(final ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    /**
     * Set the distributed cache
     *
     * @param distributedCache
     */
    public void setDistributedCache(IArqSpringDistributedCache distributedCache) {
        this.distributedCache = distributedCache;
    }

    /**
     * Set the {@link IContextDao}
     *
     * @param contextDao
     */
    public void setContextDao(IContextDao contextDao) {
        this.contextDao = contextDao;
    }

    /**
     * Check if mock mode must be used.
     *
     * @return true if mock mode must be used, false otherwise.
     */
    private boolean isMock() {
        // Evaluated per call, so each operation picks its branch independently; an absent property
        // means real mode.
        return this.configurationManager.getBooleanProperty(CONFIGURATION_PROPERTY_MOCK, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void persist(final SerializedBackendContext serializedBackendContext) {
        // Checks if the framework is running in mock mode
        if (this.isMock()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Persisting serialized backend context (mock mode): " + serializedBackendContext);
            }
            // Shared contexts are filed under "*", so all users of one AAP share a single entry,
            // e.g. user "U1", AAP "APP" gives key "U1APP" when private and "*APP" when shared.
            final String actualUser = serializedBackendContext.isShared() ? "*" : serializedBackendContext.getUser();
            final String aap = serializedBackendContext.getAap();
            final String mapKey = actualUser + aap;
            // Store in map
            this.mockContextMap.put(mapKey, serializedBackendContext);
            if (LOG.isDebugEnabled()) {
                LOG.debug("Serialized backend context persisted");
            }
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Persisting serialized backend context: " + serializedBackendContext);
            }
            // Start time for the elapsed-time debug message logged at the end of the method.
            final long initTime = System.currentTimeMillis();
            // Get user and AAP
            final String actualUser = serializedBackendContext.isShared() ? "*" : serializedBackendContext.getUser();
            final String aap = serializedBackendContext.getAap();
            // Check mandatory values
            if (actualUser == null) {
                LOG.warn("missing TSEC");
                return;
            }
            // Database beans
            final TqsrvctxPK databaseContextPk = new TqsrvctxPK(actualUser, aap);
            final Tqsrvctx databaseContext = new Tqsrvctx();
            // The context identifier is stored as its numeric code, which load turns back into an
            // identifier with ContextIdentifier.fromCode.
            databaseContext.setCodVrsn(BigDecimal.valueOf(serializedBackendContext.getId().getCode()));
            databaseContext.setDesDialogo(null);
            databaseContext.setTimUmod(Calendar.getInstance().getTime());
            // The serialized text is stored as UTF-8 bytes, matching the UTF-8 decoding done in
            // load.
            databaseContext.setDesCtx(serializedBackendContext.getSerializedContext().getBytes(StandardCharsets.UTF_8));
            databaseContext.setId(databaseContextPk);
            // Check if context exists in database
            final Tqsrvctx existingDatabaseContext = contextDao.findContextByKey(databaseContextPk);
            // Context exists in database
            if (existingDatabaseContext != null) {
                // Shared context
                if ("*".equals(actualUser)) {
                    // check for last update
                    Date lastModification = existingDatabaseContext.getTimUmod();
                    // A row without a modification time is treated as modified now, which makes
                    // the staleness test below fail, so such a shared row is not rewritten.
                    if (lastModification == null) {
                        lastModification = new Date();
                    }
                    Calendar c_lastModification = Calendar.getInstance();
                    c_lastModification.setTime(lastModification);
                    Calendar c_yesterday = Calendar.getInstance();
                    c_yesterday.add(Calendar.DAY_OF_YEAR, -1);
                    // A shared row is rewritten only if it was last modified on yesterday's
                    // calendar day or earlier. Example: today is day 100, so yesterday is day 99;
                    // a row from day 99 is updated, while a row from day 100 is left as is. Across
                    // new year, a row from 31 December compared on 1 January has the same year as
                    // yesterday and the same day number, so it is updated.
                    if (c_lastModification.get(Calendar.YEAR) < c_yesterday.get(Calendar.YEAR)
                            || (c_lastModification.get(Calendar.YEAR) == c_yesterday.get(Calendar.YEAR)
                            && c_lastModification.get(Calendar.DAY_OF_YEAR) <= c_yesterday.get(Calendar.DAY_OF_YEAR))) {
                        contextDao.updateContext(databaseContext);
                    }
                } else {
                    // Private contexts are overwritten on every persist regardless of age.
                    contextDao.updateContext(databaseContext);
                }
            } else {
                contextDao.createContext(databaseContext);
            }
            // The cache is written even when a shared row was left unchanged in the table, so the
            // cached copy may be newer than the stored one.
            final String datagridKey = actualUser + aap;
            this.distributedCache.storeElement(ARCHITECTURE_CONTEXT_CACHE_NAME, datagridKey, serializedBackendContext);
            final long finishTime = System.currentTimeMillis();
            if (LOG.isDebugEnabled()) {
                LOG.debug("Serialized backend context persisted, time elapsed: " + (finishTime - initTime) + " ms");
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SerializedBackendContext load(final String user, final String aap, final boolean shared) throws BusinessServiceException {
        SerializedBackendContext serializedBackendContext;
        // Checks if the framework is running in mock mode
        if (this.isMock()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Loading serialized backend context (mock mode), user: " + user + ", aap: " + aap + ", shared: " + shared);
            }
            // Same key rule as persist, so a shared load ignores the user argument.
            final String actualUser = shared ? "*" : user;
            final String mapKey = actualUser + aap;
            // Load from map
            serializedBackendContext = this.mockContextMap.get(mapKey);
            if (LOG.isDebugEnabled()) {
                LOG.debug("Serialized backend context loaded from map, serialized backend context: " + serializedBackendContext);
            }
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Loading serialized backend context, user: " + user + ", aap: " + aap + ", shared: " + shared);
            }
            final long initTime = System.currentTimeMillis();
            final String actualUser = shared ? "*" : user;
            final String datagridKey = actualUser + aap;
            // A cached value of any other type is treated as a miss and falls through to the
            // database.
            final Object datagridContext = distributedCache.getElementAsync(ARCHITECTURE_CONTEXT_CACHE_NAME, datagridKey);
            if (datagridContext != null && datagridContext instanceof SerializedBackendContext) {
                final long finishTime = System.currentTimeMillis();
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Serialized backend context loaded from cache, context: " + datagridContext + ", time elapsed: " + (finishTime - initTime) + " ms");
                }
                return (SerializedBackendContext) datagridContext;
            }
            // Only a null result is logged as an error; a cached value of the wrong type falls
            // back to the database silently.
            if (datagridContext == null && LOG.isErrorEnabled()) {
                LOG.error("Context not found in cache for key " + datagridKey);
            }
            final TqsrvctxPK databaseContextPk = new TqsrvctxPK(actualUser, aap);
            // Load database context
            final Tqsrvctx databaseContext = contextDao.findContextByKey(databaseContextPk);
            // Stays null when the table has no row, and load then returns null rather than
            // throwing.
            serializedBackendContext = null;
            if (databaseContext != null) {
                serializedBackendContext = new SerializedBackendContext();
                String serializedContext = null;
                try {
                    // Decodes the bytes written by persist; if decoding fails the error is logged
                    // and the context text stays null.
                    serializedContext = new String(databaseContext.getDesCtx(), "UTF-8");
                } catch (final UnsupportedEncodingException e) {
                    if (LOG.isErrorEnabled()) {
                        LOG.error("Unable to read serialized context, user: " + user + ", aap: " + aap + ", shared: " + shared, e);
                    }
                }
                // The rebuilt context carries the caller's user and shared flag, so a shared
                // context loaded here holds the requesting user rather than "*".
                serializedBackendContext.setUser(user);
                serializedBackendContext.setAap(aap);
                serializedBackendContext.setShared(shared);
                serializedBackendContext.setSerializedContext(serializedContext);
                // Converts the stored numeric code back into a context identifier, the reverse of
                // the conversion in persist.
                serializedBackendContext.setId(ContextIdentifier.fromCode(databaseContext.getCodVrsn().intValue()));
                // Save in cache
                this.distributedCache.storeElement(ARCHITECTURE_CONTEXT_CACHE_NAME, datagridKey, serializedBackendContext);
            }
            final long finishTime = System.currentTimeMillis();
            if (LOG.isDebugEnabled()) {
                LOG.debug("Serialized backend context loaded from database, context: " + serializedBackendContext + ", time elapsed: " + (finishTime - initTime) + " ms");
            }
        }
        return serializedBackendContext;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void delete(final String user, final String aap, final boolean shared) throws BusinessServiceException {
        // Checks if the framework is running in mock mode
        if (this.isMock()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Deleting serialized backend context (mock mode), user: " + user + ", aap: " + aap + ", shared: " + shared);
            }
            final String actualUser = shared ? "*" : user;
            final String mapKey = actualUser + aap;
            // Remove from map
            this.mockContextMap.remove(mapKey);
            if (LOG.isDebugEnabled()) {
                LOG.debug("Serialized backend context deleted");
            }
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Deleting serialized backend context, user: " + user + ", aap: " + aap + ", shared: " + shared);
            }
            final long initTime = System.currentTimeMillis();
            // Shared contexts are not removed in real mode: neither the cache entry nor the table
            // row is touched, and only the timing is logged.
            if (!shared) {
                final String actualUser = user;
                final String datagridKey = actualUser + aap;
                // The cache entry is removed before the table row, both under the plain user key
                // without the "*" substitution.
                distributedCache.removeElement(ARCHITECTURE_CONTEXT_CACHE_NAME, datagridKey);
                // Delete database context
                contextDao.deleteContext(new TqsrvctxPK(actualUser, aap));
            }
            final long finishTime = System.currentTimeMillis();
            if (LOG.isDebugEnabled()) {
                LOG.debug("Serialized backend context deleted, time elapsed: " + (finishTime - initTime) + " ms");
            }
        }
    }

}
