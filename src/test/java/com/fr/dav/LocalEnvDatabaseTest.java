/*
 * Runs the local environment's database operations against an in-memory H2 database. setUp writes
 * a datasource.xml that declares connection h2 and one modified-table record under a temporary
 * WEB-INF directory. It then makes the environment current and creates two tables, a view and a
 * procedure alias backed by Java. The tests share that state and cover connection checks, schema
 * browsing, parameterised previews, modified-table records and failures.
 */
package com.fr.dav;

import com.fr.base.FRContext;
import com.fr.base.ModifiedTable;
import com.fr.base.Parameter;
import com.fr.data.core.db.TableProcedure;
import com.fr.data.impl.Connection;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.data.impl.storeproc.ProcedureDataModel;
import com.fr.data.impl.storeproc.StoreProcedure;
import com.fr.file.DatasourceManager;
import com.fr.general.data.TableDataException;
import com.fr.stable.ParameterProvider;
import com.fr.stable.xml.XMLTools;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

public class LocalEnvDatabaseTest {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
	 * the tables created in setUp remain for the tests.
	 */
	private static final String URL = "jdbc:h2:mem:envdb;DB_CLOSE_DELAY=-1";
	/**
	 * Connects directly to the same database, bypassing the name lookup in datasource.xml.
	 */
	private static final Connection H2 = new JDBCDatabaseConnection("org.h2.Driver", URL, "sa", "");
	private static LocalEnv env;

	// 存储过程P_MIN: ID不小于min的行
	public static ResultSet byMin(java.sql.Connection conn, int min) throws SQLException {
		// H2 calls this through the P_MIN alias and passes its own connection as the first
		// argument.
		PreparedStatement ps = conn.prepareStatement("SELECT * FROM T_A WHERE ID >= ? ORDER BY ID");
		ps.setInt(1, min);
		return ps.executeQuery();
	}

	@BeforeClass
	public static void setUp() throws Exception {
		File dir = new File(Files.createTempDirectory("h2env").toFile(), "WEB-INF");
		File xml = new File(dir, "resources/datasource.xml");
		xml.getParentFile().mkdirs();
		// Declares connection h2 with the same URL, plus the ds1 table-data modification that
		// readsAndWritesModifiedTables checks.
		Files.write(xml.toPath(), ("<DatasourceManager><Connection name=\"h2\" class=\"" + JDBCDatabaseConnection.class.getName()
				+ "\"><JDBCDatabaseAttr url=\"" + URL + "\" user=\"sa\" password=\"\"/></Connection>"
				+ "<TableDataModifiedTable><Modified name=\"ds1\" user=\"bob\"/></TableDataModifiedTable></DatasourceManager>").getBytes("UTF-8"));
		env = new LocalEnv(dir.getPath());
		// The environment must be current before name-based connections are resolved.
		FRContext.setCurrentEnv(env);
		java.sql.Connection conn = H2.createConnection();
		Statement s = conn.createStatement();
		s.execute("CREATE TABLE T_A(ID INT PRIMARY KEY, NAME VARCHAR(20))");
		s.execute("CREATE TABLE T_B(ID INT)");
		s.execute("CREATE VIEW V_A AS SELECT NAME FROM T_A");
		s.execute("INSERT INTO T_A VALUES(1, 'a'), (2, 'b'), (3, 'c')");
		s.execute("CREATE ALIAS P_MIN FOR \"" + LocalEnvDatabaseTest.class.getName() + ".byMin\"");
		conn.close();
	}

	private static int sessions() throws Exception {
		// Counts open database sessions, which shows whether a preview released its connection.
		try (java.sql.Connection conn = H2.createConnection(); ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS")) {
			rs.next();
			return rs.getInt(1);
		}
	}

	private static String names(Object tableProcedures) {
		List<String> list = new ArrayList<String>();
		for (TableProcedure tp : (TableProcedure[]) tableProcedures) {
			list.add(tp.getName() + ":" + tp.getType());
		}
		return list.toString();
	}

	@Test
	public void testsConnections() {
		assertTrue(env.testConnection(H2));
		// Named connections resolve through datasource.xml; an unknown name, an unreachable server
		// and null all give false.
		assertTrue(env.testConnection(new NameDatabaseConnection("h2")));
		assertFalse(env.testConnection(new NameDatabaseConnection("missing")));
		assertFalse(env.testConnection(new JDBCDatabaseConnection(null, "jdbc:h2:tcp://127.0.0.1:1/none", "sa", "")));
		assertFalse(env.testConnection(null));
	}

	@Test
	public void browsesSchemasTablesAndProcedures() throws Exception {
		assertTrue(Arrays.asList(env.getTableSchema(H2)).contains("PUBLIC"));
		// TABLE and ALLTABLE both list base tables only; the view appears only under VIEW.
		assertEquals("[T_A:BASE TABLE, T_B:BASE TABLE]", names(env.getTableProcedure(H2, "TABLE", "PUBLIC")));
		assertEquals("[T_A:BASE TABLE, T_B:BASE TABLE]", names(env.getTableProcedure(H2, "ALLTABLE", "PUBLIC")));
		assertEquals("[V_A:VIEW]", names(env.getTableProcedure(H2, "VIEW", "PUBLIC")));
		assertEquals("[P_MIN:PROCEDURE]", names(env.getTableProcedure(H2, "PROCEDURE", null)));
		// An unknown object type gives null.
		assertNull(env.getTableProcedure(H2, "INDEX", "PUBLIC"));
		// Returns one array per requested schema, in request order; INFORMATION_SCHEMA holds no
		// procedures.
		List named = env.getProcedures(H2, new String[]{"PUBLIC", "INFORMATION_SCHEMA"}, true);
		assertEquals("[P_MIN:PROCEDURE]", names(named.get(0)));
		assertEquals("[]", names(named.get(1)));
		assertEquals("[P_MIN:PROCEDURE]", names(env.getProcedures(H2, new String[0], false).get(0)));
		assertEquals("[ID, NAME]", Arrays.toString(env.getColumns("h2", "T_A", "PUBLIC")));
		// For an alias, the procedure text is the Java method it points to.
		assertEquals(LocalEnvDatabaseTest.class.getName() + ".byMin", env.getProcedureText("h2", "P_MIN"));
		assertFalse(env.isOracle(H2));
	}

