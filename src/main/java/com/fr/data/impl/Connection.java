/*
 * Contract for a data source that can be tested, opened, closed and updated, and that carries
 * original and new charset names. DBUtils treats a null from createConnection as a failure, and
 * DialectFactory reads getDriver.
 */
package com.fr.data.impl;

import com.fr.stable.xml.XMLable;

import java.io.Serializable;

/**
 * 数据连接: 数据库连接, 或者BI等服务器上的连接
 */
public interface Connection extends XMLable, Serializable {

	/**
	 * 连不上时抛出异常
	 */
	void testConnection() throws Exception;

	/**
	 * 打开一个JDBC连接, 不是数据库连接时返回null
	 */
	java.sql.Connection createConnection() throws Exception;

	void closeConnection() throws Exception;

	void updateConnection() throws Exception;

	String getDriver();

	String getOriginalCharsetName();

	void setOriginalCharsetName(String name);

	String getNewCharsetName();

	void setNewCharsetName(String name);

	boolean isDatabaseConnection();

	boolean isXMLAConnection();

	boolean isFineBIConnection();
}
