/*
 * Keeps a static registry of environment-change listeners and calls each one in turn.
 */
package com.fr.general;

import com.fr.stable.EnvChangedListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 通用的上下文: 环境改变时通知监听者
 */
public class GeneralContext {
	/**
	 * Copy-on-write lets a listener be added while fireEnvChangeListener iterates, and the running
	 * loop keeps its snapshot. Listeners run in registration order on the calling thread, and an
	 * exception from one stops the rest.
	 */
	private static final List<EnvChangedListener> ENV_LISTENERS = new CopyOnWriteArrayList<EnvChangedListener>();

	public static void addEnvChangedListener(EnvChangedListener listener) {
		ENV_LISTENERS.add(listener);
	}

	public static void fireEnvChangeListener() {
		for (EnvChangedListener listener : ENV_LISTENERS) {
			listener.envChanged();
		}
	}
}
