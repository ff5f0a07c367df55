/*
 * Export copy of a cell, made by CellElement's copy constructor.
 */
package com.fr.report.cell.cellattr;

import com.fr.report.cell.CellElement;

/**
 * 导出(绘制)用的单元格副本
 */
public class PageExportCellElement extends CellElement {
	public PageExportCellElement(CellElement ce) {
		super(ce);
	}
}
