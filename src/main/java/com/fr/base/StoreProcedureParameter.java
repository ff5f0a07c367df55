/*
 * Immutable name and JDBC column mode of a stored-procedure parameter; isIn is true for IN and
 * INOUT, and false for OUT or any other mode.
 */
package com.fr.base;

import java.sql.DatabaseMetaData;

/**
 * 存储过程声明的参数, mode为DatabaseMetaData.procedureColumnIn/InOut/Out
 */
public class StoreProcedureParameter {
	private final String name;
	private final int mode;

	public StoreProcedureParameter(String name, int mode) {
		this.name = name;
		this.mode = mode;
	}

	public String getName() {
		return name;
	}

	public boolean isIn() {
		return mode == DatabaseMetaData.procedureColumnIn || mode == DatabaseMetaData.procedureColumnInOut;
	}
}
