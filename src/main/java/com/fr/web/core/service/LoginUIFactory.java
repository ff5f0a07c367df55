/*
 * Holds a single login UI executor: each registration replaces the previous one, and the getter
 * returns null until one is registered.
 */
package com.fr.web.core.service;

/**
 * 注册的登录界面执行者
 */
public class LoginUIFactory {
	private static LoginUIExecutor executor;

	public static void registerUIExecuter(LoginUIExecutor uiExecutor) {
		executor = uiExecutor;
	}

	public static LoginUIExecutor getUIExecuter() {
		return executor;
	}
}
