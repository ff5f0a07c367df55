/*
 * Callback run when the environment changes; envChanged takes no arguments.
 */
package com.fr.stable;

/**
 * 环境改变时被通知
 */
public interface EnvChangedListener {
	void envChanged();
}
