/*
 * Paints a header or footer for a given page number, total page count and first page number.
 */
package com.fr.page;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * 页眉或页脚
 */
public interface ReportHFProvider {
	void paint(Graphics2D g2d, Rectangle2D bounds, int contentWidth, int currentPageNumber, int totalPages,
	           int firstPage, boolean isPrint, int resolution);
}
