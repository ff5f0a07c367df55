/*
 * Tests PagePainter by drawing one report page, built from XML by PageXmlOperator, into a 300×200
 * image at 96 dpi. Pixel checks rely on a known layout: the paper and header/footer, cells with
 * zero hiding, a merged green cell, a broken cell that shows only part of its value, and a
 * floating element. Centring and the page background are also covered, along with the page's own
 * print method. At 9525 FU per pixel, every size in the XML is a whole number of pixels.
 */
package com.fr.page;

import org.junit.Test;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

import static org.junit.Assert.*;

public class PagePainterTest {
	private static final int PX = 9525; // FU per pixel at 96 dpi
	/**
	 * Opaque ARGB values as returned by getRGB.
	 */
	private static final int GREEN = 0xff00ff00, RED = 0xffff0000, WHITE = 0xffffffff;

	/**
	 * Turns pixel counts into comma-separated FU: fu(50, 50, 50) gives "476250,476250,476250".
	 */
	private static String fu(int... px) {
		StringBuilder sb = new StringBuilder();
		for (int p : px) {
			sb.append(sb.length() > 0 ? "," : "").append(p * PX);
		}
		return sb.toString();
	}

	/**
	 * A cell at column c and row r.
	 */
	private static String cell(int c, int r, String inner) {
		return "<C c='" + c + "' r='" + r + "'>" + inner + "</C>";
	}

	// content area (10,30,280,140); columns 50 px; rows 20, 20, 40
	private static ReportPageProvider page(String settings) throws Exception {
		// noZero hides a zero value in its own cell only, and blue is a cell background.
		String noZero = "<GUI printZeroValue='false'/>", blue = "<Style background='ff0000ff'/>";
		// The paper is 300×200 with 10 px margins and a 20 px header and footer, so cells start at
		// (10, 30). Columns span x 10-60, 60-110 and 110-160, and rows span y 30-50, 50-70 and
		// 70-110. The floating element sits at content (0, 80), which is pixels 10-50 × 110-130.
		// The broken cell's paint and clip boxes show only the lower part of its four-line value
		// inside the 40 px row.
		return new PageXmlOperator().deXmlizable("<REPORTPAGE page='2' total='5'>"
				+ "<PaperSetting width='" + fu(300) + "' height='" + fu(200) + "' top='" + fu(10) + "' left='" + fu(10)
				+ "' bottom='" + fu(10) + "' right='" + fu(10) + "'/>"
				+ "<ReportSettings header='" + fu(20) + "' footer='" + fu(20) + "' " + settings + "/>"
				+ "<Header text='P${page}'/><Footer text='${total}'/>"
				+ "<ClippedPage columns='" + fu(50, 50, 50) + "' rows='" + fu(20, 20, 40) + "'>"
				+ cell(0, 0, "<V>A</V>") + cell(1, 0, "<V t='n'>0.00</V>" + noZero)
				+ cell(2, 0, "<V t='f' f='=1+1'><V t='n'>2</V></V>")
				+ "<C c='0' r='1' cs='2'><Style background='ff00ff00'/></C>" + cell(2, 1, "<V t='n'>0.5</V>" + noZero)
				+ cell(0, 2, "<V>X</V>" + blue + "<Broken paint='" + fu(0, -24, 50, 64) + "' clip='" + fu(0, 24, 50, 40)
				+ "'><V>1\n2\n3\n4</V></Broken>")
				+ cell(1, 2, "<V>3\n4</V>" + blue) + cell(2, 2, "<V t='f' f='=A1-A1'><V t='n'>0</V></V>" + noZero)
				+ "<F x='0' y='" + fu(80) + "' w='" + fu(40) + "' h='" + fu(20) + "'><V>F</V></F></ClippedPage></REPORTPAGE>");
	}

