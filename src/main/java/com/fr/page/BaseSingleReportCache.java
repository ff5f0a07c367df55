/*
 * Print-time cache of the last fetched report page with its index, plus the first page carrying
 * report settings.
 */
package com.fr.page;

/**
 * 打印时缓存最近取来的一页, 以及第一张带报表设置的页
 */
public interface BaseSingleReportCache {
	int getOldIndex();
	ReportPageProvider getOldReportPage();
	void setOldReportPage(ReportPageProvider page, int index);
	ReportPageProvider getFirstRSSPage();
	void setFirstRSSPage(ReportPageProvider page);
	void clearReportPageCache();
}
