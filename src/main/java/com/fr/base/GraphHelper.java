/*
 * Measures fonts through one shared Graphics2D of a 1x1 off-screen image, so metrics are available
 * without any visible component.
 */
package com.fr.base;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * 字体度量
 */
public class GraphHelper {
	private static final Graphics2D G = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

	public static FontMetrics getFontMetrics(Font font) {
		return G.getFontMetrics(font);
	}
}
