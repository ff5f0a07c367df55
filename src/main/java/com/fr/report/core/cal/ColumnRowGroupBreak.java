/*
 * Holds group-paging sizes and finds the group of a result position by counting changes of
 * template origin across the open range.
 */
package com.fr.report.core.cal;

/**
 * 分组分页的样式: 对面范围内的结果单元按模板来源分组, 同组的各块排在一起
 */
public class ColumnRowGroupBreak {
	private int group_count;
	private int group_length;
	private int group_move_back_length;
	private int[] oiOppoUnits;
	private int openStartCell;
	private int openEndCell;

	public ColumnRowGroupBreak() {
	}

	/**
	 * @param groupPageCount 组数 * (块数 - 1)
	 * @param groupCount     每块的组数
	 * @param maxCount       最大的组长
	 */
	public ColumnRowGroupBreak(int groupPageCount, int groupCount, int[] oiOppoUnits, int openStartCell, int openEndCell, int maxCount) {
		this.group_count = groupCount;
		this.group_length = maxCount;
		// 后一组要让出前面各组其余块的位置: (块数 - 1) * 组长
		this.group_move_back_length = groupPageCount / groupCount * maxCount;
		this.oiOppoUnits = oiOppoUnits;
		this.openStartCell = openStartCell;
		this.openEndCell = openEndCell;
	}

	public int getGroup_count() {
		return group_count;
	}

	public int getGroup_length() {
		return group_length;
	}

	public int getGroup_move_back_length() {
		return group_move_back_length;
	}

	/**
	 * 结果位置index所在的组, 从0数起
	 */
	public int getGroupIdByIndex(int index) {
		int id = 0;
		// Counts origin changes from openStartCell + 1 up to index, capped at openEndCell; e.g.
		// origins 5,5,6,6,7 with openStartCell 0 put index 3 in group 1. Indexes at or before
		// openStartCell give 0.
		for (int i = openStartCell + 1; i <= index && i <= openEndCell; i++) {
			if (oiOppoUnits[i] != oiOppoUnits[i - 1]) {
				id++;
			}
		}
		return id;
	}
}
