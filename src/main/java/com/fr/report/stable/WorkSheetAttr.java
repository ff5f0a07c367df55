/*
 * Holds a sheet's block-splitting settings: the direction, template ranges along and across it,
 * block size or block count, the rows or columns repeated in every block, and whether the last
 * block is padded.
 */
package com.fr.report.stable;

/**
 * sheet的行列分块设置; 起止位置均为模板坐标
 */
public class WorkSheetAttr {
	// 0: 按行分块, 各块横向并排; 1: 按列分块, 各块纵向排列
	private final byte direction;
	private final int startIndex;
	private final int endIndex;
	private final int oppoStartIndex;
	private final int oppoEndIndex;
	// 每块的行(列)数
	private final int maxCount;
	// 块数, maxCount不大于0时才用
	private final int count;
	// 各块都要重复的模板行(列), 从1数起, 逗号分隔
	private final String indexsToCopy;
	// 最后一块不满时补空白单元格
	private final boolean showBlank;

	/**
	 * Values are stored as given; nothing here checks the ranges or parses indexsToCopy.
	 */
	public WorkSheetAttr(byte direction, int startIndex, int endIndex, int oppoStartIndex, int oppoEndIndex, int maxCount, int count, String indexsToCopy, boolean showBlank) {
		this.direction = direction;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.oppoStartIndex = oppoStartIndex;
		this.oppoEndIndex = oppoEndIndex;
		this.maxCount = maxCount;
		this.count = count;
		this.indexsToCopy = indexsToCopy;
		this.showBlank = showBlank;
	}

	public byte getDirection() {
		return direction;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public int getOppoStartIndex() {
		return oppoStartIndex;
	}

	public int getOppoEndIndex() {
		return oppoEndIndex;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public int getCount() {
		return count;
	}

	public String getIndexsToCopy() {
		return indexsToCopy;
	}

	public boolean isShowBlank() {
		return showBlank;
	}
}
