/*
 * Registers the page XML reader, the report cache and the single-page printable with StableFactory
 * under their simple class names.
 */
package com.fr.page.module;

import com.fr.page.PageXmlOperator;
import com.fr.page.SinglePagePrintable;
import com.fr.page.SingleReportCache;
import com.fr.stable.bridge.StableFactory;

/**
 * 分页打印模块: 把applet按名字取的类注册到StableFactory
 */
public class PageModule {

	public void init() {
		// Lookups by these names work only after init has run.
		StableFactory.registerMarkedClass("PageXmlOperator", PageXmlOperator.class);
		StableFactory.registerMarkedClass("SingleReportCache", SingleReportCache.class);
		StableFactory.registerMarkedClass("SinglePagePrintable", SinglePagePrintable.class);
	}
}
