/*
 * Checked exception that carries only a message saying why an environment cannot be used.
 */
package com.fr.base;

/**
 * 环境不可用
 */
public class EnvException extends Exception {
	public EnvException(String message) {
		super(message);
	}
}
