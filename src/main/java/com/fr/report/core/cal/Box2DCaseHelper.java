/*
 * Picks the row or column origin array of a Box2DCase by direction, and maps a template index to
 * the first or last result position in that array.
 */
package com.fr.report.core.cal;

/**
 * 按分块方向读Box2DCase: horizontal时分块方向为行, 对面为列
 */
public class Box2DCaseHelper {
	private final boolean horizontal;

	public Box2DCaseHelper(boolean horizontal) {
		this.horizontal = horizontal;
	}

	public int[] getOiUnits(SE.Box2DCase bdc) {
		return horizontal ? bdc.rowOrigins : bdc.columnOrigins;
	}

	public int[] getOppoOiUnits(SE.Box2DCase bdc) {
		return horizontal ? bdc.columnOrigins : bdc.rowOrigins;
	}

	public int fresh(SE.Box2DCase bdc, int templIndex, boolean start) {
		return fresh(getOiUnits(bdc), templIndex, start);
	}

	public int freshOppo(SE.Box2DCase bdc, int templIndex, boolean start) {
		return fresh(getOppoOiUnits(bdc), templIndex, start);
	}

	// start时为模板位置扩展出的第一个结果位置, 否则为最后一个; 没扩展出结果时取它应在的地方
	private static int fresh(int[] oiUnits, int templIndex, boolean start) {
		// The scans expect origins in ascending order. Example with origins {0,1,1,1,2}:
		// templIndex 1 gives 1 when start and 3 otherwise; templIndex 5 gives 5 and 4.
		if (start) {
			int i = 0;
			while (i < oiUnits.length && oiUnits[i] < templIndex) {
				i++;
			}
			return i;
		}
		int i = oiUnits.length - 1;
		while (i >= 0 && oiUnits[i] > templIndex) {
			i--;
		}
		return i;
	}
}
