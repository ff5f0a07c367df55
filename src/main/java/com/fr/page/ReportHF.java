/*
 * Header or footer text with page placeholders, painted with its own Style and read from a Header
 * or Footer tag.
 */
package com.fr.page;

import com.fr.base.Style;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * 页眉或页脚的文字, 其中${page}换成页码(第一页为firstPage), ${total}换成总页数
 */
public class ReportHF implements ReportHFProvider, XMLReadable {
	private String text = "";
	private Style style = new Style();

	public ReportHF() {
	}

	public ReportHF(String text) {
		this.text = text;
	}

	public void paint(Graphics2D g2d, Rectangle2D bounds, int contentWidth, int currentPageNumber, int totalPages,
	                  int firstPage, boolean isPrint, int resolution) {
		// The shown number is offset by firstPage: firstPage 5 with currentPageNumber 3 gives 7,
		// and with currentPageNumber 1 gives 5.
		String shown = text.replace("${page}", String.valueOf(firstPage + currentPageNumber - 1)).replace("${total}", String.valueOf(totalPages));
		Rectangle rect = bounds.getBounds();
		// The second rectangle has the size of the bounds, placed at origin 0,0.
		Style.paintContent(g2d, shown, resolution, style, rect,
				new Rectangle(0, 0, rect.width, rect.height));
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			text = reader.getAttrAsString("text", "");
		} else if ("Style".equals(reader.getTagName())) {
			// A Style child replaces the default style with a newly read one.
			reader.readXMLObject(style = new Style());
		}
	}

	/**
	 * 写成<tag text="..."><Style/></tag>, tag为Header或Footer
	 */
	public void writeXML(XMLPrintWriter writer, String tag) {
		writer.startTAG(tag).attr("text", text);
		style.writeXML(writer);
		writer.end();
	}
}
