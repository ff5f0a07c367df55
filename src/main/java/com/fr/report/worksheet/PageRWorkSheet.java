/*
 * Result sheet holding cells plus row height and column width lists; helpers read cells through
 * cellIterator and the size lists through the _DEC getters, which return the live lists.
 */
package com.fr.report.worksheet;

import com.fr.base.DynamicUnitList;
import com.fr.report.cell.ResultCellElement;
import com.fr.report.cellcase.DefaultCellCase;
import com.fr.stable.unit.FU;
import com.fr.stable.unit.UNIT;

import java.util.Iterator;

/**
 * 计算结果的sheet: 单元格及行高列宽
 */
public class PageRWorkSheet implements Cloneable {
	// 默认行高19像素, 列宽72像素(72dpi)
	private DynamicUnitList rowHeightList = new DynamicUnitList(new FU(UNIT.FU_PER_INCH * 19 / 72));
	/**
	 * The default column width is one inch in FU, which is 72 pixels at 72 dpi.
	 */
	private DynamicUnitList columnWidthList = new DynamicUnitList(new FU(UNIT.FU_PER_INCH));
	private DefaultCellCase cellCase = new DefaultCellCase();

	/**
	 * 复制sheet的设置(行高列宽), 不带单元格
	 */
	public PageRWorkSheet cloneWithoutCell() throws CloneNotSupportedException {
		// super.clone copies field references, so both lists are cloned and the cell case replaced
		// to keep the copy from sharing them with this sheet.
		PageRWorkSheet sheet = (PageRWorkSheet) super.clone();
		sheet.rowHeightList = rowHeightList.clone();
		sheet.columnWidthList = columnWidthList.clone();
		sheet.cellCase = new DefaultCellCase();
		return sheet;
	}

	public void setCellCase(DefaultCellCase cellCase) {
		this.cellCase = cellCase;
	}

	public Iterator cellIterator() {
		return cellCase.cellIterator();
	}

	public void addCellElement(ResultCellElement cell) {
		cellCase.add(cell);
	}

	public UNIT getRowHeight(int row) {
		return rowHeightList.get(row);
	}

	public UNIT getColumnWidth(int column) {
		return columnWidthList.get(column);
	}

	public DynamicUnitList getRowHeightList_DEC() {
		return rowHeightList;
	}

	public DynamicUnitList getColumnWidthList_DEC() {
		return columnWidthList;
	}
}
