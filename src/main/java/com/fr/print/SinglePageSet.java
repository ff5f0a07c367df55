/*
 * A fixed set of printable pages backed by the array given to the constructor.
 */
package com.fr.print;

import com.fr.page.BaseSinglePagePrintable;
import com.fr.page.PrintableSet;

import java.awt.print.Printable;

/**
 * applet打印的页, 每页打印时才从服务器取
 */
public class SinglePageSet implements PrintableSet {
	private BaseSinglePagePrintable[] pages;

	public SinglePageSet(BaseSinglePagePrintable[] pages) {
		// The array is kept as given, so later changes to it show through.
		this.pages = pages;
	}

	public int size() {
		return pages.length;
	}

	public Printable getPrintable(int index) {
		return pages[index];
	}
}
