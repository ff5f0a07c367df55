/*
 * Holds the most recently fetched page with its index, and the first page carrying report
 * settings, until the cache is cleared.
 */
package com.fr.page;

/**
 * applet打印时的缓存: 最近取来的一页及其页号, 和第一张读了报表设置的页
 */
public class SingleReportCache implements BaseSingleReportCache {
	/**
	 * Holds -1 before any setOldReportPage call and after clearReportPageCache.
	 */
	private int oldIndex = -1;
	private ReportPageProvider oldReportPage;
	private ReportPageProvider firstRSSPage;

	public int getOldIndex() {
		return oldIndex;
	}

	public ReportPageProvider getOldReportPage() {
		return oldReportPage;
	}

	/**
	 * The page and its index are set together, so they always describe the same page.
	 */
	public void setOldReportPage(ReportPageProvider page, int index) {
		this.oldReportPage = page;
		this.oldIndex = index;
	}

	public ReportPageProvider getFirstRSSPage() {
		return firstRSSPage;
	}

	public void setFirstRSSPage(ReportPageProvider page) {
		this.firstRSSPage = page;
	}

	public void clearReportPageCache() {
		oldIndex = -1;
		oldReportPage = null;
		firstRSSPage = null;
	}
}
