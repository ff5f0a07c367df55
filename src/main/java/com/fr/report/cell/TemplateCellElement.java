/*
 * Template cell whose position, spans and expand attributes are fixed at construction;
 * TemplateElementCase collects these cells.
 */
package com.fr.report.cell;

import com.fr.report.cell.cellattr.CellExpandAttr;

/**
 * 模板中的单元格: 位置, 跨度和扩展属性
 */
public class TemplateCellElement {
	private final int column;
	private final int row;
	private final int columnSpan;
	private final int rowSpan;
	private final CellExpandAttr cellExpandAttr;

	/**
	 * Nothing checks the indices or spans, so callers must pass consistent values.
	 */
	public TemplateCellElement(int column, int row, int columnSpan, int rowSpan, CellExpandAttr cellExpandAttr) {
		this.column = column;
		this.row = row;
		this.columnSpan = columnSpan;
		this.rowSpan = rowSpan;
		this.cellExpandAttr = cellExpandAttr;
	}

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	public int getColumnSpan() {
		return columnSpan;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public CellExpandAttr getCellExpandAttr() {
		return cellExpandAttr;
	}
}
