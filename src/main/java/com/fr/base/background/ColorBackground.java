/*
 * Fills any shape with one color, painting on a copy of the Graphics so the caller's color stays
 * unchanged; getInstance makes a new object on each call.
 */
package com.fr.base.background;

import com.fr.general.Background;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * 纯色背景
 */
public class ColorBackground extends Background {
	private final Color color;

	private ColorBackground(Color color) {
		this.color = color;
	}

	public static ColorBackground getInstance(Color color) {
		return new ColorBackground(color);
	}

	public Color getColor() {
		return color;
	}

	public void paint(Graphics g, Shape shape) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(color);
		g2.fill(shape);
		g2.dispose();
	}
}
