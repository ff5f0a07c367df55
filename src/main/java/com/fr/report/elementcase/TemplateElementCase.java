/*
 * Keeps template cells in insertion order; unlike DefaultCellCase, cells at the same position are
 * all kept.
 */
package com.fr.report.elementcase;

import com.fr.report.cell.TemplateCellElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 模板的单元格集合
 */
public class TemplateElementCase {
	private final List<TemplateCellElement> cells = new ArrayList<TemplateCellElement>();

	public void addCellElement(TemplateCellElement cell) {
		cells.add(cell);
	}

	public Iterator<TemplateCellElement> cellIterator() {
		return cells.iterator();
	}
}
