/*
 * Abstract painter that draws a background into a given shape on a Graphics context.
 */
package com.fr.general;

import java.awt.Graphics;
import java.awt.Shape;

/**
 * 背景
 */
public abstract class Background {
	public abstract void paint(Graphics g, Shape shape);
}
