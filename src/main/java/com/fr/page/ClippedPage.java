/*
 * Holds one block of a report page: its offset, its column widths and row heights in FU, and the
 * cells and floating elements inside it. readXML fills these from a ClippedPage tag and its C and
 * F children, and writeXML writes the same shape back. Painting needs a copy made by
 * deriveResolution, which adds pixel positions for one resolution. paintPage then passes those
 * pixel lists and offsets to the painter's prepareCell and prepareFloat callbacks.
 */
package com.fr.page;

import com.fr.base.DynamicNumberList;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.FloatElement;
import com.fr.stable.unit.FU;
import com.fr.stable.unit.UNIT;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 内容区中的一块单元格区域: 位置, 列宽与行高(FU), 单元格与悬浮元素; deriveResolution后带像素值
 */
public class ClippedPage implements ClippedPageProvider, XMLReadable, XMLWriter {
	private UNIT x = FU.getInstance(0);
	private UNIT y = FU.getInstance(0);
	private UNIT[] columnWidths = new UNIT[0];
	private UNIT[] rowHeights = new UNIT[0];
	private List<CellElement> cells = new ArrayList<CellElement>();
	private List<FloatElement> floats = new ArrayList<FloatElement>();
	/**
	 * The pixel sizes of columns and rows and the pixel offset are set only on copies made by
	 * deriveResolution; on other pages they stay null and zero.
	 */
	private DynamicNumberList columnPix;
	private DynamicNumberList rowPix;
	private int xPix;
	private int yPix;

	public ClippedPage() {
	}

	public ClippedPage(UNIT x, UNIT y, UNIT[] columnWidths, UNIT[] rowHeights) {
		this.x = x;
		this.y = y;
		this.columnWidths = columnWidths;
		this.rowHeights = rowHeights;
	}

	public void addCellElement(CellElement ce) {
		cells.add(ce);
	}

	public Iterator cellIterator() {
		return cells.iterator();
	}

	public Iterator floatIterator() {
		return floats.iterator();
	}

	/**
	 * 区域右下角相对内容区起点的{x, y}
	 */
	public UNIT[] getContentSize() {
		// Each coordinate is the offset plus the summed sizes; x=0 with columns 36000,72000 gives
		// a right edge of 108000 FU (3 mm).
		return new UNIT[]{FU.getInstance(x.toFU() + sum(columnWidths)), FU.getInstance(y.toFU() + sum(rowHeights))};
	}

	/**
	 * Builds a new page that shares this page's FU arrays, converts the sizes and offset to pixels
	 * at the given resolution, and derives each cell; the floats list is the same list object.
	 */
	ClippedPage deriveResolution(int resolution) {
		ClippedPage page = new ClippedPage(x, y, columnWidths, rowHeights);
		page.columnPix = toPix(columnWidths, resolution);
		page.rowPix = toPix(rowHeights, resolution);
		page.xPix = x.toPixI(resolution);
		page.yPix = y.toPixI(resolution);
		for (CellElement ce : cells) {
			page.cells.add(ce.deriveResolution(resolution));
		}
		page.floats = floats;
		return page;
	}

	public void paintPage(PagePainterProvider painter, Graphics2D g2d, int resolution) {
		// Reads the pixel fields, so paint a page returned by deriveResolution.
		painter.prepareCell(this, rowPix, columnPix, xPix, yPix);
		painter.prepareFloat(this, rowPix, columnPix, xPix, yPix);
	}

	private static long sum(UNIT[] units) {
		long sum = 0;
		for (UNIT u : units) {
			sum += u.toFU();
		}
		return sum;
	}

	private static DynamicNumberList toPix(UNIT[] units, int resolution) {
		int[] pix = new int[units.length];
		for (int i = 0; i < pix.length; i++) {
			pix[i] = units[i].toPixI(resolution);
		}
		return new DynamicNumberList(pix);
	}

	// 逗号隔开的FU
	private static UNIT[] parse(String text) {
		// An empty attribute gives no units rather than one; each part must be a plain long, or
		// Long.parseLong throws NumberFormatException.
		String[] parts = text.isEmpty() ? new String[0] : text.split(",");
		UNIT[] units = new UNIT[parts.length];
		for (int i = 0; i < parts.length; i++) {
			units[i] = FU.getInstance(Long.parseLong(parts[i]));
		}
		return units;
	}

	private static String text(UNIT[] units) {
		StringBuilder sb = new StringBuilder();
		for (UNIT u : units) {
			// Joins FU values with commas and no trailing comma, the inverse of parse; an empty
			// array gives an empty string.
			sb.append(sb.length() > 0 ? "," : "").append(u.toFU());
		}
		return sb.toString();
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			x = FU.getInstance(reader.getAttrAsInt("x", 0));
			y = FU.getInstance(reader.getAttrAsInt("y", 0));
			columnWidths = parse(reader.getAttrAsString("columns", ""));
			rowHeights = parse(reader.getAttrAsString("rows", ""));
		} else if ("C".equals(reader.getTagName())) {
			CellElement ce = new CellElement();
			reader.readXMLObject(ce);
			cells.add(ce);
		} else if ("F".equals(reader.getTagName())) {
			FloatElement fe = new FloatElement();
			reader.readXMLObject(fe);
			floats.add(fe);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("ClippedPage").attr("x", (int) x.toFU()).attr("y", (int) y.toFU())
				.attr("columns", text(columnWidths)).attr("rows", text(rowHeights));
		for (CellElement ce : cells) {
			ce.writeXML(writer);
		}
		for (FloatElement fe : floats) {
			fe.writeXML(writer);
		}
		writer.end();
	}
}
