/*
 * Holds a floating element placed by left and top offsets with a size, all in FU, plus a value and
 * style. It reads and writes them as an F element whose x, y, w and h attributes carry those FU
 * amounts as ints. The value uses the same V encoding as CellElement.
 */
package com.fr.report.cell;

import com.fr.base.Style;
import com.fr.stable.unit.FU;
import com.fr.stable.unit.UNIT;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 悬浮元素: 在单元格区域中的位置与大小(FU), 值与样式
 */
public class FloatElement implements XMLReadable, XMLWriter {
	private UNIT left;
	private UNIT top;
	private UNIT width;
	private UNIT height;
	private Object value;
	private Style style = new Style();

	public UNIT getLeftDistance_inClippedPage() {
		return left;
	}

	public UNIT getTopDistance_inClippedPage() {
		return top;
	}

	public UNIT getWidth() {
		return width;
	}

	public UNIT getHeight() {
		return height;
	}

	public Object getValue() {
		return value;
	}

	public Style getStyle() {
		return style;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			// Missing coordinates default to 0 FU.
			left = FU.getInstance(reader.getAttrAsInt("x", 0));
			top = FU.getInstance(reader.getAttrAsInt("y", 0));
			width = FU.getInstance(reader.getAttrAsInt("w", 0));
			height = FU.getInstance(reader.getAttrAsInt("h", 0));
		} else if ("V".equals(reader.getTagName())) {
			value = CellElement.readValue(reader);
		} else if ("Style".equals(reader.getTagName())) {
			reader.readXMLObject(style = new Style());
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		// The int casts match readXML, which parses these attributes with getAttrAsInt.
		writer.startTAG("F").attr("x", (int) left.toFU()).attr("y", (int) top.toFU())
				.attr("w", (int) width.toFU()).attr("h", (int) height.toFU());
		CellElement.writeValue(writer, value);
		style.writeXML(writer);
		writer.end();
	}
}
