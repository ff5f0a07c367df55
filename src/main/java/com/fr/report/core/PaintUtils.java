/*
 * Text layout and painting helpers for cells: lines breaks text by pixel width, getLineTextCount
 * counts those lines, and clipBlockValue keeps only the lines inside a page's clip area. HTML is
 * rendered through a Swing label into an image, and float elements are painted as background, then
 * content, then border.
 */
package com.fr.report.core;

import com.fr.base.GraphHelper;
import com.fr.base.Style;
import com.fr.report.cell.FloatElement;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * 文字排行与格子, 悬浮元素的绘制
 */
public class PaintUtils {

	/**
	 * 文字按宽度排成的行: 换行符处或放不下的字符前断行
	 */
	public static List<String> lines(String text, Font font, int width) {
		FontMetrics metrics = GraphHelper.getFontMetrics(font);
		List<String> lines = new ArrayList<String>();
		// The -1 limit keeps trailing empty paragraphs, so "a\n" gives two lines, the second one
		// empty.
		for (String paragraph : text.split("\n", -1)) {
			StringBuilder line = new StringBuilder();
			for (char c : paragraph.toCharArray()) {
				// The first character of a line is always kept, even when it alone is wider than
				// width, so the loop cannot stall.
				if (line.length() > 0 && metrics.stringWidth(line.toString() + c) > width) {
					lines.add(line.toString());
					line.setLength(0);
				}
				line.append(c);
			}
			lines.add(line.toString());
		}
		return lines;
	}

	public static int getLineTextCount(String text, Style style, Font font, int width, boolean showAsHTML) {
		return lines(showAsHTML ? text.replaceAll("<[^>]*>", "") : text, font, width).size();
	}

	/**
	 * HTML画成绘制区大小的图, x与y为内容在图中的起点
	 */
	public static Object createHTMLContentBufferedImage(String html, Rectangle paintRect, int x, int y) {
		// Each side is at least 1 because BufferedImage rejects zero sizes.
		BufferedImage image = new BufferedImage(Math.max(paintRect.width, 1), Math.max(paintRect.height, 1), BufferedImage.TYPE_INT_ARGB);
		JLabel label = new JLabel(html.regionMatches(true, 0, "<html>", 0, 6) ? html : "<html>" + html);
		label.setVerticalAlignment(SwingConstants.TOP);
		label.setSize(paintRect.width, paintRect.height);
		Graphics2D g = image.createGraphics();
		g.translate(x, y);
		label.paint(g);
		g.dispose();
		return image;
	}

	/**
	 * 跨页格子里的文字只留本页的行: 行顶落在剪切区内的行
	 */
	public static Object clipBlockValue(Object value, Style style, Rectangle paintRect, Rectangle clipRect, int resolution) {
		Font font = style.getFRFont().applyResolutionNP(resolution);
		int lineHeight = GraphHelper.getFontMetrics(font).getHeight() + style.getLineSpacing();
		List<String> lines = lines(value.toString(), font, paintRect.width);
		List<String> kept = new ArrayList<String>();
		for (int i = 0; i < lines.size(); i++) {
			int top = i * lineHeight;
			if (top >= clipRect.y && top < clipRect.y + clipRect.height) {
				kept.add(lines.get(i));
			}
		}
		return String.join("\n", kept);
	}

	public static void paintFloatElement(Graphics2D g2d, FloatElement floatElement, Rectangle paintRect, Rectangle clipRect, int resolution) {
		Style.paintBackground(g2d, floatElement.getStyle(), paintRect, clipRect);
		Style.paintContent(g2d, floatElement.getValue(), resolution, floatElement.getStyle(), paintRect, clipRect);
		Style.paintBorder(g2d, floatElement.getStyle(), paintRect, clipRect);
	}
}
