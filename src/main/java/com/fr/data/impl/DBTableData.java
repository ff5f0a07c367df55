/*
 * Runs a parameterized SQL query against a connection and copies the rows into an
 * EmbeddedTableData. Each ${name} placeholder is resolved through the Calculator. getParameters
 * lists the distinct names with their current values. createDataModel rewrites every placeholder
 * to a JDBC "?" and binds the values in the order they appear. A connection is opened through
 * DBUtils on each call and closed in finally, whether the query succeeds or fails.
 */
package com.fr.data.impl;

import com.fr.base.Parameter;
import com.fr.base.TableData;
import com.fr.data.core.db.DBUtils;
import com.fr.general.data.TableDataException;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数据库查询数据集, SQL中的${name}作为JDBC参数绑定计算器中name的值
 */
public class DBTableData implements TableData {
	/**
	 * Group 1 captures the text between "${" and the first "}", so "${a}" yields "a". An empty
	 * "${}" does not match and stays in the SQL as written.
	 */
	private static final Pattern PARAMETER = Pattern.compile("\\$\\{([^}]+)\\}");
	private Connection database;
	private String query;

	public DBTableData(Connection database, String query) {
		this.database = database;
		this.query = query;
	}

	public Connection getDatabase() {
		return database;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public ParameterProvider[] getParameters(Calculator calculator) {
		// Insertion order keeps each name at its first position. A name used twice, as in "x=${a}
		// or y=${a}", yields one parameter, because the second put replaces the value but not the
		// position.
		Map<String, Parameter> parameters = new LinkedHashMap<String, Parameter>();
		Matcher matcher = PARAMETER.matcher(query);
		while (matcher.find()) {
			parameters.put(matcher.group(1), new Parameter(matcher.group(1), calculator.resolveVariable(matcher.group(1))));
		}
		return parameters.values().toArray(new ParameterProvider[parameters.size()]);
	}

	public EmbeddedTableData createDataModel(Calculator calculator, int rowCount) throws TableDataException {
		List<Object> values = new ArrayList<Object>();
		StringBuffer sql = new StringBuffer();
		Matcher matcher = PARAMETER.matcher(query);
		// Unlike getParameters, repeated names are kept here: "x=${a} or y=${a}" becomes "x=? or
		// y=?" with two values, so values line up one to one with the "?" marks.
		while (matcher.find()) {
			values.add(calculator.resolveVariable(matcher.group(1)));
			// appendReplacement copies the text before the match and then "?", and appendTail adds
			// whatever follows the last match.
			matcher.appendReplacement(sql, "?");
		}
		matcher.appendTail(sql);
		java.sql.Connection conn = null;
		try {
			conn = DBUtils.openConnection(database);
			PreparedStatement ps = conn.prepareStatement(sql.toString());
			for (int i = 0; i < values.size(); i++) {
				// JDBC indexes are 1-based, so the i-th value goes to position i + 1.
				ps.setObject(i + 1, values.get(i));
			}
			EmbeddedTableData data = new EmbeddedTableData();
			data.read(ps.executeQuery(), rowCount);
			return data;
		} catch (Exception e) {
			// Any failure, including a connection that cannot be opened, is rethrown as
			// TableDataException with the cause kept.
			throw new TableDataException(e.getMessage(), e);
		} finally {
			DBUtils.closeConnection(conn);
		}
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
