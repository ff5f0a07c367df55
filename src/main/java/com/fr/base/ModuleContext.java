/*
 * Starts TopModule classes by name at most once, tracked in a shared set that is guarded by the
 * class lock.
 */
package com.fr.base;

import com.fr.module.TopModule;

import java.util.HashSet;
import java.util.Set;

/**
 * 启动过的模块, 以类名记
 */
public class ModuleContext {
	private static final Set<String> STARTED = new HashSet<String>();

	/**
	 * 造出并启动模块, 已启动的不再启动
	 */
	public static synchronized void startModule(String className) {
		if (STARTED.contains(className)) {
			return;
		}
		try {
			((TopModule) Class.forName(className).getDeclaredConstructor().newInstance()).start();
			// The class is recorded only after start succeeds, so one that failed to load,
			// construct or start is tried again on the next call.
			STARTED.add(className);
		} catch (Exception e) {
			FRContext.getLogger().error(e.getMessage(), e);
		}
	}

	public static synchronized void registerStartedModule(String name) {
		STARTED.add(name);
	}

	public static synchronized boolean isStarted(String name) {
		return STARTED.contains(name);
	}
}
