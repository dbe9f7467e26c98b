package com.rensatec.jee.arq.spring.core.cache;

/** 
 * Cache distribuida interface. Uso:
 * 
 * <p>1. Autoinyectar la implementacion de esta interface.
 * 
 * <p>2. Usar los metodos de esta interface.
 * 
 * <p>Los métodos con sufijo "Async" realizan el mismo trabajo de manera asincrona.
 */
public interface IArqSpringDistributedCache {

	/**
	 * Get an element from the distributed cache.
	 * @param iccaId the ICCA-WEB / ICCA-COD id.
	 * @return the stored element.
	 */
	public Object getElement(final String iccaId);

	/**
	 * Get an element from the distributed cache.
	 * This is the async version of getElement.
	 * @param iccaId the ICCA-WEB / ICCA-COD id.
	 * @return the result of the asynchronous retrieval.
	 */
	public Object getElementAsync(final String iccaId);

	/**
	 * Stores a given element with the ICCA-ID as its key.
	 * 
	 * @param iccaId the ICCA-WEB / ICCA-COD id.
	 * @param icmProfileInformation the information to store into the cache.
	 */
	public void storeElement(final String iccaId, final Object icmProfileInformation);

	/**
	 * Stores a given element with the ICCA-ID as its key.
	 * This is the async version of storeElement.
	 * 
	 * @param iccaId the ICCA-WEB / ICCA-COD id.
	 * @param icmProfileInformation the information to store into the cache.
	 */
	public void storeElementAsync(final String iccaId, final Object icmProfileInformation);

	/**
	 * Removes the element stored with the ICCA-ID as its key.
	 * 
	 * @param iccaId the ICCA-WEB / ICCA-COD id.
	 */
	public void removeElement(final String iccaId);

	/**
	 * Removes the element stored with the ICCA-ID as its key.
	 * This is the async version of removeElement.
	 * 
	 * @param iccaId the ICCA-WEB / ICCA-COD id.
	 */
	public void removeElementAsync(final String iccaId);

	/**
	 * Get an element from the named distributed cache.
	 * 
	 * @param name the name of the cache.
	 * @param key the ICCA-WEB / ICCA-COD id.
	 * @return the stored element.
	 */
	public Object getElement(final String name, final String key);

	/**
	 * Get an element from the named distributed cache.
	 * This is the async version of getElement.
	 * 
	 * @param name the name of the cache.
	 * @param key the ICCA-WEB / ICCA-COD id.
	 * @return the result of the asynchronous retrieval.
	 */
	public Object getElementAsync(final String name, final String key);

	/**
	 * Stores a given element under the given key.
	 * 
	 * @param name the name of the cache.
	 * @param key the ICCA-WEB / ICCA-COD id.
	 * @param element the information to store into the cache.
	 */
	public void storeElement(final String name, final String key, final Object element);

	/**
	 * Stores a given element under the given key.
	 * This is the async version of storeElement.
	 * 
	 * @param name the name of the cache.
	 * @param key the ICCA-WEB / ICCA-COD id.
	 * @param element the information to store into the cache.
	 */
	public void storeElementAsync(final String name, final String key, final Object element);

	/**
	 * Removes a given element with the key as its key.
	 * 
	 * @param name the name of the cache.
	 * @param key the ICCA-WEB / ICCA-COD id.
	 */
	public void removeElement(final String name, final String key);
	
	/**
	 * Removes a given element from the cache. This is the async version.
	 * 
	 * @param name the name of the cache.
	 * @param key the key of the element to remove from the cache.
	 */
	public void removeElementAsync(final String name, final String key);
	
}
