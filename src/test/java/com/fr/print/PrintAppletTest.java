/*
 * Tests PrintApplet against a local AppletReportServer stub that records every query it receives.
 * The applet is started through AppletHost with the print URL, a page index string and a
 * single-sheet flag. The printer writes PostScript to the file named by the FilePrinterLookup
 * property, and PrintUtilsTest.printed turns it into one summary string per page. Each test checks
 * the order of commands the applet sent and the pages that were printed.
 */
package com.fr.print;

import com.fr.base.FRContext;
import com.fr.dav.LocalEnv;
import com.fr.stub.applet.AppletHost;
import com.fr.stub.printer.FilePrinterLookup;
import com.fr.stub.server.AppletReportServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import sun.reflect.ReflectionFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class PrintAppletTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private AppletReportServer server;
	private File out;

	@Before
	public void setUp() throws Exception {
		// The environment's path is the new WEB-INF folder, which holds an empty reportlets folder
		// for the template.
		FRContext.setCurrentEnv(new LocalEnv(tmp.newFolder("WEB-INF", "reportlets").getParent()));
		out = new File(tmp.getRoot(), "out.ps");
		// Printed output goes to out.ps.
		System.setProperty(FilePrinterLookup.FILE, out.getPath());
		// 三页: AB, CD, E
		PrintUtilsTest.template("t.xml", PrintUtilsTest.report(false, false, 36, "A", "B", "C", "D", "E"));
		// A new server is made before each test and stopped after it.
		server = new AppletReportServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	// 插件那样给applet参数并init. 没有显示时Applet的构造会抛HeadlessException, 所以不经构造造出它
	private List<String> print(String index, boolean isSingleSheet) throws Exception {
		PrintApplet applet = (PrintApplet) ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(PrintApplet.class, Object.class.getDeclaredConstructor()).newInstance();
		// Queries from earlier runs are cleared, so only this run's requests are returned.
		server.queries.clear();
		AppletHost.start(applet, server.printURL("t.xml"), index, false, isSingleSheet, "8.0");
		List<String> commands = new ArrayList<String>();
		for (String query : server.queries) {
			// Only the text after "cmd=" is kept: a query ending in
			// "cmd=printIndexPage&pageIndex=1" gives "printIndexPage&pageIndex=1".
			commands.add(query.substring(query.indexOf("cmd=") + 4));
		}
		return commands;
	}

	@Test
	public void printsAllPagesFetchingEachOnceBetweenPrintovers() throws Exception {
		// The command order is: print, printover false, one printIndexPage per page with
		// zero-based indexes, then printover true.
		assertEquals(Arrays.asList("print", "printover&printvalue=false", "printIndexPage&pageIndex=0", "printIndexPage&pageIndex=1",
				"printIndexPage&pageIndex=2", "printover&printvalue=true"), print("", false));
		// Each page is portrait A4 with a height of 842 points and the page corner at 36 points,
		// followed by the header H and the page number, then that page's rows.
		assertEquals(Arrays.asList("P842 36.0 36.0|H1|A|B", "P842 36.0 36.0|H2|C|D", "P842 36.0 36.0|H3|E"), PrintUtilsTest.printed(out));
		// 没有index参数时同样打印全部
		assertEquals(6, print(null, false).size());
		assertEquals(3, PrintUtilsTest.printed(out).size());
	}

	@Test
	public void printsRangeOrSinglePage() throws Exception {
		// "2-3" is a one-based inclusive range, so it fetches pageIndex 1 and 2. subList(2, 4)
		// skips the two opening commands.
		assertEquals(Arrays.asList("printIndexPage&pageIndex=1", "printIndexPage&pageIndex=2"), print("2-3", false).subList(2, 4));
		assertEquals(Arrays.asList("P842 36.0 36.0|H2|C|D", "P842 36.0 36.0|H3|E"), PrintUtilsTest.printed(out));
		// A single number prints just that page, so "2" fetches pageIndex 1.
		assertEquals("printIndexPage&pageIndex=1", print("2", false).get(2));
		assertEquals(Arrays.asList("P842 36.0 36.0|H2|C|D"), PrintUtilsTest.printed(out));
	}

	@Test
	public void singleSheetFetchesLaterPagesWithoutSettings() throws Exception {
		// In single-sheet mode, pages after the first are fetched with noreadreportsettings=true,
		// and the printed output is unchanged.
		assertEquals(Arrays.asList("printIndexPage&pageIndex=0", "printIndexPage&pageIndex=1&noreadreportsettings=true",
				"printIndexPage&pageIndex=2&noreadreportsettings=true"), print("", true).subList(2, 5));
		assertEquals(Arrays.asList("P842 36.0 36.0|H1|A|B", "P842 36.0 36.0|H2|C|D", "P842 36.0 36.0|H3|E"), PrintUtilsTest.printed(out));
	}
}
