/*
 * A fixed-count, indexed collection of Printable pages.
 */
package com.fr.page;

import java.awt.print.Printable;

/**
 * 一组可打印的页
 */
public interface PrintableSet {

	int size();

	/**
	 * 第index页, 没有时为null
	 */
	Printable getPrintable(int index);
}
