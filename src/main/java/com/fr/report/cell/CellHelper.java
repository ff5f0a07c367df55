/*
 * Maps paging-direction coordinates onto a cell's row and column: when horizontal, index and span
 * are rows and the opposite side is columns, otherwise the reverse. derive clones a result cell
 * and places it using those coordinates.
 */
package com.fr.report.cell;

/**
 * 按分页方向读写单元格位置: horizontal时index为行, 对面(oppo)为列; 否则相反
 */
public class CellHelper {
	private final boolean horizontal;

	public CellHelper(boolean horizontal) {
		this.horizontal = horizontal;
	}

	public int getIndex(ResultCellElement cell) {
		return horizontal ? cell.getRow() : cell.getColumn();
	}

	public int getOppositeIndex(ResultCellElement cell) {
		return horizontal ? cell.getColumn() : cell.getRow();
	}

	public int getSpan(ResultCellElement cell) {
		return horizontal ? cell.getRowSpan() : cell.getColumnSpan();
	}

	public int getOppositeSpan(ResultCellElement cell) {
		return horizontal ? cell.getColumnSpan() : cell.getRowSpan();
	}

	/**
	 * 移到新位置的副本, 跨度不变
	 */
	public Object derive(ResultCellElement cell, int oppoIndex, int index) {
		return derive(cell, oppoIndex, index, getOppositeSpan(cell), getSpan(cell));
	}

	/**
	 * 移到新位置并改跨度的副本
	 */
	public Object derive(ResultCellElement cell, int oppoIndex, int index, int oppoSpan, int span) {
		ResultCellElement copy;
		try {
			// Cloning leaves the source cell where it is and carries over its other fields.
			copy = (ResultCellElement) cell.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
		// Example: horizontal with oppoIndex 3 and index 7 puts the copy at column 3, row 7.
		copy.setColumn(horizontal ? oppoIndex : index);
		copy.setRow(horizontal ? index : oppoIndex);
		copy.setColumnSpan(horizontal ? oppoSpan : span);
		copy.setRowSpan(horizontal ? span : oppoSpan);
		return copy;
	}
}
