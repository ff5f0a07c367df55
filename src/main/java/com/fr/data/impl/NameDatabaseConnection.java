/*
 * Refers to a connection by name. Each call looks the name up in the shared DatasourceManager and
 * delegates to what it finds, so the target can change between calls, for example after an
 * environment change resets the manager. A name that finds nothing is handled in two ways.
 * testConnection, closeConnection and updateConnection throw. createConnection, the getters and
 * the setters return null or do nothing. Only the name is stored and serialized, as the text of a
 * DatabaseName element.
 */
package com.fr.data.impl;

import com.fr.file.DatasourceManager;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 按名字引用DatasourceManager中的数据连接
 */
public class NameDatabaseConnection implements Connection {
	private String name;

	public NameDatabaseConnection(String name) {
		this.name = name;
	}

	/**
	 * 名字所指的连接, 没有时为null
	 */
	private Connection named() {
		// The lookup is repeated on every call and never cached, so a replaced or removed entry
		// shows at once.
		return DatasourceManager.getInstance().getConnection(name);
	}

	/**
	 * Turns a missing name into an exception that names it, for operations that cannot quietly do
	 * nothing.
	 */
	private Connection target() throws Exception {
		Connection connection = named();
		if (connection == null) {
			throw new Exception("No connection named " + name);
		}
		return connection;
	}

	public void testConnection() throws Exception {
		target().testConnection();
	}

	/**
	 * 没有这个名字的连接时为null
	 */
	public java.sql.Connection createConnection() throws Exception {
		Connection connection = named();
		// Returns null instead of throwing, unlike testConnection, so a missing name reaches the
		// caller as a null connection.
		return connection == null ? null : connection.createConnection();
	}

	public void closeConnection() throws Exception {
		target().closeConnection();
	}

	public void updateConnection() throws Exception {
		target().updateConnection();
	}

	public String getDriver() {
		Connection connection = named();
		return connection == null ? null : connection.getDriver();
	}

	public String getOriginalCharsetName() {
		Connection connection = named();
		return connection == null ? null : connection.getOriginalCharsetName();
	}

	public void setOriginalCharsetName(String charsetName) {
		Connection connection = named();
		if (connection != null) {
			// The charset is set on the connection held by the manager, so every other user of
			// that name sees the change.
			connection.setOriginalCharsetName(charsetName);
		}
	}

	public String getNewCharsetName() {
		Connection connection = named();
		return connection == null ? null : connection.getNewCharsetName();
	}

	public void setNewCharsetName(String charsetName) {
		Connection connection = named();
		if (connection != null) {
			connection.setNewCharsetName(charsetName);
		}
	}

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
		if (reader.isChildNode() && "DatabaseName".equals(reader.getTagName())) {
			name = reader.getElementValue();
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		// Only the name is written, and the target's settings stay with the manager's own file.
		writer.startTAG("DatabaseName").textNode(name).end();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
