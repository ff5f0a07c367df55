/*
 * Exercises ColumnRowBreak, which cuts the long run of a result sheet into blocks and lays the
 * blocks side by side across the opposite axis. Each test loops d over 0 and 1, and the helpers
 * swap rows and columns for d 1, so one set of coordinates covers both directions. sheet builds a
 * result sheet and its Box2DCase of template sources, attr builds the break settings, and check
 * finds a cell by position and compares its value and spans. Wherever generateNewSheet and
 * generateNewSheet_old share expectations, both are checked.
 */
package com.fr.report.core.cal;

import com.fr.base.DynamicUnitList;
import com.fr.report.cell.CellHelper;
import com.fr.report.cell.DefaultPageCellElement;
import com.fr.report.cell.ResultCellElement;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.cell.cellattr.CellExpandAttr;
import com.fr.report.elementcase.TemplateElementCase;
import com.fr.report.stable.WorkSheetAttr;
import com.fr.report.worksheet.PageRWorkSheet;
import org.junit.Test;

import java.util.Iterator;

import static org.junit.Assert.*;

/**
 * 坐标都按(对面位置oppo, 分块方向位置index)给出; 方向1时行列互换
 */
public class ColumnRowBreakTest {
	private final ColumnRowBreak crb = new ColumnRowBreak();
	/**
	 * Break direction, 0 or 1. direction must run first, since cell, sizes, sheet and attr all
	 * read d.
	 */
	private int d;
	private SE.Helper helper;
	private CellHelper ch;
	private SE.Box2DCase bdc;
	private TemplateElementCase templ;

	private void direction(int d) {
		this.d = d;
		helper = new SE.Helper(d == 0);
		ch = helper.getCellHelper();
		templ = new TemplateElementCase();
	}

	private ResultCellElement cell(int oppo, int index, int oppoSpan, int span, Object v, int expandDir) {
		// The arguments go in as given for d 0 and with each position and span pair swapped for d
		// 1.
		ResultCellElement c = d == 0 ? new DefaultPageCellElement(oppo, index, oppoSpan, span, v) : new DefaultPageCellElement(index, oppo, span, oppoSpan, v);
		// A negative expandDir leaves the cell with no expand attribute.
		c.setCellExpandAttr(expandDir < 0 ? null : new CellExpandAttr((byte) expandDir, (byte) 3));
		return c;
	}

	private DynamicUnitList sizes(PageRWorkSheet s, boolean oppo) {
		// True gives column widths for d 0 and row heights for d 1; false gives the other list.
		return (d == 0) == oppo ? s.getColumnWidthList_DEC() : s.getRowHeightList_DEC();
	}

	// 表头一行, 模板第1行扩展成的20行, 标题式表尾; cols为4时两列一组(来源0,0,1,1), 无表头表尾
	private PageRWorkSheet sheet(int cols, boolean merged) {
		PageRWorkSheet s = new PageRWorkSheet();
		// ro maps each break-direction position to its template source (22 positions with header
		// and footer, 21 without), and co maps each opposite position.
		int[] ro = new int[cols == 2 ? 22 : 21], co = new int[cols];
		for (int c = 0; c < cols; c++) {
			co[c] = cols == 4 ? c / 2 : c;
			// Opposite sizes rise by 2000 FU per position (5000, 7000, ...), so a size in the new
			// sheet shows which source position it came from.
			sizes(s, true).setToFU(c, 5000 + 2000 * c);
			if (cols == 2) {
				s.addCellElement(cell(c, 0, 1, 1, "H" + c, -1));
			}
		}
		for (int r = 1; r <= 20; r++) {
			ro[r] = 1;
			// Position r gets 1000*(r+1) FU, so position 1 is 2000 and position 20 is 21000.
			sizes(s, false).setToFU(r, 1000 * (r + 1));
			for (int c = 0; c < cols; c++) {
				// When merged, the cell at position 5 of slot 0 spans 5 to 8, and the cells it
				// covers at 6 to 8 are left out.
				if (!merged || c > 0 || r < 6 || r > 8) {
					s.addCellElement(cell(c, r, 1, merged && c == 0 && r == 5 ? 4 : 1, r * 10 + c, -1));
				}
			}
		}
		if (cols == 2) {
			ro[21] = 2;
			s.addCellElement(cell(0, 21, 2, 1, "F", 2));
		}
		bdc = d == 0 ? new SE.Box2DCase(ro, co) : new SE.Box2DCase(co, ro);
		return s;
	}

