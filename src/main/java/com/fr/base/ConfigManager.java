/*
 * Holds the server charset, servlet name and web-app name as one shared instance kept in step with
 * the current environment. getInstance creates the instance lazily and runs checkManager on every
 * call. When FRContext's environment is not the same object as the one last seen, the defaults are
 * restored and readXMLFile runs. readXML then overlays only the attributes that are present.
 */
package com.fr.base;

import com.fr.file.XMLFileManager;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 服务器配置, 存在resources/config.xml: 服务器字符集, servlet名, jboss7下的web应用名
 */
public class ConfigManager extends XMLFileManager implements ConfigProvider {
	private static ConfigManager manager;

	// 读取配置时的环境
	private Env env;
	private String serverCharset;
	private String servletName;
	private String jbossWebappName;

	public static synchronized ConfigManager getInstance() {
		if (manager == null) {
			manager = new ConfigManager();
		}
		manager.checkManager();
		return manager;
	}

	/**
	 * 当前环境换了就恢复默认值, 再读新环境的config.xml
	 */
	public synchronized void checkManager() {
		Env current = FRContext.getCurrentEnv();
		// Defaults are reset before reading, so an attribute missing from the new file falls back
		// to the default and not to the previous environment's value.
		if (current != env) {
			env = current;
			serverCharset = "UTF-8";
			servletName = "ReportServer";
			jbossWebappName = "WebReport";
			readXMLFile();
		}
	}

	public String getServerCharset() {
		return serverCharset;
	}

	public String getServletName() {
		return servletName;
	}

	public String getJbossWebappName() {
		return jbossWebappName;
	}

	public String fileName() {
		return "config.xml";
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			serverCharset = reader.getAttrAsString("serverCharset", serverCharset);
			servletName = reader.getAttrAsString("servletName", servletName);
			jbossWebappName = reader.getAttrAsString("jbossWebappName", jbossWebappName);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("Config").attr("serverCharset", serverCharset).attr("servletName", servletName)
				.attr("jbossWebappName", jbossWebappName).end();
	}
}
