/*
 * Reads sheet extents relative to a paging direction. It gives the size list for the opposite
 * axis, and the number of rows or columns the cells occupy along either axis, found by scanning
 * every cell.
 */
package com.fr.report.cellcase;

import com.fr.base.DynamicUnitList;
import com.fr.report.cell.CellHelper;
import com.fr.report.cell.ResultCellElement;
import com.fr.report.worksheet.PageRWorkSheet;

import java.util.Iterator;

/**
 * 按分页方向读sheet的大小: horizontal时分页方向为行, 对面方向为列
 */
public class CellElementCaseHelper {
	private final boolean horizontal;

	public CellElementCaseHelper(boolean horizontal) {
		this.horizontal = horizontal;
	}

	/**
	 * 对面方向的行高或列宽, 即sheet自己的列表
	 */
	public DynamicUnitList getSizeList(PageRWorkSheet sheet) {
		return horizontal ? sheet.getColumnWidthList_DEC() : sheet.getRowHeightList_DEC();
	}

	public int getUnitSize(PageRWorkSheet sheet) {
		return unitSize(sheet, new CellHelper(horizontal));
	}

	public int getOppoUnitSize(PageRWorkSheet sheet) {
		return unitSize(sheet, new CellHelper(!horizontal));
	}

	// 单元格在cellHelper的分页方向上占到的格数
	private static int unitSize(PageRWorkSheet sheet, CellHelper cellHelper) {
		int size = 0;
		for (Iterator iterator = sheet.cellIterator(); iterator.hasNext(); ) {
			ResultCellElement cell = (ResultCellElement) iterator.next();
			// The extent is the largest index plus span over all cells; e.g. a cell at row 4
			// spanning 3 rows gives 7. An empty sheet gives 0.
			size = Math.max(size, cellHelper.getIndex(cell) + cellHelper.getSpan(cell));
		}
		return size;
	}
}
