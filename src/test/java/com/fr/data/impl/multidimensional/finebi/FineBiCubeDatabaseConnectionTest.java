/*
 * Tests the cube connection class against a stub server that is started once per class and stopped
 * afterwards. A helper builds connections to the stub for a given user, and small helpers compare
 * field-name lists and chosen JSON keys. The tests cover the session lifecycle, login and path
 * failures, listing packages, targets and dimensions, building target, dimension and
 * filter-condition JSON, and round-tripping the settings through XML.
 */
package com.fr.data.impl.multidimensional.finebi;

import com.fr.base.Formula;
import com.fr.base.Parameter;
import com.fr.data.condition.JoinField;
import com.fr.data.condition.XMLAListField;
import com.fr.data.condition.XMLATreeNodeField;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.stable.ParameterProvider;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLTools;
import com.fr.stub.bi.BIServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.StringWriter;
import java.util.Date;

import static org.junit.Assert.*;

public class FineBiCubeDatabaseConnectionTest {
	private static BIServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = new BIServer("/bi/ReportServer");
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	private static FineBiCubeDatabaseConnection conn(String user) {
		// The port is read from the running stub, so start must run before any connection is
		// built.
		return new FineBiCubeDatabaseConnection("127.0.0.1", String.valueOf(server.getPort()), "bi", "ReportServer", user, "secret");
	}

