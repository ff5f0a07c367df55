/*
 * Describes a plain JDBC connection: driver class, URL, user and password, plus two charset names
 * that are only stored and serialized. createConnection opens a fresh java.sql.Connection through
 * DriverManager on every call, and testConnection opens one and closes it at once. readXML and
 * writeXML keep all the fields as attributes of one element.
 */
package com.fr.data.impl;

import com.fr.stable.CodeUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.sql.DriverManager;

/**
 * JDBC数据连接: 驱动, URL, 用户名与密码
 */
public class JDBCDatabaseConnection implements Connection {
	/**
	 * readXML accepts only a child element with this tag, and writeXML writes exactly this
	 * element.
	 */
	private static final String XML_TAG = "JDBCDatabaseAttr";
	private String driver;
	private String url;
	private String user;
	private String password;
	private String originalCharsetName;
	private String newCharsetName;

	public JDBCDatabaseConnection() {
	}

	public JDBCDatabaseConnection(String driver, String url, String user, String password) {
		this.driver = driver;
		this.url = url;
		this.user = user;
		this.password = password;
	}

	public void testConnection() throws Exception {
		createConnection().close();
	}

	public java.sql.Connection createConnection() throws Exception {
		// A blank driver skips class loading, which leaves DriverManager to find a driver for the
		// URL among those already registered.
		if (StringUtils.isNotBlank(driver)) {
			Class.forName(driver);
		}
		// When no driver accepts the URL or the login is refused, this throws rather than
		// returning null.
		return DriverManager.getConnection(url, user, password);
	}

	// 每次都新开JDBC连接, 没有留着的连接要关闭或更新
	public void closeConnection() {
	}

	public void updateConnection() {
	}

	public String getDriver() {
		return driver;
	}

	public String getOriginalCharsetName() {
		return originalCharsetName;
	}

	public void setOriginalCharsetName(String name) {
		this.originalCharsetName = name;
	}

	public String getNewCharsetName() {
		return newCharsetName;
	}

	public void setNewCharsetName(String name) {
		this.newCharsetName = name;
	}

	/**
	 * Reports a database connection rather than an XMLA or other kind, for callers that branch on
	 * these flags.
	 */
	public boolean isDatabaseConnection() {
		return true;
	}

	public boolean isXMLAConnection() {
		return false;
	}

	public boolean isFineBIConnection() {
		return false;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isChildNode() && XML_TAG.equals(reader.getTagName())) {
			// Every attribute defaults to null when absent from the element.
			driver = reader.getAttrAsString("driver", null);
			url = reader.getAttrAsString("url", null);
			user = reader.getAttrAsString("user", null);
			// The stored attribute goes through CodeUtils.passwordDecode before it is kept.
			password = CodeUtils.passwordDecode(reader.getAttrAsString("password", null));
			originalCharsetName = reader.getAttrAsString("originalCharset", null);
			newCharsetName = reader.getAttrAsString("newCharset", null);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		// Each field becomes one attribute, and the names match the ones readXML looks for.
		writer.startTAG(XML_TAG).attr("driver", driver).attr("url", url).attr("user", user).attr("password", password)
				.attr("originalCharset", originalCharsetName).attr("newCharset", newCharsetName).end();
	}

	/**
	 * The fields are Strings, which are immutable, so a shallow clone shares no mutable state with
	 * its original.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
