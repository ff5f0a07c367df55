/*
 * Lists stored procedures through JDBC metadata, builds plain SELECT statements, and keeps a
 * per-connection store of procedure maps.
 */
package com.fr.data.core;

import com.fr.data.core.db.TableProcedure;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.DialectFactory;
import com.fr.data.impl.Connection;
import com.fr.stable.StringUtils;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 取数用的工具
 */
public class DataCoreUtils {
	// 每个数据连接最近列出的存储过程, 键为模式名
	private static final Map<Connection, Map> PROCEDURE_MAP = Collections.synchronizedMap(new WeakHashMap<Connection, Map>());

	/**
	 * 模式中的存储过程, schema为null时列出全部; hasLogicRelationTable时只要返回结果的存储过程
	 */
	public static TableProcedure[] getTableProcedureOfStoreProcedure(DatabaseMetaData metadata, String catalog, String schema, boolean hasLogicRelationTable) throws SQLException {
		// The dialect is resolved once from the database product name and passed to every
		// TableProcedure built below.
		Dialect dialect = DialectFactory.generateDialect(metadata.getConnection());
		List<TableProcedure> list = new ArrayList<TableProcedure>();
		// The name pattern % matches every procedure; a null schema does not narrow the search by
		// schema.
		ResultSet rs = metadata.getProcedures(catalog, schema, "%");
		while (rs.next()) {
			// 8: PROCEDURE_TYPE
			if (!hasLogicRelationTable || rs.getShort(8) != DatabaseMetaData.procedureNoResult) {
				// Columns 2 and 3 are PROCEDURE_SCHEM and PROCEDURE_NAME, so each entry is schema
				// plus name, typed PROCEDURE.
				list.add(new TableProcedure(rs.getString(2), rs.getString(3), "PROCEDURE", dialect));
			}
		}
		rs.close();
		return list.toArray(new TableProcedure[list.size()]);
	}

	public static void putProcedureMap(Connection connection, Map procedureMap) {
		// Weak keys let an entry go once its Connection is not otherwise referenced; the
		// synchronized wrapper allows concurrent puts.
		PROCEDURE_MAP.put(connection, procedureMap);
	}

	public static String createSelectSQL(String tableName, String schemaName, Dialect dialect) {
		// An empty or null schema gives an unqualified name; otherwise both parts are quoted, as
		// in "s"."t" with the base dialect.
		return "SELECT * FROM " + (StringUtils.isEmpty(schemaName) ? "" : dialect.quote(schemaName) + ".") + dialect.quote(tableName);
	}
}