	/**
	 * Reads the fields through a fresh connection and joins one key per field with spaces, for
	 * example "amount region day cost".
	 */
	private static String names(JSONArray tables, String key) throws Exception {
		JSONArray fields = conn("alice").getAllFieldDatas(tables);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fields.length(); i++) {
			sb.append(fields.getJSONObject(i).getString(key)).append(' ');
		}
		return sb.toString().trim();
	}

	private static void assertJson(String expected, Object actual) {
		org.json.JSONObject e = new org.json.JSONObject(expected), a = new org.json.JSONObject(actual.toString());
		// Keys missing from the expected JSON are removed from the actual copy, so extra output
		// keys never fail a check; similar then compares the rest.
		a.keySet().retainAll(e.keySet());
		assertTrue(expected + " <> " + a, e.similar(a));
	}

	@Test
	public void sessionsLiveUntilClosed() throws Exception {
		FineBiCubeDatabaseConnection c = conn("alice");
		c.testConnection();
		c.createConnection();
		// A session exists after createConnection, and updateConnection keeps the same id.
		String id = c.getSessionID();
		assertNotNull(id);
		c.updateConnection();
		assertEquals("amount region day cost", names(c.getAllFields("sales"), "field_name"));
		assertEquals(id, c.getSessionID());
		c.closeConnection();
		// After closeConnection, the same object lists nothing and returns null.
		assertNull(c.getAllFields("sales"));
	}

	@Test
	public void badUserOrPathFails() throws Exception {
		FineBiCubeDatabaseConnection bob = conn("bob");
		// Both testConnection and createConnection must fail with the ERROR_LOGIN message for the
		// rejected user.
		for (int i = 0; i < 2; i++) {
			try {
				if (i == 0) bob.testConnection(); else bob.createConnection();
				fail();
			} catch (Exception e) {
				assertEquals("ERROR_LOGIN", e.getMessage());
			}
		}
		// Listing with a connection that failed to log in returns null instead of throwing.
		assertNull(bob.getAllTargets("sales"));
		FineBiCubeDatabaseConnection c = conn("alice");
		// A wrong servlet name makes the request fail with a "Method failed" message rather than a
		// login error.
		c.setServletName("other");
		try {
			c.updateConnection();
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Method failed"));
		}
	}

	@Test
	public void listsFromTheServer() throws Exception {
		FineBiCubeDatabaseConnection c = conn("alice");
		// Fields named as targets, here amount and cost, are left out of the dimension list.
		assertEquals("region day", names(c.getAllDimensions("sales", "订单.amount,cost"), "field_name"));
		assertNull(c.getAllDimensions("sales", " "));
		assertEquals("[\"sales\",\"人事\"]", c.getAllPackages().toString());
		assertArrayEquals(new String[]{"sales", "人事"}, c.getAllCube());
		// A package's targets can include tables listed by their display names.
		assertEquals("员工", names(c.getAllTargets("人事"), "table_name_text"));
		assertEquals("amount region day cost", names(c.getAllTargets("sales"), "field_name"));
		assertNull(c.getAllTargets(" "));
		assertNull(c.getAllFields(""));
	}

	@Test
	public void targetsAndDimensionsFromNames() throws Exception {
		FineBiCubeDatabaseConnection c = conn("alice");
		// Target names may use either the table's display name or a bare field name; both resolve.
		JSONArray t = c.createTargets("订单.amount,cost", "sales");
		assertEquals(2, t.length());
		assertEquals("cost.cost", t.getJSONObject(1).getString("name"));
		// 找不到的指标不占后面指标的名字
		assertEquals("cost.cost", c.createTargets("orders.none,cost", "sales").getJSONObject(0).getString("name"));
		assertJson("{name:'订单.amount',type:0,summary:0,statistics_element:{table_name:orders,table_name_text:'订单',field_name:amount,field_type:0}}", t.getJSONObject(0));

		// The day dimensions are expected to carry group types 1 to 4 for Year to Week and 0 for
		// Day.
		JSONArray d = c.createDimensions("orders.day.Year,orders.day.Quarter,orders.day.Month,orders.day.Week,orders.day.Day,订单.region,orders.none", c.getAllFields("sales"));
		for (int i = 0; i < 5; i++) {
			assertEquals(new int[]{1, 2, 3, 4, 0}[i], ((JSONObject) d.getJSONObject(i).get("group")).getInt("type"));
		}
		// The date dimension itself has type 3, while the string dimension region has type 1.
		assertEquals(3, d.getJSONObject(0).getInt("type"));
		assertJson("{name:'订单.region',type:1,sort:{type:0},statistics_element:{table_name:orders,table_name_text:'订单',field_name:region,field_type:1}}", d.getJSONObject(5));
		// An unknown field yields an empty object that still keeps its position in the array.
		assertEquals("{}", d.getJSONObject(6).toString());
		assertNull(c.createDimensions(" ", null));
	}

	private static JSONObject cond(XMLATreeNodeField field, int index, ParameterProvider... params) throws Exception {
		FineBiCubeDatabaseConnection c = conn("alice");
		// Every condition set is joined with "and"; the helper returns the condition at the given
		// index.
		JSONObject all = c.createSelectConditions(field, c.getAllFields("sales"), params);
		assertEquals("and", all.getString("andor"));
		return ((JSONArray) all.get("condition")).getJSONObject(index);
	}

	private static XMLATreeNodeField f(String name, int compare, Object... values) {
		// Every condition built by f shares this last array; the notIn case passes {4, 5} instead,
		// and its expected closemin and closemax flags come out reversed.
		return new XMLATreeNodeField(name, compare, values, new Integer[]{5, 4});
	}

	@Test
	public void numberConditions() throws Exception {
		// Operator 12 with the value 10 and the formula =4*5 gives the range 10 to 20, so the
		// formula is evaluated.
		XMLAListField joined = new XMLAListField(new JoinField(f("orders.amount", 12, 10, new Formula("=4*5", null))));
		assertJson("{field_type:0,type:0,value:{min:10,closemin:true,max:20,closemax:false}}", cond(joined, 0));
		XMLATreeNodeField notIn = new XMLATreeNodeField("成本.cost", 13, new Object[]{new Parameter("lo"), 2.5}, new Integer[]{4, 5});
		// lo has no value in the field itself and takes 3 from the supplied parameters; operator
		// 13 gives type 1.
		assertJson("{type:1,value:{min:3,closemin:false,max:2.5,closemax:true}}", cond(notIn, 0, new Parameter("lo", 3)));
		// An empty-string parameter value becomes 0.
		assertJson("{value:{min:0,closemin:true,max:1,closemax:false}}", cond(f("orders.amount", 12, new Parameter("lo"), 1), 0, new Parameter("lo", "")));
		assertJson("{type:2,value:{}}", cond(f("orders.amount", 14), 0));
		// 空的下限为0, 其他类型的数按数读
		assertJson("{value:{min:0,closemin:true,max:7,closemax:false}}", cond(f("orders.amount", 12, null, 7L), 0));
	}

	@Test
	public void stringDateAndListConditions() throws Exception {
		// A string value "(a,b)" splits into the list [a,b].
		assertJson("{field_type:1,type:0,value:[a,b]}", cond(f("订单.region", 12, "(a,b)"), 0));
		assertJson("{type:1,value:[north]}", cond(f("订单.region", 13, new Parameter("r")), 0, new Parameter("r", "north")));
		// Each pair maps an operator code to the condition type expected for a string field.
		int[][] kinds = {{10, 4}, {11, 5}, {6, 6}, {8, 7}};
		for (int[] k : kinds) {
			assertJson("{type:" + k[1] + ",value:ea}", cond(f("orders.region", k[0], "ea"), 0));
		}
		assertJson("{type:3}", cond(f("orders.region", 15, "x"), 0));
		// Both ${r} from the parameters and the expression ${1+2} are substituted into the formula
		// text, giving "nx3.0".
		assertJson("{type:4,value:nx3.0}", cond(f("orders.region", 10, new Formula("n${r}${1+2}", null)), 0, new Parameter("r", "x")));

		Date start = new Date(0), end = new Date();
		// For a date field, the Date values pass through unchanged as start and end.
		JSONObject date = cond(f("orders.day", 12, start, end), 0);
		assertEquals(3, date.getInt("field_type"));
		assertEquals(start, ((JSONObject) date.get("value")).get("start"));
		assertEquals(end, ((JSONObject) date.get("value")).get("end"));
		assertJson("{type:1,value:{}}", cond(f("orders.day", 13, (Object) null), 0));

		// Two joined fields produce two conditions, in the same order.
		XMLAListField list = new XMLAListField(new JoinField(f("orders.amount", 14)), new JoinField(f("orders.region", 6, "n")));
		assertJson("{field_type:0,type:2}", cond(list, 0));
		assertJson("{field_type:1,type:6,value:n}", cond(list, 1));
		// A null field, null fields and null parameters give an empty object.
		assertEquals("{}", conn("alice").createSelectConditions(null, null, null).toString());
	}

	@Test
	public void settingsXml() throws Exception {
		FineBiCubeDatabaseConnection c = conn("alice");
		StringWriter out = new StringWriter();
		XMLPrintWriter writer = XMLPrintWriter.create(out);
		// Written under the tag Connection, then read back into a fresh object and compared with
		// equals.
		GeneralXMLTools.writeXMLable(writer, c, "Connection");
		writer.flush();
		FineBiCubeDatabaseConnection read = new FineBiCubeDatabaseConnection();
		XMLTools.readStringXML(read, out.toString());
		assertEquals(c, read);
		// Reading into the same object overrides only what this XML holds: the prefixed password
		// decodes to "ab", and the user from the first read stays.
		XMLTools.readStringXML(read, "<C><FINEBIDatabaseAttr password=\"___0072002c\"/></C>");
		assertEquals("ab", read.getPassword());
		assertEquals("alice", read.getUser());
	}
}
