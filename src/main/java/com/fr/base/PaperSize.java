/*
 * Immutable pair of UNIT values giving a sheet's width and height.
 */
package com.fr.base;

import com.fr.stable.unit.UNIT;

/**
 * 纸张大小, 按纵向的宽与高
 */
public class PaperSize {
	private final UNIT width;
	private final UNIT height;

	public PaperSize(UNIT width, UNIT height) {
		this.width = width;
		this.height = height;
	}

	public UNIT getWidth() {
		return width;
	}

	public UNIT getHeight() {
		return height;
	}
}
