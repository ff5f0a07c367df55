/*
 * Mutable base for cells of a calculated sheet: position, spans, value and expand attributes are
 * all settable, so CellHelper.derive can clone a cell and move it.
 */
package com.fr.report.cell;

import com.fr.report.cell.cellattr.CellExpandAttr;

/**
 * 计算结果中的单元格
 */
public abstract class ResultCellElement implements Cloneable {
	private int column;
	private int row;
	/**
	 * Spans start at 1, so a cell with unset spans covers one row and one column.
	 */
	private int columnSpan = 1;
	private int rowSpan = 1;
	private Object value;
	private CellExpandAttr cellExpandAttr;

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumnSpan() {
		return columnSpan;
	}

	public void setColumnSpan(int columnSpan) {
		this.columnSpan = columnSpan;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public CellExpandAttr getCellExpandAttr() {
		return cellExpandAttr;
	}

	public void setCellExpandAttr(CellExpandAttr cellExpandAttr) {
		this.cellExpandAttr = cellExpandAttr;
	}

	/**
	 * Public clone over Object.clone gives a field-by-field copy that shares the value and expand
	 * attributes with the original.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
