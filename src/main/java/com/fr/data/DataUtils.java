/*
 * Writes HTML pages built from classpath templates, and rebuilds the full URL of a request.
 */
package com.fr.data;

import com.fr.base.TemplateUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 网页输出的工具
 */
public class DataUtils {

	/**
	 * 把类路径下的UTF-8网页模板中的${名字}换成map中的值后写出, 字符集取map中的charset, 没有时为UTF-8
	 */
	public static void writeOutTemplate(String resource, HttpServletResponse res, Map<String, String> map) throws Exception {
		String page;
		try (InputStream in = DataUtils.class.getResourceAsStream(resource)) {
			// The page is read whole as UTF-8 and filled by renderParameters, so any ${name}
			// missing from the map stays in the output.
			page = TemplateUtils.renderParameters(new String(in.readAllBytes(), StandardCharsets.UTF_8), map);
		}
		res.setContentType("text/html;charset=" + (map.containsKey("charset") ? map.get("charset") : "UTF-8"));
		res.getWriter().print(page);
		res.getWriter().flush();
	}

	/**
	 * 请求的完整地址, 带查询参数
	 */
	public static String getOriginalURL(HttpServletRequest req) {
		String query = req.getQueryString();
		// getRequestURL excludes the query string, so the query is appended after ? when present.
		return req.getRequestURL() + (query == null ? "" : "?" + query);
	}
}
