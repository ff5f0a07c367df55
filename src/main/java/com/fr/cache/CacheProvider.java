package com.fr.cache;

/**
 * 缓存的提供者, 由ManagerFactory保管
 */
public interface CacheProvider {
}
