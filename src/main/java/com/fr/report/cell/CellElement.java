/*
 * Holds one page cell (position, span, value, style, display attributes and split-across-pages
 * info) and reads and writes it as a C element of the page XML. Values go in a V child whose t
 * attribute marks numbers (n), formulas (f, with the cached result nested as another V) or
 * strings; readValue and writeValue are shared with FloatElement and BrokenCellInfo.
 * deriveResolution gives a copy whose broken-cell rectangles are in pixels and leaves this cell
 * untouched.
 */
package com.fr.report.cell;

import com.fr.base.Formula;
import com.fr.base.Style;
import com.fr.report.cell.cellattr.BrokenCellInfo;
import com.fr.report.cell.cellattr.CellGUIAttr;
import com.fr.report.cell.cellattr.CellPageAttr;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLWriter;
import com.fr.stable.xml.XMLableReader;

import java.math.BigDecimal;

/**
 * 页面中的单元格: 位置, 跨度, 值, 样式与属性
 */
public class CellElement implements XMLReadable, XMLWriter {
	private int column;
	private int row;
	/**
	 * Spans default to 1, so a cell read without cs or rs covers a single row and column.
	 */
	private int columnSpan = 1;
	private int rowSpan = 1;
	private Object value;
	private Style style = new Style();
	private CellGUIAttr cellGUIAttr;
	private BrokenCellInfo brokenCellInfo;

	public CellElement() {
	}

	public CellElement(int column, int row, int columnSpan, int rowSpan, Object value) {
		this.column = column;
		this.row = row;
		this.columnSpan = columnSpan;
		this.rowSpan = rowSpan;
		this.value = value;
	}

	/**
	 * The copy shares style, GUI attributes and broken info by reference; deriveResolution relies
	 * on this and then replaces only brokenCellInfo.
	 */
	protected CellElement(CellElement ce) {
		this(ce.column, ce.row, ce.columnSpan, ce.rowSpan, ce.value);
		this.style = ce.style;
		this.cellGUIAttr = ce.cellGUIAttr;
		this.brokenCellInfo = ce.brokenCellInfo;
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

	public Object getValue() {
		return value;
	}

	/**
	 * 显示的值: 公式显示它的结果
	 */
	public Object getShowValue() {
		Object show = value;
		// Unwraps formulas until a non-formula appears, so a formula whose result is another
		// formula shows the inner result; a null value or result ends the loop and returns null.
		while (show instanceof Formula) {
			show = ((Formula) show).getResult();
		}
		return show;
	}

	public Style getStyle() {
		return style;
	}

	public CellGUIAttr getCellGUIAttr() {
		return cellGUIAttr;
	}

	// 分页属性只在分页时用, 页面里的格子没有
	public CellPageAttr getCellPageAttr() {
		return null;
	}

	public BrokenCellInfo getBrokenCellInfo() {
		return brokenCellInfo;
	}

	public void setBrokenCellInfo(BrokenCellInfo brokenCellInfo) {
		this.brokenCellInfo = brokenCellInfo;
	}

	/**
	 * 跨页信息换算成该分辨率下像素的格子
	 */
	public CellElement deriveResolution(int resolution) {
		if (brokenCellInfo == null) {
			return this;
		}
		CellElement ce = new CellElement(this);
		ce.brokenCellInfo = brokenCellInfo.deriveResolution(resolution);
		return ce;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			column = reader.getAttrAsInt("c", 0);
			row = reader.getAttrAsInt("r", 0);
			columnSpan = reader.getAttrAsInt("cs", 1);
			rowSpan = reader.getAttrAsInt("rs", 1);
		} else if ("V".equals(reader.getTagName())) {
			value = readValue(reader);
		} else if ("Style".equals(reader.getTagName())) {
			reader.readXMLObject(style = new Style());
		} else if ("GUI".equals(reader.getTagName())) {
			reader.readXMLObject(cellGUIAttr = new CellGUIAttr());
		} else if ("Broken".equals(reader.getTagName())) {
			reader.readXMLObject(brokenCellInfo = new BrokenCellInfo());
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("C").attr("c", column).attr("r", row).attr("cs", columnSpan).attr("rs", rowSpan);
		writeValue(writer, value);
		style.writeXML(writer);
		if (cellGUIAttr != null) {
			cellGUIAttr.writeXML(writer);
		}
		if (brokenCellInfo != null) {
			brokenCellInfo.writeXML(writer);
		}
		writer.end();
	}

	// 值标签V, 格式见PageXmlOperator
	public static Object readValue(XMLableReader reader) {
		String type = reader.getAttrAsString("t", "s");
		if ("n".equals(type)) {
			return new BigDecimal(reader.getElementValue().trim());
		}
		if (!"f".equals(type)) {
			return reader.getElementValue();
		}
		// A one-slot array lets the lambda hand back the nested result; with several child V nodes
		// the last one wins, and with none the formula's result stays null.
		final Object[] result = new Object[1];
		reader.readXMLObject(child -> {
			if (child.isChildNode()) {
				result[0] = readValue(child);
			}
		});
		return new Formula(reader.getAttrAsString("f", ""), result[0]);
	}

	public static void writeValue(XMLPrintWriter writer, Object value) {
		if (value == null) {
			return;
		}
		writer.startTAG("V");
		if (value instanceof Formula) {
			writer.attr("t", "f").attr("f", ((Formula) value).getContent());
			writeValue(writer, ((Formula) value).getResult());
		} else {
			// Any Number is tagged n and written through toString, so it reads back as a
			// BigDecimal; everything else is tagged s and reads back as a String.
			writer.attr("t", value instanceof Number ? "n" : "s").textNode(value.toString());
		}
		writer.end();
	}
}
