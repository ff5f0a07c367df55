/*
 * Exposes a raw Map as a script namespace. The reference is kept, so later changes to the map are
 * visible, and a null map answers null for every name.
 */
package com.fr.base;

import com.fr.script.NameSpace;

import java.util.Map;

/**
 * 把参数表当作名字空间
 */
public class ParameterMapNameSpace implements NameSpace {
	private final Map parameterMap;

	private ParameterMapNameSpace(Map parameterMap) {
		this.parameterMap = parameterMap;
	}

	public static ParameterMapNameSpace create(Map parameterMap) {
		return new ParameterMapNameSpace(parameterMap);
	}

	public Object getVariable(String name) {
		return parameterMap == null ? null : parameterMap.get(name);
	}
}
