/*
 * Growable int array that starts at capacity 8, doubles when full, and can be parsed from a
 * separated decimal list.
 */
package com.fr.cache.list;

import java.util.Arrays;

/**
 * int的动态数组
 */
public class IntList {
	private int[] data = new int[8];
	private int size;

	/**
	 * 解析以separator分隔的十进制整数, 空项略过
	 */
	public static IntList toIntListDecimal(String text, char separator) {
		IntList list = new IntList();
		int from = 0;
		// Running on to i == length flushes the last item. For example, " 1,,3 " with ',' gives
		// [1, 3], while a non-numeric item throws NumberFormatException.
		for (int i = 0; i <= text.length(); i++) {
			if (i == text.length() || text.charAt(i) == separator) {
				String item = text.substring(from, i).trim();
				if (item.length() > 0) {
					list.add(Integer.parseInt(item));
				}
				from = i + 1;
			}
		}
		return list;
	}

	public int size() {
		return size;
	}

	public int get(int index) {
		return data[index];
	}

	public void add(int value) {
		if (size == data.length) {
			data = Arrays.copyOf(data, size * 2);
		}
		data[size++] = value;
	}

	public boolean contain(int value) {
		for (int i = 0; i < size; i++) {
			if (data[i] == value) {
				return true;
			}
		}
		return false;
	}
}
