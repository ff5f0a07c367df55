/*
 * Reads the web.xml file as UTF-8 text, replaces one servlet url-pattern with "/" plus the
 * configured servlet name, and writes the text back.
 */
package com.fr.file;

import com.fr.base.ConfigManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把配置中的servlet名写进web.xml的servlet映射
 */
public class WebXmlConfigManager {
	// 第一个servlet-mapping中的url-pattern
	private static final Pattern MAPPING = Pattern.compile("(<servlet-mapping>.*?<url-pattern>)(.*?)(</url-pattern>)", Pattern.DOTALL);
	private final ConfigManager manager;
	private final File webxml;

	public WebXmlConfigManager(ConfigManager manager, File webxml) {
		this.manager = manager;
		this.webxml = webxml;
	}

	/**
	 * 报表servlet的映射改成/servlet名, web.xml其余内容不变
	 */
	public void saveServletMapping() throws Exception {
		String xml = new String(Files.readAllBytes(webxml.toPath()), StandardCharsets.UTF_8);
		String pattern = Matcher.quoteReplacement("/" + manager.getServletName());
		// DOTALL lets the match span lines, and only the first match is replaced. With servlet
		// name demo, "<url-pattern>/x</url-pattern>" becomes "<url-pattern>/demo</url-pattern>".
		// quoteReplacement stops a "$" or "\" in the name from being read as a group reference.
		xml = MAPPING.matcher(xml).replaceFirst("$1" + pattern + "$3");
		Files.write(webxml.toPath(), xml.getBytes(StandardCharsets.UTF_8));
	}
}
