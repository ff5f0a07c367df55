/*
 * Singleton namespace that answers only the variable servletURL, built from the current Env's app
 * name and ConfigManager's servlet name. Any other name, or no current Env, yields null.
 */
package com.fr.base;

import com.fr.script.NameSpace;

/**
 * 服务器默认的名字空间: servletURL为/应用名/servlet名
 */
public class DefaultNameSpace implements NameSpace {
	private static final DefaultNameSpace INSTANCE = new DefaultNameSpace();

	public static DefaultNameSpace getInstance() {
		return INSTANCE;
	}

	public Object getVariable(String name) {
		if (!"servletURL".equals(name) || FRContext.getCurrentEnv() == null) {
			return null;
		}
		return "/" + FRContext.getCurrentEnv().getAppName() + "/" + ConfigManager.getInstance().getServletName();
	}
}
