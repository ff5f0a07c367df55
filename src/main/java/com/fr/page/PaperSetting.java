/*
 * Holds a portrait paper size, margins given relative to the page orientation, and a landscape
 * flag, read from and written to a PaperSetting tag. modifyPageFormat turns these into a
 * java.awt.print PageFormat and rotates the margins onto the paper when the page is landscape.
 */
package com.fr.page;

import com.fr.base.Margin;
import com.fr.base.PaperSize;
import com.fr.stable.unit.FU;
import com.fr.stable.unit.UNIT;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

/**
 * 纸张设置: 纵向的纸张大小, 按页面方向的边距, 是否横向
 */
public class PaperSetting implements PaperSettingProvider, XMLReadable, XMLWriter {
	private PaperSize paperSize;
	private Margin margin;
	private boolean landscape;

	public PaperSetting() {
	}

	public PaperSetting(PaperSize paperSize, Margin margin, boolean landscape) {
		this.paperSize = paperSize;
		this.margin = margin;
		this.landscape = landscape;
	}

	public PaperSize getPaperSize() {
		return paperSize;
	}

	public Margin getMargin() {
		return margin;
	}

	public boolean isLandscape() {
		return landscape;
	}

	public PageFormat modifyPageFormat(PageFormat pageFormat, UNIT xMargin, UNIT yMargin) {
		// Works on a clone, so the caller's PageFormat stays unchanged.
		PageFormat format = (PageFormat) pageFormat.clone();
		// 横向时, 纸的左上右下边距是页面的上右下左边距
		UNIT[] m = landscape ? new UNIT[]{margin.getTop(), margin.getRight(), margin.getBottom(), margin.getLeft()}
				: new UNIT[]{margin.getLeft(), margin.getTop(), margin.getRight(), margin.getBottom()};
		// toPixD(72) converts to points, the 1/72-inch unit of java.awt.print; a 210 mm width
		// (7560000 FU) comes to about 595.28 points.
		double width = paperSize.getWidth().toPixD(72);
		double height = paperSize.getHeight().toPixD(72);
		// xMargin and yMargin are added only to the left and top edges. The imageable width is the
		// paper width minus the left and right margins, so 10 mm side margins give 595.28 - 28.35
		// - 28.35 = 538.58.
		double x = m[0].toPixD(72) + xMargin.toPixD(72);
		double y = m[1].toPixD(72) + yMargin.toPixD(72);
		Paper paper = new Paper();
		paper.setSize(width, height);
		paper.setImageableArea(x, y, width - x - m[2].toPixD(72), height - y - m[3].toPixD(72));
		format.setPaper(paper);
		// The paper keeps its portrait size; the LANDSCAPE orientation of PageFormat rotates it.
		format.setOrientation(landscape ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
		return format;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			// Missing attributes default to zero FU and portrait; the Margin is built in top,
			// left, bottom, right order.
			paperSize = new PaperSize(FU.getInstance(reader.getAttrAsInt("width", 0)), FU.getInstance(reader.getAttrAsInt("height", 0)));
			margin = new Margin(FU.getInstance(reader.getAttrAsInt("top", 0)), FU.getInstance(reader.getAttrAsInt("left", 0)),
					FU.getInstance(reader.getAttrAsInt("bottom", 0)), FU.getInstance(reader.getAttrAsInt("right", 0)));
			landscape = reader.getAttrAsBoolean("landscape", false);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		// Needs paperSize and margin, which the no-argument constructor leaves null until readXML
		// runs; FU values are narrowed to int.
		writer.startTAG("PaperSetting").attr("width", (int) paperSize.getWidth().toFU()).attr("height", (int) paperSize.getHeight().toFU())
				.attr("top", (int) margin.getTop().toFU()).attr("left", (int) margin.getLeft().toFU())
				.attr("bottom", (int) margin.getBottom().toFU()).attr("right", (int) margin.getRight().toFU())
				.attr("landscape", landscape).end();
	}
}
