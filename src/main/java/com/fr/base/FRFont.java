/*
 * Font sized in points that applyResolutionNP rescales to pixels; for example, 12pt at 96 dpi
 * becomes 12*96/72 = 16.
 */
package com.fr.base;

import java.awt.Font;

/**
 * 字号以磅(1/72英寸)计的字体
 */
public class FRFont extends Font {
	public FRFont(String name, int style, int size) {
		super(name, style, size);
	}

	/**
	 * 按分辨率换算成像素字号的字体
	 */
	public Font applyResolutionNP(int resolution) {
		return deriveFont(getSize2D() * resolution / 72f);
	}
}
