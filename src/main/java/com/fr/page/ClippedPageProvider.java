/*
 * A block of page cells that exposes its cells and floating elements and drives a painter's
 * callbacks.
 */
package com.fr.page;

import java.awt.Graphics2D;
import java.util.Iterator;

/**
 * 页面中的一块单元格区域
 */
public interface ClippedPageProvider {
	/**
	 * 回调painter的prepareCell与prepareFloat
	 */
	void paintPage(PagePainterProvider painter, Graphics2D g2d, int resolution);
	Iterator cellIterator();
	Iterator floatIterator();
}
