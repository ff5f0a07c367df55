/*
 * Provides a null-tolerant equality check.
 */
package com.fr.general;

import java.util.Arrays;

/**
 * 比较工具
 */
public class ComparatorUtils {

	/**
	 * 可以是null的比较, 数组逐个元素比较
	 */
	public static boolean equals(Object a, Object b) {
		if (a == b) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		// Object arrays are compared with deepEquals, so nested arrays compare by content. A
		// primitive array such as int[] is not an Object[] and falls through to equals, which
		// compares identity.
		if (a instanceof Object[] && b instanceof Object[]) {
			return Arrays.deepEquals((Object[]) a, (Object[]) b);
		}
		return a.equals(b);
	}
}
