/*
 * Wraps an Object array, which is held as passed and not copied.
 */
package com.fr.general;

/**
 * 公式中的数组, toString给出逗号分隔的元素
 */
public class FArray {
	private final Object[] items;

	public FArray(Object[] items) {
		this.items = items;
	}

	public int length() {
		return items.length;
	}

	public Object elementAt(int index) {
		return items[index];
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			// Null elements print as "null", so {1, null, "a"} gives "1,null,a".
			sb.append(items[i]);
		}
		return sb.toString();
	}
}
