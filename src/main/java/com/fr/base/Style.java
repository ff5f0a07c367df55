/*
 * Holds a cell's look and paints a cell in three static passes: background, border and content.
 * Each pass draws on its own clipped copy of the Graphics2D. The values come from and go back to
 * the attributes of one Style element. Content text is formatted, wrapped by PaintUtils.lines to
 * the cell width, aligned and stepped down line by line.
 */
package com.fr.base;

import com.fr.base.background.ColorBackground;
import com.fr.general.Background;
import com.fr.report.core.PaintUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLWriter;
import com.fr.stable.xml.XMLableReader;

import javax.swing.SwingConstants;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.Format;

/**
 * 格子的样式: 字体, 颜色, 背景, 边框, 水平对齐, 数字格式与行距.
 * 剪切区的坐标相对于绘制区的起点. 文字从绘制区顶上一行行排下.
 */
public class Style implements XMLReadable, XMLWriter {
	private FRFont frFont = new FRFont("SansSerif", Font.PLAIN, 10);
	private Color foreground = Color.black;
	private Background background;
	// 边框线宽(像素), 0为无边框
	private int border;
	private Color borderColor = Color.black;
	private int horizontalAlignment = SwingConstants.LEFT;
	private DecimalFormat format;
	private int lineSpacing;

	public FRFont getFRFont() {
		return frFont;
	}

	public int getLineSpacing() {
		return lineSpacing;
	}

	public Format getFormat() {
		return format;
	}

	public static String valueToText(Object value, Format format) {
		// The format applies only to Numbers; every other value goes through Utils.objectToString,
		// so null prints as empty.
		return format != null && value instanceof Number ? format.format(value) : Utils.objectToString(value);
	}

	public static void paintBackground(Graphics2D g2d, Style style, Rectangle paintRect, Rectangle clipRect) {
		if (style.background != null) {
			Graphics2D g = clip(g2d, paintRect, clipRect, 0);
			style.background.paint(g, paintRect);
			g.dispose();
		}
	}

	public static void paintBorder(Graphics2D g2d, Style style, Rectangle paintRect, Rectangle clipRect) {
		if (style.border > 0) {
			// 右边与下边的线在格子外, 剪切区多留线宽
			Graphics2D g = clip(g2d, paintRect, clipRect, style.border);
			g.setColor(style.borderColor);
			g.setStroke(new BasicStroke(style.border));
			g.drawRect(paintRect.x, paintRect.y, paintRect.width, paintRect.height);
			g.dispose();
		}
	}

	public static void paintContent(Graphics2D g2d, Object value, int resolution, Style style, Rectangle paintRect, Rectangle clipRect) {
		Graphics2D g = clip(g2d, paintRect, clipRect, 0);
		if (value instanceof Image) {
			g.drawImage((Image) value, paintRect.x, paintRect.y, null);
		} else if (value != null) {
			// Font size is scaled from points to pixels for the target resolution; for example,
			// 10pt at 144 dpi draws at 20px.
			Font font = style.frFont.applyResolutionNP(resolution);
			FontMetrics metrics = GraphHelper.getFontMetrics(font);
			g.setFont(font);
			g.setColor(style.foreground);
			int y = paintRect.y;
			for (String line : PaintUtils.lines(valueToText(value, style.format), font, paintRect.width)) {
				// space is the slack beside the line; for a width of 100 and a 40px line, CENTER
				// starts at 30 and RIGHT at 60.
				int space = paintRect.width - metrics.stringWidth(line);
				int x = style.horizontalAlignment == SwingConstants.CENTER ? space / 2
						: style.horizontalAlignment == SwingConstants.RIGHT ? space : 0;
				// drawString takes a baseline, so the ascent is added to put glyph tops at y; each
				// next line moves down by the font height plus lineSpacing.
				g.drawString(line, paintRect.x + x, y + metrics.getAscent());
				y += metrics.getHeight() + style.lineSpacing;
			}
		}
		g.dispose();
	}

	private static Graphics2D clip(Graphics2D g2d, Rectangle paintRect, Rectangle clipRect, int more) {
		// create copies the context, so the extra clip never reaches the caller and each caller
		// must dispose the copy. The clip is clipRect shifted by paintRect's origin and enlarged
		// by more.
		Graphics2D g = (Graphics2D) g2d.create();
		g.clip(new Rectangle(paintRect.x + clipRect.x, paintRect.y + clipRect.y, clipRect.width + more, clipRect.height + more));
		return g;
	}

	public static Color readColor(XMLableReader reader, String name, Color defaultColor) {
		String text = reader.getAttrAsString(name, null);
		// The attribute is hex ARGB parsed as unsigned so that a leading ff alpha fits; for
		// example, ff0000ff is opaque blue, and hasalpha true keeps the alpha byte.
		return text == null ? defaultColor : new Color(Integer.parseUnsignedInt(text, 16), true);
	}

	public static String colorText(Color color) {
		// Color.black becomes ff000000, which readColor parses back; a low alpha loses its leading
		// zeros but still parses.
		return Integer.toHexString(color.getRGB());
	}

	public void readXML(XMLableReader reader) {
		// Each attribute pass replaces every field. Missing font, border, alignment, format and
		// spacing attributes fall back to fixed defaults, and a missing background clears it,
		// while the two colors keep their current values.
		if (reader.isAttr()) {
			frFont = new FRFont(reader.getAttrAsString("font", "SansSerif"), reader.getAttrAsInt("fontStyle", Font.PLAIN), reader.getAttrAsInt("size", 10));
			foreground = readColor(reader, "color", foreground);
			Color back = readColor(reader, "background", null);
			background = back == null ? null : ColorBackground.getInstance(back);
			border = reader.getAttrAsInt("border", 0);
			borderColor = readColor(reader, "borderColor", borderColor);
			horizontalAlignment = reader.getAttrAsInt("align", SwingConstants.LEFT);
			String pattern = reader.getAttrAsString("format", null);
			format = pattern == null ? null : new DecimalFormat(pattern);
			lineSpacing = reader.getAttrAsInt("lineSpacing", 0);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("Style").attr("font", frFont.getName()).attr("fontStyle", frFont.getStyle()).attr("size", frFont.getSize())
				.attr("color", colorText(foreground)).attr("border", border).attr("borderColor", colorText(borderColor))
				.attr("align", horizontalAlignment).attr("lineSpacing", lineSpacing);
		// Only a solid ColorBackground is written; a null background or any other kind leaves the
		// attribute out.
		if (background instanceof ColorBackground) {
			writer.attr("background", colorText(((ColorBackground) background).getColor()));
		}
		if (format != null) {
			writer.attr("format", format.toPattern());
		}
		writer.end();
	}
}
