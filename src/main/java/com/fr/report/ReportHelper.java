/*
 * Measures a report page by taking the largest content width and height over all its clipped
 * pages, returned in FU.
 */
package com.fr.report;

import com.fr.page.ClippedPage;
import com.fr.page.ClippedPageProvider;
import com.fr.page.ReportPageProvider;
import com.fr.stable.unit.FU;
import com.fr.stable.unit.UNIT;

/**
 * 报表页的工具
 */
public class ReportHelper {

	/**
	 * 页面内容的{宽, 高}: 各单元格区域右边与下边的最大值
	 */
	public static UNIT[] getReportPageContentSize(ReportPageProvider reportPage) {
		// Starting at zero means a report page with no clipped pages yields {0, 0}.
		long width = 0;
		long height = 0;
		for (ClippedPageProvider page : reportPage.getPages()) {
			// Each provider is cast to ClippedPage, so any other implementation fails here with
			// ClassCastException.
			UNIT[] size = ((ClippedPage) page).getContentSize();
			width = Math.max(width, size[0].toFU());
			height = Math.max(height, size[1].toFU());
		}
		return new UNIT[]{FU.getInstance(width), FU.getInstance(height)};
	}
}
