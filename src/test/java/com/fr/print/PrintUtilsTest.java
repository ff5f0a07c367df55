/*
 * Tests PrintUtils printing templates and page sets to a printer that writes a PostScript file.
 * setUp resets the current environment and the printer file before each test. report and template
 * build workbook XML and write it into the environment's reportlets folder, pages executes that
 * workbook into a page set, and printed turns the PostScript into one summary string per page. The
 * static helpers and out are also used by PrintAppletTest.
 */
package com.fr.print;

import com.fr.base.FRContext;
import com.fr.dav.LocalEnv;
import com.fr.io.TemplateWorkBookIO;
import com.fr.main.TemplateWorkBook;
import com.fr.page.BaseSinglePagePrintable;
import com.fr.page.PrintableSet;
import com.fr.report.core.ReportUtils;
import com.fr.stable.ActorFactory;
import com.fr.stub.printer.FilePrinterLookup;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.*;

public class PrintUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Set again in setUp for each test, and read by the tests below.
	 */
	static File out;

	@Before
	public void setUp() throws Exception {
		FRContext.setCurrentEnv(new LocalEnv(tmp.newFolder("WEB-INF", "reportlets").getParent()));
		out = new File(tmp.getRoot(), "out.ps");
		System.setProperty(FilePrinterLookup.FILE, out.getPath());
	}

	// A4或A5纸的一张表, 边距以点计, 页眉高20点写"H页码", 每行高100毫米
	static String report(boolean a5, boolean landscape, int margin, String... rows) {
		// Points become FU at 12700 per point, so a 36-point margin is 457200.
		String m = "'" + margin * 12700 + "'";
		// At 36000 FU per mm, A4 is 210×297 mm and A5 is 148×210 mm, and the header of 254000 FU
		// is 20 points. Each row is 100 mm, so with 36-point margins two rows fit on an A4 page
		// and a third does not. Five rows therefore print as AB, CD and E.
		StringBuilder sb = new StringBuilder("<Report><PaperSetting width='" + (a5 ? 5328000 : 7560000) + "' height='"
				+ (a5 ? 7560000 : 10692000) + "' landscape='" + landscape + "' top=" + m + " left=" + m + " bottom=" + m
				+ " right=" + m + "/><ReportSettings header='254000'/><Header text='H${page}'/>");
		for (String row : rows) {
			sb.append("<Row height='3600000'>").append(row).append("</Row>");
		}
		return sb.append("</Report>").toString();
	}

	static void template(String name, String... reports) throws Exception {
		// Writes into the reportlets folder of the current environment, so an environment must be
		// set first.
		Files.writeString(new File(FRContext.getCurrentEnv().getPath(), "reportlets/" + name).toPath(),
				"<WorkBook>" + String.join("", reports) + "</WorkBook>");
	}

	static PrintableSet pages(String... reports) throws Exception {
		template("t.xml", reports);
		// The template is read back from the current environment and executed with no parameters.
		TemplateWorkBook book = TemplateWorkBookIO.readTemplateWorkBook(FRContext.getCurrentEnv(), "t.xml");
		// Pages are generated with the paper settings read from the workbook.
		return book.execute(Collections.emptyMap(), ActorFactory.getActor("page"))
				.generateReportPageSet(ReportUtils.getPaperSettingListFromWorkBook(book)).traverse4Export();
	}

	// 打出的各页: 方向(P/L)与纸高(点), 第一个剪切区的左上角, 再是各段文字
	static List<String> printed(File ps) throws Exception {
		List<String> pages = new ArrayList<String>();
		// ISO-8859-1 maps each byte to one character, so the text survives. Splitting on page
		// markers leaves parts[0] as the prolog before the first page, so the loop starts at 1.
		String[] parts = Files.readString(ps.toPath(), StandardCharsets.ISO_8859_1).split("%%Page: ");
		// Each page's summary uses the first match of each pattern inside that page only.
		for (int i = 1; i < parts.length; i++) {
			String p = parts[i];
			// A first matched value of "0.0" marks the page L, and anything else marks it P. The
			// number before "0 exch translate", rounded, is the paper height in the summary: 842
			// for A4 and 595 for A5 in the cases below.
			StringBuilder sb = new StringBuilder(first(p, "G\n\\[(\\S+) ").equals("0.0") ? "L" : "P")
					.append(Math.round(Double.parseDouble(first(p, "(\\S+) 0 exch translate")))).append(' ').append(first(p, "N\n(\\S+ \\S+) M"));
			// Every hex string on the page adds one text segment, in the order they appear.
			Matcher m = Pattern.compile("<(\\p{XDigit}+)> ").matcher(p);
			while (m.find()) {
				// Hex is decoded to bytes and read as ISO-8859-1.
				sb.append('|').append(new String(HexFormat.of().parseHex(m.group(1)), StandardCharsets.ISO_8859_1));
			}
			pages.add(sb.toString());
		}
		return pages;
	}

	/**
	 * Returns group 1 of the first match.
	 */
	private static String first(String s, String regex) {
		Matcher m = Pattern.compile(regex).matcher(s);
		// The boolean is ignored. With no match, group throws IllegalStateException and the test
		// fails.
		m.find();
		return m.group(1);
	}

	@Test
	public void printWorkBookPrintsEveryPageWithParameters() throws Exception {
		template("book.xml", report(false, false, 36, "Hello ${name}", "B", "C"));
		// The name parameter fills ${name}, and three rows give two pages.
		assertTrue(PrintUtils.printWorkBook("book.xml", Collections.singletonMap("name", "World"), false));
		assertEquals(Arrays.asList("P842 36.0 36.0|H1|Hello World|B", "P842 36.0 36.0|H2|C"), printed(out));
		// A template that does not exist makes the call return false.
		assertFalse(PrintUtils.printWorkBook("none.xml", false));
	}

	@Test
	public void namedPrinterWhenItExistsOtherwiseDefault() throws Exception {
		File named = new File(tmp.getRoot(), "named.ps");
		// The per-name property gives the printer called "Named" its own output file.
		System.setProperty(FilePrinterLookup.FILE + ".Named", named.getPath());
		try {
			PrintableSet set = pages(report(false, false, 36, "A"));
			PrintUtils.print(set, false, "Named", 0);
			assertEquals(1, printed(named).size());
			assertFalse(out.exists());
			// An unknown printer name falls back to the default, which writes out.ps.
			PrintUtils.print(set, false, "Unknown", 0);
			assertEquals(1, printed(out).size());
		} finally {
			System.clearProperty(FilePrinterLookup.FILE + ".Named");
		}
	}

	@Test
	public void pageStartSkipsPagesInBothBranches() throws Exception {
		// A start of 2 skips the pages AB and CD, leaving only E.
		PrintUtils.print(pages(report(false, false, 36, "A", "B", "C", "D", "E")), false, null, 2);
		assertEquals(Arrays.asList("P842 36.0 36.0|H3|E"), printed(out));
		// Two reports give pages A, B and C. A start of 1 skips A, and header numbering counts per
		// report, so B and C print as H1 and H2.
		PrintUtils.print(pages(report(false, false, 36, "A"), report(false, true, 36, "B", "C")), false, null, 1);
		assertEquals(Arrays.asList("L842 36.0 36.0|H1|B", "L842 36.0 36.0|H2|C"), printed(out));
	}

	@Test
	public void emptySetPrintsNothing() throws Exception {
		// An empty set never creates the output file.
		PrintUtils.print(new SinglePageSet(new BaseSinglePagePrintable[0]), false, null, 0);
		assertFalse(out.exists());
	}

	@Test
	public void mixedOrientationGivesEachPageItsFormatOtherwiseTheFirstPages() throws Exception {
		// With differing orientations, each page keeps its own paper: portrait A4 with 72-point
		// margins, then landscape A5 with 36-point margins.
		PrintUtils.print(pages(report(false, false, 72, "A"), report(true, true, 36, "B")), false, null, 0);
		assertEquals(Arrays.asList("P842 72.0 72.0|H1|A", "L595 36.0 36.0|H1|B"), printed(out));
		// 第二页用第一页的A4纸与边距, 它的页眉落在可打印区外
		PrintUtils.print(pages(report(false, false, 72, "A"), report(true, false, 36, "B")), false, null, 0);
		// With the same orientation, the second page is printed on the first page's format, and
		// its clip origin reads 0.0 0.0.
		assertEquals(Arrays.asList("P842 72.0 72.0|H1|A", "P842 0.0 0.0|H1|B"), printed(out));
	}
}
