/*
 * Checked exception for a formula evaluation error, carrying only a message.
 */
package com.fr.stable;

/**
 * 公式计算出错
 */
public class UtilEvalError extends Exception {
	public UtilEvalError(String message) {
		super(message);
	}
}
