/*
 * Holds an in-memory copy of a query result: column labels plus rows of Object arrays, filled by
 * read from a ResultSet and then accessed by index. embedify leaves the work to the table data's
 * own createDataModel.
 */
package com.fr.data.impl;

import com.fr.base.TableData;
import com.fr.general.data.TableDataException;
import com.fr.script.Calculator;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 内置数据: 复制下来的列名与各行的值
 */
public class EmbeddedTableData {
	/**
	 * Both lists keep column and row order, and their indexes are 0-based, unlike the 1-based JDBC
	 * columns.
	 */
	private final List<String> columnNames = new ArrayList<String>();
	private final List<Object[]> rows = new ArrayList<Object[]>();

	/**
	 * 取出数据集的至多rowCount行(不大于0时全部), 数据集为null时为null
	 */
	public static EmbeddedTableData embedify(TableData tableData, Calculator calculator, int rowCount) throws TableDataException {
		return tableData == null ? null : tableData.createDataModel(calculator, rowCount);
	}

	/**
	 * 复制结果集的列名与至多rowCount行, rowCount不大于0时复制全部
	 */
	public void read(ResultSet rs, int rowCount) throws SQLException {
		ResultSetMetaData metaData = rs.getMetaData();
		int columnCount = metaData.getColumnCount();
		for (int i = 1; i <= columnCount; i++) {
			// getColumnLabel gives the alias, so for "select a as b" the stored name is b.
			columnNames.add(metaData.getColumnLabel(i));
		}
		// The limit is checked before rs.next(), so no extra row is fetched. With rowCount 2 the
		// loop stops after two rows even when more remain, and with 0 or -1 it reads every row.
		while ((rowCount <= 0 || rows.size() < rowCount) && rs.next()) {
			Object[] row = new Object[columnCount];
			for (int i = 0; i < columnCount; i++) {
				row[i] = rs.getObject(i + 1);
			}
			rows.add(row);
		}
		// The result set is closed once it has been read, so the caller gets it back unusable.
		rs.close();
	}

	public String getColumnName(int column) {
		return columnNames.get(column);
	}

	public int getRowCount() {
		return rows.size();
	}

	public Object getValueAt(int row, int column) {
		return rows.get(row)[column];
	}
}
