/*
 * Stores one cache provider and one config provider in static fields; each register call replaces
 * the previous one, and the getters hand back whatever was last registered.
 */
package com.fr.general;

import com.fr.base.ConfigProvider;
import com.fr.cache.CacheProvider;

public class ManagerFactory {
	private static CacheProvider cacheProvider;
	private static ConfigProvider configProvider;

	public static void registerCacheProvider(CacheProvider cacheProvider) {
		ManagerFactory.cacheProvider = cacheProvider;
	}

	public static CacheProvider getCacheProvider() {
		return cacheProvider;
	}

	public static void registerConfigProvider(ConfigProvider configProvider) {
		ManagerFactory.configProvider = configProvider;
	}

	public static ConfigProvider getConfigProvider() {
		// Runs the provider's own check on every fetch, so a config provider must be registered
		// first or this throws NullPointerException.
		configProvider.checkManager();
		return configProvider;
	}
}
