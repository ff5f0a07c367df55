/*
 * Stateless paging attribute type with a single shared default instance.
 */
package com.fr.report.cell.cellattr;

/**
 * 单元格的分页属性
 */
public class CellPageAttr {
	public static final CellPageAttr DEFAULT_CELLPAGEATTR = new CellPageAttr();
}
