/*
 * Concrete result cell for paging output; the five-argument constructor sets position, spans and
 * value through the inherited setters.
 */
package com.fr.report.cell;

/**
 * 分页结果中的普通单元格
 */
public class DefaultPageCellElement extends ResultCellElement {
	public DefaultPageCellElement() {
	}

	public DefaultPageCellElement(int column, int row, int columnSpan, int rowSpan, Object value) {
		setColumn(column);
		setRow(row);
		setColumnSpan(columnSpan);
		setRowSpan(rowSpan);
		setValue(value);
	}
}
