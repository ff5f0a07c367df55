/*
 * Replaces ${...} placeholders in text, either by evaluating each inner text with a Calculator or
 * by looking the trimmed names up in a map.
 */
package com.fr.base;

import com.fr.script.Calculator;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文字中的${公式}换成计算出的值
 */
public class TemplateUtils {
	/**
	 * Captures everything up to the first closing brace, so ${a}b} yields a, and braces cannot
	 * nest inside a placeholder.
	 */
	private static final Pattern PARAMETER = Pattern.compile("\\$\\{([^}]*)\\}");

	/**
	 * 没有计算器时, 可用的名字是servletURL: /应用名/servlet名
	 */
	public static String render(String template) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("servletURL", "/" + FRContext.getCurrentEnv().getAppName() + "/" + ConfigManager.getInstance().getServletName());
		Calculator c = Calculator.createCalculator();
		c.pushNameSpace(ParameterMapNameSpace.create(map));
		return render(template, c);
	}

	public static String render(String template, Calculator c) throws Exception {
		Matcher m = PARAMETER.matcher(template);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// quoteReplacement keeps $ and backslashes in results literal instead of reading them
			// as group references; a null result prints as null.
			m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(c.evalValue(m.group(1)))));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * ${名字}换成参数表中的值, 表中没有的名字原样保留
	 */
	public static String renderParameters(String template, Map<String, ?> values) {
		Matcher m = PARAMETER.matcher(template);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String name = m.group(1).trim();
			// For unknown names the whole match, spacing included, is put back; a known name
			// mapped to null becomes the text null.
			m.appendReplacement(sb, Matcher.quoteReplacement(values.containsKey(name) ? String.valueOf(values.get(name)) : m.group()));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