	private WorkSheetAttr attr(int oppoEnd, int max, int count, String copy, boolean blank) {
		// The three fixed arguments after d are 1, 1, 0; tests that need the opposite range to
		// start at 1 build the WorkSheetAttr themselves.
		return new WorkSheetAttr((byte) d, 1, 1, 0, oppoEnd, max, count, copy, blank);
	}

	private void check(PageRWorkSheet s, int oppo, int index, Object v, int oppoSpan, int span) {
		// Returns at the first cell anchored at both positions, so a cell that only spans over the
		// spot does not match.
		for (Iterator it = s.cellIterator(); it.hasNext(); ) {
			ResultCellElement c = (ResultCellElement) it.next();
			if (ch.getOppositeIndex(c) == oppo && ch.getIndex(c) == index) {
				assertEquals(v, c.getValue());
				assertEquals(oppoSpan, ch.getOppositeSpan(c));
				assertEquals(span, ch.getSpan(c));
				return;
			}
		}
		fail("no cell at " + oppo + "," + index);
	}

	@Test
	public void breaksLoopIntoBlocksSideBySide() {
		for (int dir = 0; dir < 2; dir++) {
			direction(dir);
			PageRWorkSheet s = sheet(2, false);
			// 每块6行, 共4块, 各块两列并排
			PageRWorkSheet n = crb.generateNewSheet(s, attr(1, 6, 0, "", false), bdc, helper, templ);
			check(n, 1, 0, "H1", 1, 1);
			check(n, 3, 2, 81, 1, 1);
			check(n, 6, 2, 200, 1, 1);
			check(n, 0, 7, "F", 8, 1);
			assertEquals(7000, sizes(n, true).get(5).toFU());
			assertEquals(5000, sizes(n, true).get(6).toFU());
			// Index 1 lines up positions 1, 7, 13 and 19 (2000 to 20000 FU), and the largest is
			// expected; index 2 likewise gives 21000.
			assertEquals(20000, sizes(n, false).get(1).toFU());
			assertEquals(21000, sizes(n, false).get(2).toFU());
			// 按块数4分: 每块5行
			n = crb.generateNewSheet(s, attr(1, 0, 4, "", false), bdc, helper, templ);
			check(n, 6, 5, 200, 1, 1);
			// 对面范围不从0开始时, 后面各块的宽度也落在各块的位置上
			n = crb.generateNewSheet(s, new WorkSheetAttr((byte) d, 1, 1, 1, 1, 6, 0, "", false), bdc, helper, templ);
			assertEquals(7000, sizes(n, true).get(4).toFU());
			// The old method keeps the footer at its source span of 2, and slot 1 of the fourth
			// block, at opposite 7, keeps 7000.
			n = crb.generateNewSheet_old(s, attr(1, 6, 0, "", false), bdc, helper);
			check(n, 3, 2, 81, 1, 1);
			check(n, 0, 7, "F", 2, 1);
			assertEquals(21000, sizes(n, false).get(2).toFU());
			assertEquals(7000, sizes(n, true).get(7).toFU());
		}
	}

	@Test
	public void withoutCountSheetIsUnchanged() {
		for (int dir = 0; dir < 2; dir++) {
			direction(dir);
			PageRWorkSheet s = sheet(2, false);
			// With both max and count 0, the same sheet object is expected back.
			assertSame(s, crb.generateNewSheet(s, attr(1, 0, 0, "", true), bdc, helper, templ));
			assertSame(s, crb.generateNewSheet_old(s, attr(1, 0, 0, "", true), bdc, helper));
		}
	}

	@Test
	public void padsLastBlockAndCopiesHeaders() {
		for (int dir = 0; dir < 2; dir++) {
			direction(dir);
			PageRWorkSheet s = sheet(2, false);
			// Copy "1" and blank true pad the short last block with empty cells up to 6 and repeat
			// the header in every block.
			PageRWorkSheet[] ns = {crb.generateNewSheet(s, attr(1, 6, 0, "1", true), bdc, helper, templ),
					crb.generateNewSheet_old(s, attr(1, 6, 0, "1", true), bdc, helper)};
			for (PageRWorkSheet n : ns) {
				check(n, 6, 2, 200, 1, 1);
				check(n, 6, 3, null, 1, 1);
				check(n, 7, 6, null, 1, 1);
				check(n, 4, 0, "H0", 1, 1);
				check(n, 7, 0, "H1", 1, 1);
			}
			// 复制的表尾每块一份, 相隔一块的长度
			check(crb.generateNewSheet(s, attr(1, 6, 0, "3", false), bdc, helper, templ), 6, 7, "F", 2, 1);
		}
	}

