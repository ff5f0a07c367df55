/*
 * Name lookup for the calculator: getVariable returns the named value, or null when the name
 * cannot be resolved.
 */
package com.fr.script;

/**
 * 计算器中的名字空间, 解析不了的名字返回null
 */
public interface NameSpace {
	Object getVariable(String name);
}
