/*
 * Static holder of the current Env shared across the program; ConfigManager reloads whenever it
 * changes, and the logger is fetched on each call.
 */
package com.fr.base;

import com.fr.general.FRLogger;
import com.fr.general.GeneralContext;

/**
 * 当前的运行环境和日志
 */
public class FRContext {
	private static Env currentEnv;

	public static Env getCurrentEnv() {
		return currentEnv;
	}

	/**
	 * 换环境后通知环境监听者
	 */
	public static void setCurrentEnv(Env env) {
		currentEnv = env;
		GeneralContext.fireEnvChangeListener();
	}

	public static FRLogger getLogger() {
		return FRLogger.getLogger();
	}
}
