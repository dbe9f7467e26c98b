package com.rensatec.jee.arq.spring.core.cache;

/**
 * Custom constants for IMC Cache support.
 */
public abstract class ImcCacheUtils {

	/** This constant is the IMC cache name for users. */
	public final static String IMC_USERS_CACHE_NAME = "users";

	/** This constant is the IMC cache name for contracts. */
	public final static String IMC_CONTRACTS_CACHE_NAME = "contracts";
	
}
