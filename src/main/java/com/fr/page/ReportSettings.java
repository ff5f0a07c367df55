/*
 * Holds the header and footer heights in FU, an optional solid-color page background with its
 * print flag, and the page-centering flags. It is read from and written to the attributes of a
 * single ReportSettings tag.
 */
package com.fr.page;

import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.general.Background;
import com.fr.stable.unit.FU;
import com.fr.stable.unit.UNIT;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

/**
 * 报表设置: 页眉页脚高度, 页面背景(纯色)及是否打印, 水平与垂直居中
 */
public class ReportSettings implements ReportSettingsProvider, XMLReadable, XMLWriter {
	private UNIT headerHeight;
	private UNIT footerHeight;
	/**
	 * Stays null when no background attribute was read.
	 */
	private ColorBackground background;
	private boolean printBackground;
	private boolean horizontalCenterOnPage;
	private boolean verticalCenterOnPage;

	public ReportSettings() {
	}

	public ReportSettings(UNIT headerHeight, UNIT footerHeight, ColorBackground background, boolean printBackground,
	                      boolean horizontalCenterOnPage, boolean verticalCenterOnPage) {
		this.headerHeight = headerHeight;
		this.footerHeight = footerHeight;
		this.background = background;
		this.printBackground = printBackground;
		this.horizontalCenterOnPage = horizontalCenterOnPage;
		this.verticalCenterOnPage = verticalCenterOnPage;
	}

	public UNIT getHeaderHeight() {
		return headerHeight;
	}

	public UNIT getFooterHeight() {
		return footerHeight;
	}

	public Background getBackground() {
		return background;
	}

	public boolean isPrintBackground() {
		return printBackground;
	}

	public boolean isHorizontalCenterOnPage() {
		return horizontalCenterOnPage;
	}

	public boolean isVerticalCenterOnPage() {
		return verticalCenterOnPage;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			// Missing heights default to zero FU, and missing flags default to false.
			headerHeight = FU.getInstance(reader.getAttrAsInt("header", 0));
			footerHeight = FU.getInstance(reader.getAttrAsInt("footer", 0));
			Color color = Style.readColor(reader, "background", null);
			// Only a color given in the background attribute creates a ColorBackground; without
			// one the background stays null.
			background = color == null ? null : ColorBackground.getInstance(color);
			printBackground = reader.getAttrAsBoolean("printBackground", false);
			// hCenter and vCenter are the XML names of the horizontal and vertical centering
			// flags.
			horizontalCenterOnPage = reader.getAttrAsBoolean("hCenter", false);
			verticalCenterOnPage = reader.getAttrAsBoolean("vCenter", false);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		// Both heights must be set, since the no-argument constructor leaves them null. A null
		// background is passed as a null attribute value, and colors are written with
		// Style.colorText.
		writer.startTAG("ReportSettings").attr("header", (int) headerHeight.toFU()).attr("footer", (int) footerHeight.toFU())
				.attr("background", background == null ? null : Style.colorText(background.getColor()))
				.attr("printBackground", printBackground).attr("hCenter", horizontalCenterOnPage)
				.attr("vCenter", verticalCenterOnPage).end();
	}
}
