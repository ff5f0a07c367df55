/*
 * Opens and closes JDBC connections for data connections, and reads the column labels of a query's
 * result.
 */
package com.fr.data.core.db;

import com.fr.base.FRContext;
import com.fr.data.impl.Connection;

import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * 数据库工具
 */
public class DBUtils {

	/**
	 * 打开数据连接, 没有连接或连不上时抛出异常
	 */
	public static java.sql.Connection openConnection(Connection database) throws Exception {
		// A null data connection and a non-JDBC one that returns null from createConnection both
		// end in the same SQLException.
		java.sql.Connection conn = database == null ? null : database.createConnection();
		if (conn == null) {
			throw new SQLException("Cannot connect to database!");
		}
		return conn;
	}

	/**
	 * conn为null时什么也不做, 关闭出错只记录
	 */
	public static void closeConnection(java.sql.Connection conn) {
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException e) {
			FRContext.getLogger().error(e.getMessage(), e);
		}
	}

	/**
	 * 查询结果的列名, 至多取一行
	 */
	public static String[] checkInColumnNames(java.sql.Connection conn, String sql) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			// Only metadata is needed, so at most one row is fetched. Labels reflect AS aliases,
			// and closing the statement in finally also closes its result set.
			ps.setMaxRows(1);
			ResultSetMetaData metaData = ps.executeQuery().getMetaData();
			String[] names = new String[metaData.getColumnCount()];
			for (int i = 0; i < names.length; i++) {
				names[i] = metaData.getColumnLabel(i + 1);
			}
			return names;
		} finally {
			ps.close();
		}
	}
}
