/*
 * Reads catalog data and builds row-window SQL in forms that most databases accept. Schemas,
 * tables and procedure parameters come from JDBC metadata, and procedure text comes from
 * INFORMATION_SCHEMA. Subclasses such as OracleDialect override only the window SQL and reuse
 * columns and quote.
 */
package com.fr.data.core.db.dialect;

import com.fr.base.StoreProcedureParameter;
import com.fr.data.core.db.TableProcedure;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用的数据库方言: JDBC元数据与INFORMATION_SCHEMA, 行范围用LIMIT/OFFSET
 */
public class Dialect {
	/**
	 * Both spellings are passed, so drivers that report plain tables as TABLE or as BASE TABLE are
	 * both matched.
	 */
	private static final String[] TABLE_TYPES = {"TABLE", "BASE TABLE"};

	public String[] getSchemas(Connection conn) throws SQLException {
		List<String> list = new ArrayList<String>();
		ResultSet rs = conn.getMetaData().getSchemas();
		while (rs.next()) {
			// Column 1 of getSchemas is TABLE_SCHEM.
			list.add(rs.getString(1));
		}
		rs.close();
		return list.toArray(new String[list.size()]);
	}

	/**
	 * 模式中的表, tableOnly为false时也有视图等其他类型
	 */
	public TableProcedure[] getTableProcedure(Connection conn, String schema, boolean tableOnly) throws SQLException {
		List<TableProcedure> list = new ArrayList<TableProcedure>();
		// A null types array asks the driver for every type; columns 2, 3 and 4 are TABLE_SCHEM,
		// TABLE_NAME and TABLE_TYPE.
		ResultSet rs = conn.getMetaData().getTables(null, schema, "%", tableOnly ? TABLE_TYPES : null);
		while (rs.next()) {
			list.add(new TableProcedure(rs.getString(2), rs.getString(3), rs.getString(4), this));
		}
		rs.close();
		return list.toArray(new TableProcedure[list.size()]);
	}

	/**
	 * 第start到第end行(从0数起, 含end), fieldNames为空时取所有列
	 */
	public String getRowRangeSql(String sql, int start, int end, String[] fieldNames) {
		// The query is wrapped as subquery T; for example, start 10 and end 19 give LIMIT 10
		// OFFSET 10.
		return "SELECT " + columns(fieldNames) + " FROM (" + sql + ") T LIMIT " + (end - start + 1) + " OFFSET " + start;
	}

	protected String columns(String[] fieldNames) {
		if (fieldNames == null || fieldNames.length == 0) {
			return "*";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fieldNames.length; i++) {
			sb.append(i == 0 ? "" : ", ").append(quote(fieldNames[i]));
		}
		return sb.toString();
	}

	public String quote(String name) {
		// Embedded double quotes are doubled, so a"b becomes "a""b".
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * 存储过程的源码, 外部(如Java)实现的给出实现的名字; 没有时为null
	 */
	public String getStoreProcedureText(Connection conn, String name) throws SQLException {
		PreparedStatement ps = conn.prepareStatement("SELECT COALESCE(ROUTINE_DEFINITION, EXTERNAL_NAME) FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_NAME = ?");
		try {
			ps.setString(1, name);
			ResultSet rs = ps.executeQuery();
			// When several schemas hold a routine of that name, only the first matching row is
			// used.
			return rs.next() ? rs.getString(1) : null;
		} finally {
			ps.close();
		}
	}

	/**
	 * 存储过程的输入输出参数, prefix为所在的模式(null为任意)
	 */
	public StoreProcedureParameter[] getStoreProcedureDeclarationParameters(Connection conn, String procedureName, String prefix) throws SQLException {
		List<StoreProcedureParameter> list = new ArrayList<StoreProcedureParameter>();
		ResultSet rs = conn.getMetaData().getProcedureColumns(null, prefix, procedureName, "%");
		while (rs.next()) {
			// 4: COLUMN_NAME, 5: COLUMN_TYPE
			int mode = rs.getInt(5);
			// Return values, result columns and unknown modes are dropped, which leaves only IN,
			// INOUT and OUT parameters.
			if (mode == DatabaseMetaData.procedureColumnIn || mode == DatabaseMetaData.procedureColumnInOut || mode == DatabaseMetaData.procedureColumnOut) {
				list.add(new StoreProcedureParameter(rs.getString(4), mode));
			}
		}
		rs.close();
		return list.toArray(new StoreProcedureParameter[list.size()]);
	}
}
