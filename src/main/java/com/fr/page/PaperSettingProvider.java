/*
 * Paper size, margins and orientation, which can produce a matching print PageFormat with extra
 * margins added.
 */
package com.fr.page;

import com.fr.base.Margin;
import com.fr.base.PaperSize;
import com.fr.stable.unit.UNIT;

import java.awt.print.PageFormat;

/**
 * 纸张大小, 边距与方向
 */
public interface PaperSettingProvider {
	/**
	 * 换上报表纸张, 边距与方向的打印格式
	 */
	PageFormat modifyPageFormat(PageFormat pageFormat, UNIT xMargin, UNIT yMargin);
	PaperSize getPaperSize();
	Margin getMargin();
}
