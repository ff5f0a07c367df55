/*
 * Holds a cell's print and display flags and reads and writes them as attributes of a GUI element.
 * Printing background, content and zero values default to true, and image and HTML display default
 * to false, both on construction and when an attribute is missing.
 */
package com.fr.report.cell.cellattr;

import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 单元格的显示与打印属性
 */
public class CellGUIAttr implements XMLReadable, XMLWriter {
	/**
	 * Shared instance holding the defaults; readXML changes fields in place, so it must not be
	 * read into.
	 */
	public static final CellGUIAttr DEFAULT_CELLGUIATTR = new CellGUIAttr();

	private boolean printBackground = true;
	private boolean printContent = true;
	private boolean printZeroValue = true;
	private boolean showAsImage;
	private boolean showAsHTML;

	public boolean isPrintBackground() {
		return printBackground;
	}

	public boolean isPrintContent() {
		return printContent;
	}

	public boolean isPrintZeroValue() {
		return printZeroValue;
	}

	public boolean isShowAsImage() {
		return showAsImage;
	}

	public boolean isShowAsHTML() {
		return showAsHTML;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			printBackground = reader.getAttrAsBoolean("printBackground", true);
			printContent = reader.getAttrAsBoolean("printContent", true);
			printZeroValue = reader.getAttrAsBoolean("printZeroValue", true);
			showAsImage = reader.getAttrAsBoolean("showAsImage", false);
			showAsHTML = reader.getAttrAsBoolean("showAsHTML", false);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		// All five flags are written every time, even when they equal their defaults.
		writer.startTAG("GUI").attr("printBackground", printBackground).attr("printContent", printContent)
				.attr("printZeroValue", printZeroValue).attr("showAsImage", showAsImage).attr("showAsHTML", showAsHTML).end();
	}
}
