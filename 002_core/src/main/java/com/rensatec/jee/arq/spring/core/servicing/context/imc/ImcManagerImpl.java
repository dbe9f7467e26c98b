/*
 * Runs the pre-processing step of a service invocation that builds an Aap from backend context
 * properties and, when enabled, hands it to the architecture component's validate call. In mock
 * mode, read from configuration on every call, the method does nothing at all. Otherwise it stores
 * the Aap in the IMC context, collects the invocation data and security values, and calls validate
 * only when three switches are all on: the global flag, the per-SMC flag and the per-AAP backend
 * flag. The configuration manager and the architecture component must both be injected before the
 * first call.
 */
package com.rensatec.jee.arq.spring.core.servicing.context.imc;

import com.rensatec.infrastructure.multichannel.arch.ArchitectureUtilities;
import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;
import com.rensatec.jee.arq.spring.core.servicing.context.Aap;
import com.rensatec.jee.arq.spring.core.servicing.context.ImcManager;
import com.rensatec.jee.arq.spring.core.servicing.context.InvocationContext;
import com.rensatec.jee.arq.spring.core.servicing.gce.BusinessServiceException;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of {@link ImcManager} interface.
 */
public class ImcManagerImpl implements ImcManager {
    /**
     * Configuration property used to set mock mode.
     */
    private static final String CONFIGURATION_PROPERTY_MOCK = "servicing.security.mock";
    /**
     * Configuration property active imc
     */
    public static final String CONFIGURATION_PROPERTY_IMC = "servicing.imc.enabled";
    /**
     * Configuration property default imc behavior
     */
    public static final String CONFIGURATION_PROPERTY_DEFAULT_IMC_BEHAVIOR = "servicing.default.imc.behavior";

    /**
     * Logging mechanism.
     */
    private static final Log LOG = LogFactory.getLog(ImcManagerImpl.class);

    /**
     * Configuration manager.
     */
    private ConfigurationManager configurationManager;

    /**
     * IMC manager architecture component.
     */
    private ArchitectureUtilities imc;

    /**
     * Set the IMC manager architecture component.
     * 
     * @param imc
     *            the IMC manager architecture component.
     */
    public void setImc(final ArchitectureUtilities imc) {
        this.imc = imc;
    }

    /**
     * Set the configuration manager.
     * 
     * @param configurationManager
     *            the configuration manager.
     */
    public void setConfigurationManager(final ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    /**
     * Check if mock mode must be used.
     * 
     * @return true if mock mode must be used, false otherwise.
     */
    private boolean isMock() {
        // Read on every request rather than cached, so the property decides each call separately;
        // an absent property means real mode.
        return configurationManager.getBooleanProperty(CONFIGURATION_PROPERTY_MOCK, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void preProcessRequest(final InvocationContext invocationContext)
            throws BusinessServiceException {
        // Mock mode skips everything below, including storing the Aap in the IMC context, so
        // callers cannot rely on an Aap being present there in mock mode.
        if (!this.isMock()) {
            // Missing string properties become empty strings and missing flags become false, so no
            // Aap field is left null; note that the "type" property feeds the presential flag.
            final Aap aap = new Aap();
            aap.setAccessMedium(invocationContext.getBackendContext().getProperty("accessMedium", ""));
            aap.setCallingChannel(invocationContext.getBackendContext().getProperty("callingChannel", ""));
            aap.setConfidential(invocationContext.getBackendContext().getBooleanProperty("confidentiality", Boolean.FALSE));
            aap.setName(invocationContext.getBackendContext().getProperty("aap", ""));
            aap.setPresential(invocationContext.getBackendContext().getBooleanProperty("type", Boolean.FALSE));
            aap.setProductService(invocationContext.getBackendContext().getProperty("productService", ""));

            // Stored before the enablement check, so the IMC context gets the Aap even when
            // validation is later skipped.
            invocationContext.getImcContext().setAap(aap);

            final String snRegistryId = invocationContext.getFacadeRegistryId();
            final String smcRegistryId = invocationContext.getSmcRegistryId();
            final String smcLogicalId = invocationContext.getSmcLogicalId();

            // A null argument array yields an empty list, never a null one, so validate always
            // receives a list.
            final Object[] invocationArgs = invocationContext.getSmcInvocationArgs();
            final ArrayList<Object> listInvocationArgs = new ArrayList<Object>();

            if (invocationArgs != null) {
                for (final Object arg : invocationArgs) {
                    listInvocationArgs.add(arg);
                }
            }

            // With no security context both the authentication type and the service level stay
            // null and are passed to validate as null.
            String authenticationType = null;
            if (invocationContext.getSecurityContext() != null) {
                authenticationType = invocationContext.getSecurityContext().getAuthenticationType();
            }

            // Read with no default, so the user may be null if the backend context lacks it.
            final String user = invocationContext.getBackendContext().getProperty("user");
            final String serviceLevel = invocationContext.getSecurityContext() != null
                    ? invocationContext.getSecurityContext().getServiceLevel() : null;


            // The global switch defaults to off, so IMC validation never runs unless the property
            // is set to true.
            final boolean isImcActive = this.configurationManager.getBooleanProperty(ImcManagerImpl.CONFIGURATION_PROPERTY_IMC, false);
            StringBuffer imc_property = new StringBuffer();
            // Builds the per-SMC key, e.g. logical id "ACC01" gives "smc.ACC01.imc"; a null
            // logical id gives "smc.null.imc".
            imc_property.append("smc.").append(smcLogicalId).append(".imc");
            // The per-SMC flag falls back to this default behaviour property, which itself
            // defaults to true, so SMCs without their own entry follow it.
            boolean defaultImcBehavior = this.configurationManager.getBooleanProperty(ImcManagerImpl.CONFIGURATION_PROPERTY_DEFAULT_IMC_BEHAVIOR, true);
            final boolean isImcActiveForSmc = this.configurationManager.getBooleanProperty(imc_property.toString(), defaultImcBehavior);
            // The per-AAP flag defaults to true, so an AAP is validated unless its backend context
            // explicitly sets imc to false.
            final boolean isImcActiveForAap = invocationContext.getBackendContext().getBooleanProperty("imc", Boolean.TRUE);

            // Example: global property true, no "smc.ACC01.imc" entry, default behaviour unset
            // (true) and no "imc" backend property (true) gives true, so validate runs; setting
            // any one of the three to false skips it.
            if ((isImcActive && (isImcActiveForAap && isImcActiveForSmc))) {
                // Timing is taken unconditionally but only logged at debug level, measured in
                // milliseconds around the validate call alone.
                final long init_pre_imc = System.currentTimeMillis();
                if (LOG.isDebugEnabled()) {
                    final StringBuffer message = new StringBuffer();
                    message.append("[imc validate] aap:").append(aap).append(";authenticationType:").append(authenticationType).append(";snRegistryId:")
                            .append(smcRegistryId).append(";serviceLevel:").append(serviceLevel);
                    LOG.debug(message.toString());
                }
                this.imc.validate(aap, user, authenticationType, snRegistryId, smcRegistryId, serviceLevel, listInvocationArgs);
                final long end_pre_imc = System.currentTimeMillis();
                if (LOG.isDebugEnabled()) {
                    LOG.debug("IMC pre processing, time elapsed : " + (end_pre_imc - init_pre_imc) + " ms");
                }
            }
        }
    }

}