	@Test
	public void previewsTableDataWithBoundParameters() throws Exception {
		String query = "SELECT ID, NAME FROM T_A WHERE ID >= ${min} ORDER BY ID";
		DBTableData table = new DBTableData(new NameDatabaseConnection("h2"), query);
		// The string "2" works in the integer comparison and keeps two rows, the first named "b".
		Map map = Collections.singletonMap("min", "2");
		EmbeddedTableData data = env.previewTableData(table, map, 10);
		assertEquals(2, data.getRowCount());
		assertEquals("NAME", data.getColumnName(1));
		assertEquals("b", data.getValueAt(0, 1));
		assertEquals(1, env.previewTableData(table, map, 1).getRowCount());
		// The paged preview must not leave a session open.
		int open = sessions();
		EmbeddedTableData page = env.previewTableData(table, Collections.singletonMap("min", 1), 0, 1, new String[]{"NAME"}, new int[0]);
		assertEquals(open, sessions());
		assertEquals(2, page.getRowCount());
		assertEquals("b", page.getValueAt(1, 0));
		// Previewing leaves the stored query text unchanged, with its ${min} placeholder.
		assertEquals(query, table.getQuery());
		ParameterProvider[] parameters = env.getTableDataParameters(table);
		assertEquals(1, parameters.length);
		assertEquals("min", parameters[0].getName());
		// 值是绑定的参数, 不会成为SQL
		DBTableData byName = new DBTableData(H2, "SELECT ID FROM T_A WHERE NAME = ${n}");
		assertEquals(0, env.previewTableData(byName, Collections.singletonMap("n", "a' OR '1'='1"), 10).getRowCount());
	}

	@Test
	public void previewsProcedureWithInParameter() throws Exception {
		// Declared parameters are read from the database, and only the one input parameter comes
		// back for the procedure.
		StoreProcedure procedure = new StoreProcedure(H2, "P_MIN", env.getStoreProcedureDeclarationParameters("h2", "P_MIN", "PUBLIC"));
		Parameter[] in = env.getStoreProcedureParameters(procedure);
		assertEquals(1, in.length);
		// With min set to 3, a single result set holds one row, whose NAME is "c".
		ProcedureDataModel[] models = env.previewProcedureDataModel(procedure, Collections.singletonMap(in[0].getName(), 3), 10);
		assertEquals(1, models.length);
		assertEquals(1, models[0].getRowCount());
		assertEquals("c", models[0].getValueAt(0, 1));
	}

	@Test
	public void readsAndWritesModifiedTables() throws Exception {
		assertEquals("bob", env.getDataSourceModifiedTables("TABLEDATA").getModifier("ds1"));
		ModifiedTable changed = new ModifiedTable();
		changed.modify("h2", "someone");
		// The modifier is stored as "local" rather than the name passed in, as the next assertion
		// shows.
		assertTrue(env.writeDataSourceModifiedTables(changed, "CONNECTION"));
		assertEquals("local", env.getDataSourceModifiedTables("CONNECTION").getModifier("h2"));
		assertNull(env.getDataSourceModifiedTables(null).getModifier("h2"));
		DatasourceManager copy = new DatasourceManager();
		// The manager round-trips through XML with both modified-table kinds and the h2 connection
		// intact.
		XMLTools.readStringXML(copy, XMLTools.writeXMLableAsString(DatasourceManager.getInstance()));
		assertEquals("local", copy.getConnectionTotalModifiedtables().getModifier("h2"));
		assertEquals("bob", copy.getTableDataLocalModifyTable().getModifier("ds1"));
		assertTrue(env.testConnection(copy.getConnection("h2")));
	}

	@Test
	public void failsWithoutConnectionOrWithBadSql() throws Exception {
		assertNull(env.getTableSchema(null));
		try {
			// An unknown connection name fails with the same message when browsing and when
			// previewing, and previews throw TableDataException.
			env.getTableProcedure(new NameDatabaseConnection("missing"), "TABLE", null);
			fail();
		} catch (Exception e) {
			assertEquals("Cannot connect to database!", e.getMessage());
		}
		try {
			env.previewTableData(new DBTableData(new NameDatabaseConnection("missing"), "SELECT 1"), null, 10);
			fail();
		} catch (TableDataException e) {
			assertEquals("Cannot connect to database!", e.getMessage());
		}
		try {
			// SQL errors surface as TableDataException, whose message names the missing table.
			env.previewTableData(new DBTableData(H2, "SELECT * FROM NO_SUCH"), null, 10);
			fail();
		} catch (TableDataException e) {
			assertTrue(e.getMessage().contains("NO_SUCH"));
		}
	}
}
