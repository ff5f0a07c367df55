/*
 * Gives access to the paper settings of a printable page.
 */
package com.fr.page;

/**
 * 带纸张设置的打印页
 */
public interface PaperSettingGetter {
	PaperSettingProvider getPaperSetting();
}
