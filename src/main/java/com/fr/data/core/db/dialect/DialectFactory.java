/*
 * Chooses OracleDialect when a database product name or driver name contains oracle in any case,
 * and the base Dialect otherwise; each call makes a new instance.
 */
package com.fr.data.core.db.dialect;

import com.fr.data.impl.Connection;
import com.fr.file.DatasourceManager;

import java.sql.SQLException;

/**
 * 按数据库产品名或驱动选方言
 */
public class DialectFactory {

	public static Dialect generateDialect(java.sql.Connection conn) throws SQLException {
		return dialectFor(conn.getMetaData().getDatabaseProductName());
	}

	/**
	 * 按数据源中的连接的驱动, 没有这个连接时为通用方言
	 */
	public static Dialect getDialectByName(String databaseName) {
		Connection connection = DatasourceManager.getInstance().getConnection(databaseName);
		// A name that DatasourceManager does not know gives a null driver name, and so the base
		// dialect.
		return dialectFor(connection == null ? null : connection.getDriver());
	}

	private static Dialect dialectFor(String name) {
		return name != null && name.toLowerCase().contains("oracle") ? new OracleDialect() : new Dialect();
	}
}
