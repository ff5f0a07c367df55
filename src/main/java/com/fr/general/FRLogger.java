/*
 * Provides one shared logger that forwards to the java.util.logging logger "com.fr", with the
 * error methods logging at SEVERE.
 */
package com.fr.general;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 日志, 交给java.util.logging
 */
public class FRLogger {
	private static final FRLogger INSTANCE = new FRLogger();
	private final Logger logger = Logger.getLogger("com.fr");

	public static FRLogger getLogger() {
		return INSTANCE;
	}

	public void error(String message) {
		logger.log(Level.SEVERE, message);
	}

	public void error(String message, Throwable e) {
		logger.log(Level.SEVERE, message, e);
	}

	/**
	 * 服务器级别的错误, 带上异常
	 */
	public void errorWithServerLevel(String message, Throwable e) {
		// Logged at the same SEVERE level as error and told apart only by the "[Server] " prefix.
		logger.log(Level.SEVERE, "[Server] " + message, e);
	}

	public void info(String message) {
		logger.info(message);
	}

	/**
	 * The level is passed through unchanged.
	 */
	public void log(Level level, String message) {
		logger.log(level, message);
	}
}
