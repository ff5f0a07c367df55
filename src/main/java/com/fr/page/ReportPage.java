/*
 * Holds one report page in FU: its paper setting, optional report settings, header, footer, page
 * numbers and clipped blocks. writeXML writes the page XML, and the nested XMLReportPage reads the
 * same fields back tag by tag. deriveResolution makes the pixel-ready copy that painting needs,
 * and print draws the page through PagePainter in 1/72-inch units.
 */
package com.fr.page;

import com.fr.stable.unit.UNIT;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 报表的一页. 格式见PageXmlOperator.
 */
public class ReportPage implements ReportPageProvider, XMLWriter {
	PaperSetting paperSetting;
	ReportSettings rsettings;
	ReportHF header;
	ReportHF footer;
	// 本页页码(从1起), 总页数, 第一页显示的页码
	int currentPageNumber;
	int totalPages;
	int firstPage;
	List<ClippedPage> pages = new ArrayList<ClippedPage>();

	/**
	 * rsettings为null时写出的页不带报表设置
	 */
	public ReportPage(PaperSetting paperSetting, ReportSettings rsettings, ReportHF header, ReportHF footer,
	                  int currentPageNumber, int totalPages, int firstPage) {
		this.paperSetting = paperSetting;
		this.rsettings = rsettings;
		this.header = header;
		this.footer = footer;
		this.currentPageNumber = currentPageNumber;
		this.totalPages = totalPages;
		this.firstPage = firstPage;
	}

	public void addClippedPage(ClippedPage page) {
		pages.add(page);
	}

	/**
	 * Shares the settings, header and footer with this page and derives every clipped block, so
	 * this page stays in FU.
	 */
	public ReportPageProvider deriveResolution(int resolution) {
		ReportPage page = new ReportPage(paperSetting, rsettings, header, footer, currentPageNumber, totalPages, firstPage);
		for (ClippedPage p : pages) {
			page.addClippedPage(p.deriveResolution(resolution));
		}
		return page;
	}

	public ClippedPageProvider[] getPages() {
		return pages.toArray(new ClippedPageProvider[0]);
	}

	public ReportSettingsProvider getReportSettings() {
		return rsettings;
	}

	public UNIT getPaperWidth() {
		// The paper size is stored in portrait, so landscape swaps the axes; 7560000 by 10692000
		// FU (A4) gives a width of 10692000.
		return paperSetting.isLandscape() ? paperSetting.getPaperSize().getHeight() : paperSetting.getPaperSize().getWidth();
	}

	public UNIT getPaperHeight() {
		return paperSetting.isLandscape() ? paperSetting.getPaperSize().getWidth() : paperSetting.getPaperSize().getHeight();
	}

	/**
	 * Margins are stored relative to the page orientation, so unlike width and height they come
	 * back without swapping.
	 */
	public UNIT getMarginTop() {
		return paperSetting.getMargin().getTop();
	}

	public UNIT getMarginLeft() {
		return paperSetting.getMargin().getLeft();
	}

	public UNIT getMarginBottom() {
		return paperSetting.getMargin().getBottom();
	}

	public UNIT getMarginRight() {
		return paperSetting.getMargin().getRight();
	}

	public ReportHFProvider getHeader() {
		return header;
	}

	public ReportHFProvider getFooter() {
		return footer;
	}

	public int getCurrentPageNumber() {
		return currentPageNumber;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public int getFirstPage() {
		return firstPage;
	}

	// 打印的Graphics以1/72英寸为单位
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		// Draws this same page for any pageIndex and always reports PAGE_EXISTS.
		new PagePainter(this, (Graphics2D) graphics, 72, true).convert();
		return PAGE_EXISTS;
	}

	public void writeXML(XMLPrintWriter writer) {
		// Needs a non-null paperSetting. Children are written as PaperSetting, then
		// ReportSettings, Header and Footer when each is non-null, then every clipped block;
		// reading matches them by tag name.
		writer.startTAG(SinglePagePrintable.XML_TAG).attr("page", currentPageNumber).attr("total", totalPages).attr("first", firstPage);
		paperSetting.writeXML(writer);
		if (rsettings != null) {
			rsettings.writeXML(writer);
		}
		if (header != null) {
			header.writeXML(writer, "Header");
		}
		if (footer != null) {
			footer.writeXML(writer, "Footer");
		}
		for (ClippedPage page : pages) {
			page.writeXML(writer);
		}
		writer.end();
	}

	/**
	 * 从页面XML读出的页
	 */
	public static class XMLReportPage extends ReportPage implements XMLReadable {
		/**
		 * Starts at page 0 of 0 with first page 1, the same defaults readXML uses for missing
		 * attributes.
		 */
		public XMLReportPage() {
			super(null, null, null, null, 0, 0, 1);
		}

		public void readXML(XMLableReader reader) {
			String tag = reader.getTagName();
			if (reader.isAttr()) {
				currentPageNumber = reader.getAttrAsInt("page", 0);
				totalPages = reader.getAttrAsInt("total", 0);
				firstPage = reader.getAttrAsInt("first", 1);
			} else if ("PaperSetting".equals(tag)) {
				// A repeated PaperSetting, ReportSettings, Header or Footer tag replaces the
				// earlier one, while ClippedPage tags accumulate in order.
				reader.readXMLObject(paperSetting = new PaperSetting());
			} else if ("ReportSettings".equals(tag)) {
				reader.readXMLObject(rsettings = new ReportSettings());
			} else if ("Header".equals(tag)) {
				reader.readXMLObject(header = new ReportHF());
			} else if ("Footer".equals(tag)) {
				reader.readXMLObject(footer = new ReportHF());
			} else if ("ClippedPage".equals(tag)) {
				ClippedPage page = new ClippedPage();
				reader.readXMLObject(page);
				pages.add(page);
			}
		}
	}
}
