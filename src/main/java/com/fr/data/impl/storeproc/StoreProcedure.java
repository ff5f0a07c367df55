/*
 * Calls a stored procedure through JDBC and collects every result set it returns. The IN
 * parameters are picked from the declared list, one "?" is written for each, and each is bound to
 * the Calculator's value for its name. Results are walked with the JDBC execute/getMoreResults
 * loop, and each result set is copied in full into a ProcedureDataModel.
 */
package com.fr.data.impl.storeproc;

import com.fr.base.Parameter;
import com.fr.base.StoreProcedureParameter;
import com.fr.data.core.db.DBUtils;
import com.fr.data.impl.Connection;
import com.fr.script.Calculator;

import java.sql.CallableStatement;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储过程: 用计算器中的值调用, 每个结果集成为一个数据模型
 */
public class StoreProcedure {
	private Connection database;
	private String name;
	private StoreProcedureParameter[] parameters;

	public StoreProcedure(Connection database, String name, StoreProcedureParameter[] parameters) {
		this.database = database;
		this.name = name;
		this.parameters = parameters;
	}

	public Parameter[] get_IN_Parameters() {
		List<Parameter> list = new ArrayList<Parameter>();
		// Only parameters marked IN are kept, in declaration order, which is also the order of the
		// "?" marks and of the bound values.
		for (int i = 0; i < parameters.length; i++) {
			if (parameters[i].isIn()) {
				list.add(new Parameter(parameters[i].getName()));
			}
		}
		return list.toArray(new Parameter[list.size()]);
	}

	/**
	 * 出错时抛出RuntimeException
	 */
	public ProcedureDataModel[] creatDataModel(Calculator calculator) {
		Parameter[] in = get_IN_Parameters();
		// For a procedure p with two IN parameters this builds "{call p(?,?)}", and with none it
		// builds "{call p()}".
		StringBuilder sql = new StringBuilder("{call ").append(name).append('(');
		for (int i = 0; i < in.length; i++) {
			sql.append(i == 0 ? "?" : ",?");
		}
		sql.append(")}");
		List<ProcedureDataModel> models = new ArrayList<ProcedureDataModel>();
		java.sql.Connection conn = null;
		try {
			conn = DBUtils.openConnection(database);
			CallableStatement cs = conn.prepareCall(sql.toString());
			for (int i = 0; i < in.length; i++) {
				cs.setObject(i + 1, calculator.resolveVariable(in[i].getName()));
			}
			boolean isResultSet = cs.execute();
			// JDBC signals the end of results when the current result is not a result set and the
			// update count is -1. Update counts are skipped without ending the loop, so a count
			// that comes before a result set does not cut the walk short.
			while (isResultSet || cs.getUpdateCount() != -1) {
				if (isResultSet) {
					ProcedureDataModel model = new ProcedureDataModel();
					// -1 means no row limit, so each result set is read completely.
					model.read(cs.getResultSet(), -1);
					models.add(model);
				}
				isResultSet = cs.getMoreResults();
			}
		} catch (Exception e) {
			// Failures are wrapped unchecked, so callers see a RuntimeException rather than an
			// SQLException.
			throw new RuntimeException(e.getMessage(), e);
		} finally {
			DBUtils.closeConnection(conn);
		}
		return models.toArray(new ProcedureDataModel[models.size()]);
	}
}
