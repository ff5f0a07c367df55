// Stand-in for the report engine's executed workbook: the reports with their parameters filled,
// laid out in pages by the actor they were executed with.
package com.fr.main;

import com.fr.page.PaperSetting;
import com.fr.page.PaperSettingGetter;
import com.fr.page.PaperSettingProvider;
import com.fr.page.PrintableSet;
import com.fr.page.ReportPage;
import com.fr.stable.ActorFactory;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLWriter;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;

public class ResultWorkBook {
	private final List<TemplateWorkBook.Report> reports;
	private final ActorFactory.Actor actor;

	ResultWorkBook(List<TemplateWorkBook.Report> reports, ActorFactory.Actor actor) {
		this.reports = reports;
		this.actor = actor;
	}

	/**
	 * Report i is laid out on paperSettings[i].
	 */
	public PageSet generateReportPageSet(List<PaperSetting> paperSettings) {
		final List<Printable> pages = new ArrayList<Printable>();
		for (int i = 0; i < reports.size(); i++) {
			for (ReportPage page : actor.layout(reports.get(i), paperSettings.get(i))) {
				pages.add(new PaperPage(page, paperSettings.get(i)));
			}
		}
		return new PageSet(pages);
	}

	public static class PageSet {
		private final List<Printable> pages;

		PageSet(List<Printable> pages) {
			this.pages = pages;
		}

		/**
		 * Each page is a Printable that gives its paper setting and writes its page XML.
		 */
		public PrintableSet traverse4Export() {
			return new PrintableSet() {
				public int size() {
					return pages.size();
				}

				public Printable getPrintable(int index) {
					return pages.get(index);
				}
			};
		}
	}

	private static class PaperPage implements Printable, PaperSettingGetter, XMLWriter {
		private final ReportPage page;
		private final PaperSetting paperSetting;

		PaperPage(ReportPage page, PaperSetting paperSetting) {
			this.page = page;
			this.paperSetting = paperSetting;
		}

		public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
			return page.print(graphics, pageFormat, pageIndex);
		}

		public PaperSettingProvider getPaperSetting() {
			return paperSetting;
		}

		public void writeXML(XMLPrintWriter writer) {
			page.writeXML(writer);
		}
	}
}
