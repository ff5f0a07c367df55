/*
 * A length in inches, rounded to whole FU: 1.5 inches gives 1371600 FU.
 */
package com.fr.stable.unit;

/**
 * 以英寸为单位的长度
 */
public class INCH extends UNIT {
	public INCH(float inch) {
		super(Math.round((double) inch * FU_PER_INCH));
	}
}
