/*
 * Named parameter with a mutable value, which is null unless one is given.
 */
package com.fr.base;

import com.fr.stable.ParameterProvider;

/**
 * 参数, 带着名字和默认值
 */
public class Parameter implements ParameterProvider {
	private String name;
	private Object value;

	public Parameter(String name) {
		this(name, null);
	}

	public Parameter(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * Renders as the ${name} placeholder that TemplateUtils.renderParameters substitutes, not as
	 * its value.
	 */
	public String toString() {
		return "${" + name + "}";
	}
}