	private static BufferedImage preview(String settings) throws Exception {
		// The image matches the paper size in pixels at 96 dpi.
		BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB);
		new PagePainter(page(settings), img.createGraphics(), 96, false).convert();
		return img;
	}

	/**
	 * True when any pixel in the rectangle is opaque black. Drawn text counts as ink; coloured
	 * backgrounds and white paper do not.
	 */
	private static boolean ink(BufferedImage img, int x, int y, int w, int h) {
		for (int i = x; i < x + w; i++) {
			for (int j = y; j < y + h; j++) {
				if (img.getRGB(i, j) == 0xff000000) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void previewPaintsPaperHeaderFooterCellsAndFloat() throws Exception {
		BufferedImage img = preview("");
		// (5, 5) lies in the margin, which is painted as white paper.
		assertEquals(WHITE, img.getRGB(5, 5));
		assertTrue(ink(img, 10, 10, 280, 20));
		assertTrue(ink(img, 10, 170, 280, 20));
		assertTrue(ink(img, 10, 30, 50, 20));
		assertTrue(ink(img, 110, 30, 50, 20));
		// (100, 60) is in row 1, inside the green cell merged over columns 0 and 1.
		assertEquals(GREEN, img.getRGB(100, 60));
		assertTrue(ink(img, 10, 110, 40, 20));
		// The floating "F" covers only x 10-50 below the cells, so nothing is drawn to its right.
		assertFalse(ink(img, 50, 110, 100, 20));
	}

	@Test
	public void zeroValuesHiddenOnlyWhenCellSaysSo() throws Exception {
		BufferedImage img = preview("");
		// Cell (1, 0) holds 0.00 and hides it. Cell (2, 1) holds 0.5 and shows it despite noZero.
		// The formula in (2, 2) results in 0 and is hidden.
		assertFalse(ink(img, 60, 30, 50, 20));
		assertTrue(ink(img, 110, 50, 50, 20));
		assertFalse(ink(img, 110, 70, 50, 40));
	}

	@Test
	public void centringMovesContent() throws Exception {
		// The 150×80 px of cells are centred in the 280×140 content area, which moves them by (65,
		// 30). The green point (100, 60) therefore moves to (165, 90), and with hCenter alone it
		// moves to (165, 60).
		BufferedImage img = preview("hCenter='true' vCenter='true'");
		assertEquals(WHITE, img.getRGB(100, 60));
		assertEquals(GREEN, img.getRGB(165, 90));
		assertEquals(GREEN, preview("hCenter='true'").getRGB(165, 60));
	}

	@Test
	public void pageBackgroundOnlyWhenPrintBackground() throws Exception {
		// (250, 150) lies outside every cell. It shows the red page background only when
		// printBackground is set.
		assertEquals(WHITE, preview("background='ffff0000'").getRGB(250, 150));
		assertEquals(RED, preview("background='ffff0000' printBackground='true'").getRGB(250, 150));
		// The print path uses points: 300×200 px at 96 dpi is 225×150 points, so each pixel
		// position scales by 0.75.
		BufferedImage img = new BufferedImage(225, 150, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		// print returns 0 for page index 1 here.
		assertEquals(0, page("background='ffff0000' printBackground='true'").print(g, new PageFormat(), 1));
		assertEquals(0, img.getRGB(3, 3));
		// The margin at (3, 3) stays transparent, while (250, 150) × 0.75 lands on red at (187,
		// 112).
		assertEquals(RED, img.getRGB(187, 112));
		// Cell A at (10, 30) with size 50×20 scales to about (7, 22) with size 37×15.
		assertTrue(ink(img, 7, 22, 30, 15));
	}

	@Test
	public void brokenCellShowsOnlyItsPartOfTheOriginalValue() throws Exception {
		BufferedImage img = preview("");
		// The broken cell's paint box reaches 24 px above its row, but the clip keeps row 1 green
		// at (20, 65).
		assertEquals(GREEN, img.getRGB(20, 65));
		// Column 0 of row 2 must match, pixel for pixel, column 1 of the same row, which holds
		// only "3\n4" on the same blue background.
		for (int x = 0; x < 50; x++) {
			for (int y = 0; y < 40; y++) {
				assertEquals(img.getRGB(60 + x, 70 + y), img.getRGB(10 + x, 70 + y));
			}
		}
	}
}
