/*
 * Renders a JS function as text, and because it is a JSONString, org.json writes it without
 * quotes.
 */
package com.fr.json;

import org.json.JSONString;

/**
 * 写进JSON时不加引号的js函数: function(a,b){body}
 */
public class JSONFunction implements JSONString {
	private final String[] args;
	private final String body;

	public JSONFunction(String[] args, String body) {
		this.args = args;
		this.body = body;
	}

	public String toJSONString() {
		// Args {"a","b"} with body "return a" give "function(a,b){return a}", and a null body
		// gives empty braces.
		return "function(" + String.join(",", args) + "){" + (body == null ? "" : body) + "}";
	}

	public String toString() {
		return toJSONString();
	}
}
