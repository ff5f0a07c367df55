/*
 * Pairs the expanded sheet's origin map with a per-direction bundle of helpers, so calculation
 * code can work along rows or columns with one flag. Helper builds all three helpers from the same
 * horizontal flag and finds the cell covering a given position.
 */
package com.fr.report.core.cal;

import com.fr.report.cell.CellHelper;
import com.fr.report.cell.ResultCellElement;
import com.fr.report.cellcase.CellElementCaseHelper;
import com.fr.report.worksheet.PageRWorkSheet;

import java.util.Iterator;

/**
 * 扩展后的sheet结构和按方向的帮助类
 */
public class SE {

	/**
	 * 结果sheet的每一行、每一列由哪个模板行、列(从0数起)扩展而来
	 */
	public static class Box2DCase {
		/**
		 * Index i holds the template row that result row i came from; Box2DCaseHelper reads these
		 * arrays directly, and the constructor stores the given arrays without copying them.
		 */
		final int[] rowOrigins;
		final int[] columnOrigins;

		public Box2DCase(int[] rowOrigins, int[] columnOrigins) {
			this.rowOrigins = rowOrigins;
			this.columnOrigins = columnOrigins;
		}
	}

	/**
	 * 一个分块方向(horizontal时按行分块)的各个帮助类
	 */
	public static class Helper {
		private final Box2DCaseHelper box2DCaseHelper;
		private final CellElementCaseHelper cellElementCaseHelper;
		private final CellHelper cellHelper;

		public Helper(boolean horizontal) {
			box2DCaseHelper = new Box2DCaseHelper(horizontal);
			cellElementCaseHelper = new CellElementCaseHelper(horizontal);
			cellHelper = new CellHelper(horizontal);
		}

		public Box2DCaseHelper getBox2DCaseHelper() {
			return box2DCaseHelper;
		}

		public CellElementCaseHelper getCellElementCaseHelper() {
			return cellElementCaseHelper;
		}

		public CellHelper getCellHelper() {
			return cellHelper;
		}

		/**
		 * 循环末位endCell上盖住对面位置oppoIndex的单元格, 没有时为null
		 */
		public ResultCellElement getExampleCellByEndIndex(PageRWorkSheet sheet, int endCell, int oppoIndex) {
			for (Iterator iterator = sheet.cellIterator(); iterator.hasNext(); ) {
				ResultCellElement cell = (ResultCellElement) iterator.next();
				int index = cellHelper.getIndex(cell);
				int oppo = cellHelper.getOppositeIndex(cell);
				// A cell matches when endCell lies within its span and oppoIndex within its
				// opposite span; the first match in the sheet's row-then-column order is returned.
				if (index <= endCell && endCell < index + cellHelper.getSpan(cell) && oppo <= oppoIndex && oppoIndex < oppo + cellHelper.getOppositeSpan(cell)) {
					return cell;
				}
			}
			return null;
		}
	}
}
