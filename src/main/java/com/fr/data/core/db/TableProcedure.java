/*
 * Immutable schema, name and type of a database object, as listed by Dialect and DataCoreUtils
 * from JDBC metadata.
 */
package com.fr.data.core.db;

import com.fr.data.core.db.dialect.Dialect;

/**
 * 数据库中的表, 视图或存储过程
 */
public class TableProcedure {
	private final String schema;
	private final String name;
	private final String type;

	public TableProcedure(String schema, String name, String type, Dialect dialect) {
		this.schema = schema;
		this.name = name;
		this.type = type;
	}

	public String getSchema() {
		return schema;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
