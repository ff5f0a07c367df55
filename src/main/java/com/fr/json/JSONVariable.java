/*
 * Wraps a JavaScript variable name so org.json writes it verbatim, without surrounding quotes.
 */
package com.fr.json;

import org.json.JSONString;

/**
 * 写进JSON时不加引号的js变量名
 */
public class JSONVariable implements JSONString {
	private final String name;

	public JSONVariable(String name) {
		this.name = name;
	}

	public String toJSONString() {
		return name;
	}

	public String toString() {
		return name;
	}
}
