package com.fr.stable;

/**
 * 参数: 名字与值, toString给出${name}
 */
public interface ParameterProvider {
	String getName();

	/**
	 * Any type may come back; callers convert the value as they need.
	 */
	Object getValue();
}
