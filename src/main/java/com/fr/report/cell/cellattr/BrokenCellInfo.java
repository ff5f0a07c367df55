/*
 * Describes the part of a cell that falls on one page when the cell is split across pages: two
 * rectangles plus the whole cell's original value. It is stored as a Broken element whose paint
 * and clip attributes hold x,y,width,height and whose V child holds the value. deriveResolution
 * converts both rectangles from FU to pixels at a given resolution and returns a new instance.
 */
package com.fr.report.cell.cellattr;

import com.fr.report.cell.CellElement;
import com.fr.stable.unit.FU;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Rectangle;

/**
 * 跨页的格子: paintInfo为整格相对本页部分的偏移与整格大小, clipInfo为本页部分相对整格的区域,
 * oriValue为整格的原值. 页面中以FU计, deriveResolution后以像素计.
 */
public class BrokenCellInfo implements XMLReadable, XMLWriter {
	private Rectangle paintInfo;
	private Rectangle clipInfo;
	private Object oriValue;

	public BrokenCellInfo() {
	}

	public BrokenCellInfo(Rectangle paintInfo, Rectangle clipInfo, Object oriValue) {
		this.paintInfo = paintInfo;
		this.clipInfo = clipInfo;
		this.oriValue = oriValue;
	}

	public Rectangle getPaintInfo() {
		return paintInfo;
	}

	public Rectangle getClipInfo() {
		return clipInfo;
	}

	public Object getOriValue() {
		return oriValue;
	}

	public BrokenCellInfo deriveResolution(int resolution) {
		// oriValue is passed on as it is; only the rectangles are converted.
		return new BrokenCellInfo(toPix(paintInfo, resolution), toPix(clipInfo, resolution), oriValue);
	}

	private static Rectangle toPix(Rectangle r, int resolution) {
		// A null rectangle stays null, so a missing paint or clip attribute survives the
		// conversion.
		return r == null ? null : new Rectangle(FU.getInstance(r.x).toPixI(resolution), FU.getInstance(r.y).toPixI(resolution),
				FU.getInstance(r.width).toPixI(resolution), FU.getInstance(r.height).toPixI(resolution));
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			paintInfo = parse(reader.getAttrAsString("paint", null));
			clipInfo = parse(reader.getAttrAsString("clip", null));
		} else if ("V".equals(reader.getTagName())) {
			oriValue = CellElement.readValue(reader);
		}
	}

	// "x,y,宽,高"
	private static Rectangle parse(String text) {
		if (text == null) {
			return null;
		}
		String[] p = text.split(",");
		// Needs four comma-separated integers: fewer parts throw ArrayIndexOutOfBoundsException,
		// extra parts are ignored, and spaces or other non-digits throw NumberFormatException;
		// e.g. "0,-120,300,400" gives x 0, y -120, width 300, height 400.
		return new Rectangle(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]));
	}

	private static String text(Rectangle r) {
		return r == null ? null : r.x + "," + r.y + "," + r.width + "," + r.height;
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("Broken").attr("paint", text(paintInfo)).attr("clip", text(clipInfo));
		CellElement.writeValue(writer, oriValue);
		writer.end();
	}
}
