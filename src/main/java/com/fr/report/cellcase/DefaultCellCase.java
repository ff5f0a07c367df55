/*
 * Keeps result cells keyed by position, in row-major order.
 */
package com.fr.report.cellcase;

import com.fr.report.cell.ResultCellElement;

import java.util.Iterator;
import java.util.TreeMap;

/**
 * 单元格集合, 按行再按列排列; 同一位置后加入的单元格替换先前的
 */
public class DefaultCellCase {
	private final TreeMap<Long, ResultCellElement> cells = new TreeMap<Long, ResultCellElement>();

	public void add(ResultCellElement cell) {
		// The row goes in the high 32 bits and the column is added, so TreeMap order is row then
		// column; e.g. row 2, column 5 gives 2 * 2^32 + 5.
		cells.put(((long) cell.getRow() << 32) + cell.getColumn(), cell);
	}

	public Iterator<ResultCellElement> cellIterator() {
		return cells.values().iterator();
	}
}
