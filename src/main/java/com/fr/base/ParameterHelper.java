/*
 * Substitutes parameter values into ${name} placeholders by turning the parameter array into a
 * name-to-value map.
 */
package com.fr.base;

import com.fr.stable.ParameterProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 参数处理
 */
public class ParameterHelper {

	/**
	 * 把模板中的${参数名}换成参数的值
	 */
	public static String analyze4Templatee(String template, ParameterProvider[] params) {
		Map<String, Object> values = new HashMap<String, Object>();
		// A null array gives an empty map, which leaves every placeholder unchanged; a repeated
		// name keeps its last value.
		for (int i = 0; params != null && i < params.length; i++) {
			values.put(params[i].getName(), params[i].getValue());
		}
		return TemplateUtils.renderParameters(template, values);
	}
}
