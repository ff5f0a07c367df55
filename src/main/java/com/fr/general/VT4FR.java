/*
 * Keeps a static set of enabled features and answers per feature whether it is enabled.
 */
package com.fr.general;

import java.util.EnumSet;

/**
 * 注册(许可)状态: 只有注册过的功能可用. 本工程不带注册码, 所以没有功能被注册
 */
public class VT4FR {

	public enum FUNC {
		PRIVILEGE, PRINT
	}

	/**
	 * Starts empty, and resetFunctions only empties it again. Both methods lock on the class.
	 */
	private static final EnumSet<FUNC> REGISTERED = EnumSet.noneOf(FUNC.class);

	public static synchronized void resetFunctions() {
		REGISTERED.clear();
	}

	public static synchronized boolean isSupport(FUNC func) {
		return REGISTERED.contains(func);
	}
}
