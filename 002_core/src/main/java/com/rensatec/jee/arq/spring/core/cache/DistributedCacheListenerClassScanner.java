package com.rensatec.jee.arq.spring.core.cache;

import com.rensatec.jee.arq.spring.core.log.I18nLog;
import com.rensatec.jee.arq.spring.core.log.I18nLogFactory;
import com.hazelcast.core.EntryListener;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.util.ClassUtils;

/**
 * Class scanner in package.
 *
 */
public final class DistributedCacheListenerClassScanner {
    /** <tt>I18nLog</tt> para loggear */
    private static final I18nLog LOG = I18nLogFactory.getLogI18n(DistributedCacheListenerClassScanner.class);
    
    /**
     *  Retrieves list of beans meeting criteria from supplied package.
     *  @param dtpackage nombre del paquete donde buscar
     *  @return list of <code>Class</code> instances within package
     */
    public static List<Class<?>> getDataGridListener(final String dtpackage) {
        // A null package is logged as "null", but the scan itself falls back to an empty package.
        LOG.debug("Looking for DataGrid listener in " + dtpackage);
        DistributedCacheListenerClassScanner scanner = new DistributedCacheListenerClassScanner();
        // The provider is a non-static inner class, so it needs an enclosing scanner instance. A
        // new scanner and provider are built on every call; nothing is cached.
        DataGridCandidateComponentProviderClasspath provider = scanner.new DataGridCandidateComponentProviderClasspath();
        return provider.getComponentClasses(dtpackage);
    }

    /**
     * <code>ClassPathScanningCandidateComponentProvider</code> implementation that provides list of beans
     * that meet criteria (i.e. meet include/exclude filters and are not abstract).
     *
     */
    private class DataGridCandidateComponentProviderClasspath extends ClassPathScanningCandidateComponentProvider {

        /**
         * Construyendo instancia.
         */
        public DataGridCandidateComponentProviderClasspath() {
            // false disables Spring's default @Component filters, so the EntryListener filter
            // below is the only inclusion rule.
            super(false);
            // Matches any class assignable to EntryListener. The superclass still rejects
            // interfaces and abstract classes as candidates.
            addIncludeFilter(new AssignableTypeFilter(EntryListener.class));
        }

        /**
         * Obtiene las clases que hacen match.
         * @param basePackage el nombre del paquete donde buscar
         * @return las clases que hacen match
         */
        public final List<Class<?>> getComponentClasses(final String basePackage) {
            // A null package becomes the empty package, so the scan starts from the classpath
            // root.
            String bPkg = basePackage != null ? basePackage : "";
            List<Class<?>> classes = new ArrayList<Class<?>>();
            for (BeanDefinition candidate : findCandidateComponents(bPkg)) {
                try {
                    // The class is loaded with the default class loader, which may differ from the
                    // loader that found the resource.
                    Class<?> cls = ClassUtils.resolveClassName(candidate.getBeanClassName(),
                            ClassUtils.getDefaultClassLoader());
                    classes.add(cls);
                } catch (Throwable ex) {
                    // Any failure, including linkage errors, is logged and the class skipped. One
                    // bad class does not abort the scan, but the list can be shorter than the
                    // candidates found.
                    LOG.error(ex.getMessage());
                }
            }
            LOG.debug("Founded " + classes.size() + " DataGrid listener\ufffds ");
            return classes;
        }
    }

}
