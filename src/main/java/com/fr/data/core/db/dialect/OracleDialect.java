/*
 * Uses the same subquery window as the base dialect; for example, start 0 and end 9 give OFFSET 0
 * ROWS FETCH NEXT 10 ROWS ONLY.
 */
package com.fr.data.core.db.dialect;

/**
 * Oracle方言: 没有LIMIT, 用OFFSET ... FETCH取行
 */
public class OracleDialect extends Dialect {

	public String getRowRangeSql(String sql, int start, int end, String[] fieldNames) {
		return "SELECT " + columns(fieldNames) + " FROM (" + sql + ") T OFFSET " + start + " ROWS FETCH NEXT " + (end - start + 1) + " ROWS ONLY";
	}
}