	@Test
	public void groupBreakKeepsBlocksOfAGroupTogether() {
		for (int dir = 0; dir < 2; dir++) {
			direction(dir);
			PageRWorkSheet s = sheet(4, false);
			s.addCellElement(cell(0, 0, 2, 1, "G0", 1 - d));
			s.addCellElement(cell(2, 0, 2, 1, "G1", 1 - d));
			// 模板格不正好盖住对面范围, 或者不扩展时, 不分组
			int[][] spansAndDirs = {{2, 1 - d}, {1, 1 - d}, {2, 2}};
			for (int[] sd : spansAndDirs) {
				templ = new TemplateElementCase();
				// The template source cell spans sd[0] opposite slots and expands in direction
				// sd[1]; only the first case fits the group range exactly.
				templ.addCellElement(d == 0 ? new TemplateCellElement(0, 0, sd[0], 1, new CellExpandAttr((byte) sd[1], (byte) 0))
						: new TemplateCellElement(0, 0, 1, sd[0], new CellExpandAttr((byte) sd[1], (byte) 0)));
				PageRWorkSheet n = crb.generateNewSheet(s, attr(1, 6, 0, "", true), bdc, helper, templ);
				if (sd == spansAndDirs[0]) {
					// Grouped, all four blocks of source slots 0-1 come first (8 positions, so G0
					// spans 8), then G1's group from 8. For example, 83 (position 8, slot 3) lands
					// in block 2 of the second group: 8+2+1=11.
					check(n, 0, 0, "G0", 8, 1);
					check(n, 8, 0, "G1", 8, 1);
					check(n, 2, 2, 80, 1, 1);
					check(n, 11, 2, 83, 1, 1);
					check(n, 15, 2, 203, 1, 1);
					check(n, 6, 3, null, 1, 1);
					check(n, 14, 6, null, 1, 1);
				} else {
					// Ungrouped, blocks hold all four slots, so 83 lands at 4+3=7 and G1 keeps
					// span 2.
					check(n, 2, 0, "G1", 2, 1);
					check(n, 7, 2, 83, 1, 1);
					check(n, 14, 3, null, 1, 1);
				}
			}
		}
	}

	@Test
	public void titleBeforeOppositeRangeStretchesOverEveryBlock() {
		for (int dir = 0; dir < 2; dir++) {
			direction(dir);
			PageRWorkSheet s = sheet(4, false);
			// 对面范围是结果的第2到3格, 标题从第1格起盖过它
			s.addCellElement(cell(1, 0, 3, 1, "T", 2));
			// The opposite range is source 1, which is result slots 2-3. The title starts at 1 and
			// is expected to span 1 plus 4 blocks times 2 slots, which is 9.
			check(crb.generateNewSheet(s, new WorkSheetAttr((byte) d, 1, 1, 1, 1, 6, 0, "", false), bdc, helper, templ), 1, 0, "T", 9, 1);
		}
	}

	@Test
	public void spanCrossingBlockEdgeIsCut() {
		for (int dir = 0; dir < 2; dir++) {
			direction(dir);
			// The merged cell spanning 5 to 8 crosses the edge between blocks 1-6 and 7-12. It is
			// expected to be cut into 5-6 (index 5, span 2) and 7-8 (index 1 of the next block,
			// span 2), both holding 50.
			PageRWorkSheet s = sheet(2, true);
			PageRWorkSheet[] ns = {crb.generateNewSheet(s, attr(1, 6, 0, "", false), bdc, helper, templ),
					crb.generateNewSheet_old(s, attr(1, 6, 0, "", false), bdc, helper)};
			for (PageRWorkSheet n : ns) {
				check(n, 0, 5, 50, 1, 2);
				check(n, 2, 1, 50, 1, 2);
				check(n, 2, 3, 90, 1, 1);
			}
		}
	}
}
