// Stand-in for the report engine's actors. The "page" actor lays a report out in pages: its rows
// run down one column as wide as the content, and a row that no longer fits the content height
// (the paper less margins, header and footer) starts a new page.
package com.fr.stable;

import com.fr.base.Margin;
import com.fr.main.TemplateWorkBook;
import com.fr.page.ClippedPage;
import com.fr.page.PaperSetting;
import com.fr.page.ReportPage;
import com.fr.report.cell.CellElement;
import com.fr.stable.unit.FU;
import com.fr.stable.unit.UNIT;

import java.util.ArrayList;
import java.util.List;

public class ActorFactory {

	public interface Actor {
		List<ReportPage> layout(TemplateWorkBook.Report report, PaperSetting paper);
	}

	public static Actor getActor(String name) {
		return "page".equals(name) ? ActorFactory::page : null;
	}

	private static List<ReportPage> page(TemplateWorkBook.Report report, PaperSetting paper) {
		Margin m = paper.getMargin();
		UNIT w = paper.getPaperSize().getWidth();
		UNIT h = paper.getPaperSize().getHeight();
		long width = (paper.isLandscape() ? h : w).toFU() - m.getLeft().toFU() - m.getRight().toFU();
		long height = (paper.isLandscape() ? w : h).toFU() - m.getTop().toFU() - m.getBottom().toFU()
				- report.settings.getHeaderHeight().toFU() - report.settings.getFooterHeight().toFU();
		List<Integer> starts = new ArrayList<Integer>();
		long used = 0;
		for (int i = 0; i < report.heights.size(); i++) {
			long rowHeight = report.heights.get(i).toFU();
			if (i == 0 || used + rowHeight > height) {
				starts.add(i);
				used = 0;
			}
			used += rowHeight;
		}
		starts.add(report.heights.size());
		List<ReportPage> pages = new ArrayList<ReportPage>();
		for (int p = 0; p < starts.size() - 1; p++) {
			int from = starts.get(p);
			int to = starts.get(p + 1);
			ClippedPage clipped = new ClippedPage(FU.getInstance(0), FU.getInstance(0), new UNIT[]{FU.getInstance(width)},
					report.heights.subList(from, to).toArray(new UNIT[0]));
			for (int r = from; r < to; r++) {
				clipped.addCellElement(new CellElement(0, r - from, 1, 1, report.texts.get(r)));
			}
			ReportPage page = new ReportPage(paper, report.settings, report.header, report.footer, p + 1, starts.size() - 1, 1);
			page.addClippedPage(clipped);
			pages.add(page);
		}
		return pages;
	}
}
