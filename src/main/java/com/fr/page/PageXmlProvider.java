/*
 * Parses a page-list stream into printable pages, one for each paper setting.
 */
package com.fr.page;

import java.io.InputStream;

/**
 * 读页面列表XML, 每页一个带纸张设置的打印页
 */
public interface PageXmlProvider {
	BaseSinglePagePrintable[] deXmlizable4SinglePage(InputStream in) throws Exception;
}
