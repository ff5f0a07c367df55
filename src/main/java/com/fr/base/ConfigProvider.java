package com.fr.base;

/**
 * 服务器配置
 */
public interface ConfigProvider {

	/**
	 * 确认手上的配置来自当前环境, 否则重新读取
	 */
	void checkManager();

	/**
	 * ConfigManager defaults this to UTF-8.
	 */
	String getServerCharset();
}
