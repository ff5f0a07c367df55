/*
 * A Printable page with paper settings and a flag for reading report settings.
 */
package com.fr.page;

import java.awt.print.Printable;

/**
 * 逐页从服务器取来打印的页
 */
public interface BaseSinglePagePrintable extends Printable, PaperSettingGetter {
	void setReadreportsettings(boolean readreportsettings);
}
