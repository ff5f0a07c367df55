/*
 * A report page that gives paper size, margins, settings, header, footer, page numbers and clipped
 * blocks, and that can be copied to a pixel resolution and printed.
 */
package com.fr.page;

import com.fr.stable.unit.UNIT;

import java.awt.print.Printable;

/**
 * 报表的一页: 纸张, 边距, 报表设置, 页眉页脚与单元格区域
 */
public interface ReportPageProvider extends Printable {
	/**
	 * 按分辨率把页面中的长度从FU换算成像素的副本
	 */
	ReportPageProvider deriveResolution(int resolution);
	ClippedPageProvider[] getPages();
	ReportSettingsProvider getReportSettings();
	UNIT getPaperWidth();
	UNIT getPaperHeight();
	UNIT getMarginTop();
	UNIT getMarginLeft();
	UNIT getMarginBottom();
	UNIT getMarginRight();
	ReportHFProvider getHeader();
	ReportHFProvider getFooter();
	int getCurrentPageNumber();
	int getTotalPages();
	int getFirstPage();
}
