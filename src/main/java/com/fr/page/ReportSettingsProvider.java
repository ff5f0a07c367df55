/*
 * A read-only view of the header and footer heights, the page background with its print flag, and
 * the centering flags.
 */
package com.fr.page;

import com.fr.general.Background;
import com.fr.stable.unit.UNIT;

/**
 * 报表设置: 页眉页脚高度, 页面背景与居中
 */
public interface ReportSettingsProvider {
	UNIT getHeaderHeight();
	UNIT getFooterHeight();
	Background getBackground();
	boolean isPrintBackground();
	boolean isHorizontalCenterOnPage();
	boolean isVerticalCenterOnPage();
}
