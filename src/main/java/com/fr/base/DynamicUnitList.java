/*
 * Sparse list of unit lengths stored as long FU values; any index that was never set answers the
 * default.
 */
package com.fr.base;

import com.fr.stable.unit.FU;
import com.fr.stable.unit.UNIT;

import java.util.Arrays;

/**
 * 行高或列宽的列表, 未设置的位置取默认值, 写到末尾之后时自动变长
 */
public class DynamicUnitList implements Cloneable {
	private final long defaultFU;
	private long[] fus = new long[0];

	public DynamicUnitList(UNIT defaultUnit) {
		defaultFU = defaultUnit.toFU();
	}

	public UNIT get(int index) {
		return FU.getInstance(index < fus.length ? fus[index] : defaultFU);
	}

	public void set(int index, UNIT unit) {
		setToFU(index, unit.toFU());
	}

	public void setToFU(int index, long fu) {
		// The array grows to index+1 and the new gap is filled with the default, so on an empty
		// list setToFU(3, x) yields [d, d, d, x].
		if (index >= fus.length) {
			int oldLength = fus.length;
			fus = Arrays.copyOf(fus, index + 1);
			Arrays.fill(fus, oldLength, index, defaultFU);
		}
		fus[index] = fu;
	}

	public DynamicUnitList clone() {
		try {
			DynamicUnitList list = (DynamicUnitList) super.clone();
			// The array is copied so that the clone and the original can be changed independently.
			list.fus = fus.clone();
			return list;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
