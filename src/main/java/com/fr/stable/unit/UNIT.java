/*
 * An immutable length held as a long count of FU. Pixel and millimetre values are derived on
 * demand, and ordering, equality and hashing use only that count.
 */
package com.fr.stable.unit;

import java.io.Serializable;

/**
 * 长度, 内部以FU计: 1毫米为36000FU, 1英寸为914400FU
 */
public abstract class UNIT implements Serializable, Comparable<UNIT> {
	public static final long FU_PER_MM = 36000L;
	public static final long FU_PER_INCH = 914400L;

	protected final long fu;

	protected UNIT(long fu) {
		this.fu = fu;
	}

	public long toFU() {
		return fu;
	}

	public double toPixD(int resolution) {
		// At 96 dpi, 914400 FU (one inch) gives 96.0 pixels; toPixI rounds this value to the
		// nearest int.
		return (double) fu * resolution / FU_PER_INCH;
	}

	public float toPixF(int resolution) {
		return (float) toPixD(resolution);
	}

	public int toPixI(int resolution) {
		return (int) Math.round(toPixD(resolution));
	}

	/**
	 * 毫米数, 保留两位小数
	 */
	public double toMMValue4Scale2() {
		// 45000 FU rounds to 125 hundredths of a millimetre, so the result is 1.25.
		return Math.round((double) fu * 100 / FU_PER_MM) / 100.0;
	}

	public int compareTo(UNIT o) {
		return Long.compare(fu, o.fu);
	}

	public boolean equals(Object obj) {
		// The subclass is ignored, so an FU and an INCH of the same length are equal.
		return obj instanceof UNIT && ((UNIT) obj).fu == fu;
	}

	public int hashCode() {
		return Long.hashCode(fu);
	}

	public String toString() {
		return fu + "FU";
	}
}
