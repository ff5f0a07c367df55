/*
 * Sums pixel lengths by index over a half-open range. For example, with values {10,20,30},
 * getRangeValue(1,5) is 20+30=50.
 */
package com.fr.base;

/**
 * 按序号存放的长度(像素)
 */
public class DynamicNumberList {
	private final int[] values;

	public DynamicNumberList(int[] values) {
		this.values = values;
	}

	/**
	 * 第from项(含)到第to项(不含)之和, 超出列表的项为0
	 */
	public int getRangeValue(int from, int to) {
		int sum = 0;
		for (int i = from; i < to && i < values.length; i++) {
			sum += values[i];
		}
		return sum;
	}
}
