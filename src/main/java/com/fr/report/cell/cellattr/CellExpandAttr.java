/*
 * Holds a cell's expansion direction and a bit mask of extendable directions, with static tests
 * for the two bits.
 */
package com.fr.report.cell.cellattr;

/**
 * 单元格的扩展属性
 */
public class CellExpandAttr {
	// 扩展方向: 0沿行向下, 1沿列向右, 2不扩展
	private final byte direction;
	// 可伸展的方向: 位1横向, 位2纵向
	private final byte extendable;

	public CellExpandAttr(byte direction, byte extendable) {
		this.direction = direction;
		this.extendable = extendable;
	}

	public byte getDirection() {
		return direction;
	}

	public byte getExtendable() {
		return extendable;
	}

	public static boolean horizontalExtendable(byte extendable) {
		// Example: extendable 3 has both bits set, so both tests return true.
		return (extendable & 1) != 0;
	}

	public static boolean verticalExtendable(byte extendable) {
		return (extendable & 2) != 0;
	}
}
