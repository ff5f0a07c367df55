/*
 * Folds a computed report sheet so that a run of expanded rows or columns (the loop range on the
 * paging axis) is cut into blocks of pageCount units, and the blocks are laid side by side along
 * the opposite axis in a new sheet. generateNewSheet works out the counts from WorkSheetAttr and
 * copies unit sizes. It then sends every cell, by its paging index, to dealWithUpAndLeft,
 * dealWithCenter or dealWithDownAndRight, which derive moved and resized copies into the new
 * sheet. Finally fullFillBlank pads a short last block. When a template cell spanning exactly the
 * opposite range expands across the paging axis, a ColumnRowGroupBreak built by initGroupBreak
 * shifts cells group by group. generateNewSheet_old does the same fold over the whole opposite
 * axis, without group handling.
 */
package com.fr.report.core.cal;

import com.fr.base.DynamicUnitList;
import com.fr.base.FRContext;
import com.fr.cache.list.IntList;
import com.fr.report.cell.CellHelper;
import com.fr.report.cell.DefaultPageCellElement;
import com.fr.report.cell.ResultCellElement;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.cell.cellattr.CellExpandAttr;
import com.fr.report.cellcase.CellElementCaseHelper;
import com.fr.report.cellcase.DefaultCellCase;
import com.fr.report.elementcase.TemplateElementCase;
import com.fr.report.stable.WorkSheetAttr;
import com.fr.report.worksheet.PageRWorkSheet;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 单元格分页
 */
public class ColumnRowBreak {

    /**
     * 复杂单元分页实现
     *
     * @param sheet     单元格的workSheet
     * @param attr      参数信息
     * @param bdc       Box2DCase
     * @param helper    SE.Helper
     * @param templCase TemplateElementCase
     * @return 分页结果的新worksheet
     */
    public PageRWorkSheet generateNewSheet(PageRWorkSheet sheet, WorkSheetAttr attr, SE.Box2DCase bdc, SE.Helper helper, TemplateElementCase templCase) {
        // All three helpers come from the one SE.Helper: box2DCaseHelper turns template indexes
        // into result indexes, and cellHelper reads the position of each cell and derives the
        // moved copies.
        Box2DCaseHelper box2DCaseHelper = helper.getBox2DCaseHelper();
        CellElementCaseHelper cellElementCaseHelper = helper.getCellElementCaseHelper();
        CellHelper cellHelper = helper.getCellHelper();
        // Direction 0 is horizontal. The flag decides whether folded slots adjust row heights or
        // column widths, and which extendable flag marks a title cell.
        byte direction = attr.getDirection();
        boolean horizontal = (direction == 0);

        // Holds one entry per result index on the paging axis, giving the template index that
        // result unit came from.
        int[] oiUnits = box2DCaseHelper.getOiUnits(bdc);

        IntList copyIndexes = new IntList();
        // indexsToCopy is a comma-separated list of 1-based template indexes. For each positive
        // value v, the scan starts at result index v - 1 and collects every j whose source unit is
        // v - 1. Example: "2" with oiUnits [0, 1, 1, 2] adds 1 and 2. Values of 0 or below are
        // ignored.
        if (attr.getIndexsToCopy().length() > 0) {
            IntList cpys = IntList.toIntListDecimal(attr.getIndexsToCopy(), ',');
            for (int i = 0; i < cpys.size(); i++) {
                if (cpys.get(i) > 0) {
                    for (int j = cpys.get(i) - 1, len = oiUnits.length; j < len; j++) {
                        if (oiUnits[j] == cpys.get(i) - 1) {
                            copyIndexes.add(j);
                        }
                    }
                }
            }
        }

        int pageCount = 0;
        int startIndex = attr.getStartIndex();//循环开始的单元格坐标
        int endIndex = attr.getEndIndex();//循环结束的单元格坐标
        int openStartIndex = attr.getOppoStartIndex();//分组分页的起始坐标
        int openEndIndex = attr.getOppoEndIndex();//分组分页的终止坐标
        // Group break is on only if some template cell spanning exactly the opposite range expands
        // across the paging direction.
        boolean openGroupBreak = isOpenGroupBreak(templCase, direction, horizontal, openStartIndex, openEndIndex);
        // fresh and freshOppo map template start and end indexes to result indexes on the paging
        // and opposite axes. The boolean is true for a start edge and false for an end edge.
        int startCell = box2DCaseHelper.fresh(bdc, startIndex, true);
        int endCell = box2DCaseHelper.fresh(bdc, endIndex, false);
        int openStartCell = box2DCaseHelper.freshOppo(bdc, openStartIndex, true);
        int openEndCell = box2DCaseHelper.freshOppo(bdc, openEndIndex, false);
        // Width of the opposite range. It is passed to dealWithCenter as itemCount.
        int openCell = openEndCell - openStartCell + 1;
        // pageCount is the number of paging units each block holds. A positive maxCount is used
        // directly; otherwise count divides the loop. Example: startCell 3, endCell 12 and count 4
        // give 9 / 4 + 1 = 3. If neither is set, pageCount stays 0 and the input sheet is returned
        // unchanged.
        if (attr.getMaxCount() > 0) {
            pageCount = attr.getMaxCount();
        } else if (attr.getCount() > 0) {
            pageCount = (endCell - startCell) / attr.getCount() + 1;
        }
        if (pageCount > 0) {
            // blockCount is how many blocks the loop folds into, and residue is how many units a
            // short last block holds. Example: 10 units with pageCount 3 give blockCount 9 / 3 + 1
            // = 4 and residue 1. A residue of 0 means the last block is full.
            int blockCount = (endCell - startCell) / pageCount + 1;
            // blockOppoLength and itemOppoLength hold the same value, the width of the opposite
            // range. Block k starts k times that width past openStartCell.
            int blockOppoLength = openEndCell - openStartCell + 1;//总长
            int itemOppoLength = openEndCell - openStartCell + 1; // 子项长
            int residue = (endCell - startCell + 1) % pageCount;//余下的大小

            PageRWorkSheet newSheet;
            try {
                // The new sheet keeps the sheet's settings but gets an empty cell case. If cloning
                // fails, a fresh default sheet is used and the error is logged, so paging still
                // goes ahead.
                newSheet = sheet.cloneWithoutCell();
            } catch (CloneNotSupportedException e) {
                newSheet = new PageRWorkSheet();
                FRContext.getLogger().error(e.getMessage(), e);
            }
            newSheet.setCellCase(new DefaultCellCase());

            //分组分页样式的设置
            ColumnRowGroupBreak columnRowGroupBreak = openGroupBreak ? initGroupBreak(box2DCaseHelper, bdc, openStartCell, openEndCell, blockCount, itemOppoLength) : new ColumnRowGroupBreak();

            //复制分页后各块的行高或列宽
            DynamicUnitList headList = cellElementCaseHelper.getSizeList(sheet);
            DynamicUnitList detailList = cellElementCaseHelper.getSizeList(newSheet);
            // Block 0 keeps its own sizes from the clone; blocks 1 and later copy the sizes of the
            // opposite range to where their cells go. Example: itemOppoLength 3, openStartCell 2,
            // block 1 writes positions 5 to 7 from head positions 2 to 4.
            for (int i = 1; i < blockCount; i++) {
                for (int j = 0; j < itemOppoLength; j++) {
                    detailList.set(openStartCell + j + i * itemOppoLength, headList.get(j + openStartCell));
                }
            }

            //将原来的单元格也copy到新的单元格
            for (Iterator iterator = sheet.cellIterator(); iterator.hasNext(); ) {
                // Each source cell falls into exactly one of three regions by its paging index:
                // before, inside or after the loop.
                ResultCellElement resultCellElement = (ResultCellElement) iterator.next();

                //是否列表头列表尾
                boolean isTitle = false;
                // isTitle marks cells whose extendable flag matches the paging direction. The
                // region handlers may widen such cells across all blocks.
                CellExpandAttr cellExpandAttr = resultCellElement.getCellExpandAttr();
                if (cellExpandAttr != null) {
                    if (horizontal) {
                        isTitle = CellExpandAttr.horizontalExtendable(cellExpandAttr.getExtendable());
                    } else {
                        isTitle = CellExpandAttr.verticalExtendable(cellExpandAttr.getExtendable());
                    }
                }

                // index and span run along the paging axis; oppoIndex and oppoSpan run along the
                // opposite axis.
                int index = cellHelper.getIndex(resultCellElement);
                int oppoIndex = cellHelper.getOppositeIndex(resultCellElement);
                int span = cellHelper.getSpan(resultCellElement);
                int oppoSpan = cellHelper.getOppositeSpan(resultCellElement);

                //循环开始前的
                if (index < startCell) {

                    dealWithUpAndLeft(copyIndexes, index, oppoIndex, openStartCell, openEndCell, blockCount, blockOppoLength, cellHelper, resultCellElement, span, oppoSpan, itemOppoLength, isTitle,
                            newSheet, pageCount, residue, openGroupBreak, columnRowGroupBreak);

                    //循环中的
                } else if (index >= startCell && index <= endCell) {
                    dealWithCenter(index, oppoIndex, openStartCell, openEndCell, pageCount, openGroupBreak, cellHelper, span, oppoSpan, itemOppoLength,
                            columnRowGroupBreak, startCell, endCell, blockCount, openCell, sheet, newSheet, resultCellElement, horizontal);

                    //循环结束后的
                } else if (index > endCell) {

                    dealWithDownAndRight(copyIndexes, index, oppoIndex, openStartCell, openEndCell, blockCount, cellHelper, resultCellElement, startCell, endCell, pageCount, span, oppoSpan,
                            newSheet, blockOppoLength, itemOppoLength, isTitle, openGroupBreak);

                }
            }

            //填充空白行列
            if (residue != 0 && attr.isShowBlank()) {
                // Blank padding runs only when the last block is short and the attribute asks for
                // blanks.
                fullFillBlank(itemOppoLength, helper, sheet, startCell, endCell, openStartCell, residue, pageCount, blockCount, newSheet, cellHelper, openGroupBreak, columnRowGroupBreak);
            }

            // The caller receives the new sheet in place of the input one.
            sheet = newSheet;
        }
        return sheet;
    }

    /**
     * 填充空白的行列
     *
     * @param itemOppoLength 子项长度
     * @param helper         SE.Helper
     * @param sheet          PageRWorkSheet
     * @param startCell      开始位置
     * @param endCell        结束位置
     * @param openStartCell  分组分页的起始位置
     * @param residue        余下的大小
     * @param pageCount      总分页数
     * @param blockCount     总块数
     * @param newSheet       新的pageRWorkSheet
     * @param cellHelper     单元格的帮助
     * @param openGroupBreak 是否分组分页
     */
    private void fullFillBlank(int itemOppoLength, SE.Helper helper, PageRWorkSheet sheet, int startCell, int endCell, int openStartCell, int residue, int pageCount, int blockCount, PageRWorkSheet newSheet, CellHelper cellHelper, boolean openGroupBreak, ColumnRowGroupBreak columnRowGroupBreak) {
        // For each opposite unit of the range, the sample cell at endCell on that unit is copied
        // with no value and 1 by 1 spans. The copy is placed on paging slots residue to pageCount
        // - 1 of the last block. Units with no sample cell are skipped.
        for (int i = 0; i < itemOppoLength; i++) {
            ResultCellElement example;
            try {
                ResultCellElement e = helper.getExampleCellByEndIndex(sheet, endCell, i + openStartCell);
                if (e == null) {
                    continue;
                }
                // Clearing the value and setting both spans to 1 makes each pad fill a single
                // empty slot.
                example = (ResultCellElement) e.clone();
                example.setValue(null);
                example.setRowSpan(1);
                example.setColumnSpan(1);
            } catch (CloneNotSupportedException e) {
                // If cloning fails, a default page cell is used instead, so padding still happens.
                example = new DefaultPageCellElement();
                FRContext.getLogger().error(e.getMessage(), e);
            }

            //开始填充空白单元格
            int gap = openGroupBreak ? (itemOppoLength - i - 1) / columnRowGroupBreak.getGroup_length() * columnRowGroupBreak.getGroup_move_back_length() : 0;
            for (int j = residue; j < pageCount; j++) {
                // Example: pageCount 3, residue 1, blockCount 4, itemOppoLength 2, openStartCell 1
                // and gap 0 put unit i 0 at opposite position 1 + 0 + 6 = 7, on slots startCell +
                // 1 and startCell + 2.
                newSheet.addCellElement((ResultCellElement) cellHelper.derive(example, openStartCell + i + (blockCount - 1) * itemOppoLength - gap, j + startCell));
            }
        }
    }

    /**
     * 初始化分组分页样式
     *
     * @param helper         帮助类
     * @param bdc            Box2DCase
     * @param openStartCell  分组分页的开始位置
     * @param openEndCell    分组分页的结束位置
     * @param blockCount     总块数
     * @param itemOppoLength 子项长度
     * @return ColumnRowGroupBreak
     */
    private ColumnRowGroupBreak initGroupBreak(Box2DCaseHelper helper, SE.Box2DCase bdc, int openStartCell, int openEndCell, int blockCount, int itemOppoLength) {
        // Holds the opposite-axis source unit for each result position. Counting positions per
        // source unit inside the range gives the group data.
        int[] oiOppoUnits = helper.getOppoOiUnits(bdc);
        HashMap groupCount = new HashMap();

        int maxCount = -1;
        // Counts how many result positions in openStartCell..openEndCell come from each source
        // unit. maxCount is the largest count, and it stays -1 if the range holds none. Example:
        // units [2, 2, 3] in range give {2: 2, 3: 1} and maxCount 2.
        for (int i = 0; i < oiOppoUnits.length; i++) {
            if (i < openStartCell || i > openEndCell) {
                continue;
            }
            Integer key = new Integer(oiOppoUnits[i]);
            int count = 1;
            if (groupCount.containsKey(key)) {
                count = (Integer) groupCount.get(key);
                count++;
            }
            groupCount.put(key, new Integer(count));

            maxCount = Math.max(maxCount, count);
        }
        // The first argument is the number of distinct source units times (blockCount - 1). Two
        // units with blockCount 4 give 6.
        return new ColumnRowGroupBreak(groupCount.size() * (blockCount - 1), groupCount.size(), oiOppoUnits, openStartCell, openEndCell, maxCount);
    }


    /**
     * 循环外上
     *
     * @param copyIndexes        复制header的index集合
     * @param index              当前函数遍历的index
     * @param oppoIndex          oppoIndex
     * @param openStartCell      分组分页的起始位置
     * @param openEndCell        分组分页的结束为止
     * @param blockCount         总块数
     * @param blockOppoLength    总长
     * @param cellHelper         CellHelper
     * @param resultCellElement  ResultCellElement
     * @param span               横跨
     * @param oppoSpan           横跨
     * @param itemOppoLength     子项长
     * @param isTitle            是否title
     * @param newSheet           PageRWorkSheet
     * @param pageCount          总页数
     * @param residue            余下的大小
     * @param openGroupBreak     是否分组分页
     * @param columnRowGroupBreak 分组样式
     */
    private void dealWithUpAndLeft(IntList copyIndexes, int index, int oppoIndex, int openStartCell, int openEndCell, int blockCount, int blockOppoLength, CellHelper cellHelper, ResultCellElement resultCellElement, int span, int oppoSpan, int itemOppoLength, boolean isTitle, PageRWorkSheet newSheet, int pageCount, int residue, boolean openGroupBreak, ColumnRowGroupBreak columnRowGroupBreak) {
        // Handles cells before the loop. Each branch either adds copies directly or sets
        // reportCellElement, which is added at the end.
        ResultCellElement reportCellElement = null;

        // Listed copy cells inside the opposite range are repeated once per block. The loop adds
        // blockOppoLength - 1 and then 1, a net step of blockOppoLength. With length 3 and
        // blockCount 2, copies land at oppoIndex and oppoIndex + 3.
        if (copyIndexes.contain(index) && oppoIndex >= openStartCell && oppoIndex <= openEndCell) {
            for (int i = 0; i < blockCount * blockOppoLength; i = i + blockOppoLength - 1) {
                newSheet.addCellElement((ResultCellElement) cellHelper.derive(resultCellElement, oppoIndex + i, index, oppoSpan, span));
                i++;
            }

        } else {
            //循环前上
            if (oppoIndex < openStartCell) {
                // A title that reaches past the item range is widened by the space the extra
                // blocks take. Example: blockCount 3 and blockOppoLength 2 add 3 * 2 - 2 = 4 units
                // to oppoSpan.
                if (oppoIndex + oppoSpan >= openStartCell + itemOppoLength && isTitle) {
                    reportCellElement = (ResultCellElement) cellHelper.derive(resultCellElement, oppoIndex, index, oppoSpan + (blockCount * blockOppoLength - itemOppoLength), span);
                } else {
                    // A cell spanning from before the loop across it shrinks by the loop length
                    // minus pageCount, because the loop folds into pageCount slots. Example:
                    // pageCount 3, blockCount 4, residue 1 (loop length 10) give gapPage 9, so
                    // span 12 becomes 12 - 9 + 2 = 5, a cut of 7 = 10 - 3.
                    int gapPage = pageCount * (blockCount - 1);
                    if (span > gapPage) {
                        span = span - gapPage;
                        if (residue != 0) {
                            span = span + pageCount - residue;
                        }
                    }
                    reportCellElement = (ResultCellElement) cellHelper.derive(resultCellElement, oppoIndex, index, oppoSpan, span);
                }
                //循环前下
            } else if (oppoIndex > openEndCell) {
                // The paging span shrinks the same way as in the branch above.
                int gapPage = pageCount * (blockCount - 1);
                if (span > gapPage) {
                    span = span - gapPage;
                    if (residue != 0) {
                        span = span + pageCount - residue;
                    }
                }
                // Cells past the opposite range move beyond the added blocks by blockCount *
                // blockOppoLength - itemOppoLength.
                reportCellElement = (ResultCellElement) cellHelper.derive(resultCellElement, oppoIndex + (blockCount * blockOppoLength - itemOppoLength), index, oppoSpan, span);
                //坐下
            } else if (oppoSpan >= itemOppoLength && isTitle) {
                // A title covering the whole item range is widened across every block.
                reportCellElement = (ResultCellElement) cellHelper.derive(resultCellElement, oppoIndex, index, oppoSpan + (blockCount * blockOppoLength - itemOppoLength), span);
            } else {

                //是否表头表尾
                boolean isGroupBreak = (resultCellElement.getCellExpandAttr() == null || resultCellElement.getCellExpandAttr().getDirection() == 2);

                //根据分组情况来处理
                if (openGroupBreak) {
                    if (isGroupBreak) {//如果是表头或表尾
                        // Under group break such cells are repeated once per block, with the same
                        // net step of blockOppoLength as above.
                        for (int i = 0; i < blockCount * blockOppoLength; i += blockOppoLength - 1) {
                            newSheet.addCellElement((ResultCellElement) cellHelper.derive(resultCellElement, oppoIndex + i, index, oppoSpan, span));
                            i++;

                        }
                    } else {

                        // Other cells shift by their group id times group_move_back_length. A cell
                        // wider than itemOppoLength / group_count gets an opposite span of
                        // oppoSpan / group_length * blockCount * group_length. A narrower one
                        // grows by group_move_back_length. Example: oppoSpan 4, group_length 2 and
                        // blockCount 3 give 4 / 2 * 6 = 12.
                        if (oppoSpan > itemOppoLength / columnRowGroupBreak.getGroup_count()) {
                            int newGroupPageCount = oppoSpan / columnRowGroupBreak.getGroup_length() * (blockCount * columnRowGroupBreak.getGroup_length());
                            reportCellElement = (ResultCellElement) cellHelper.derive(resultCellElement, oppoIndex + columnRowGroupBreak.getGroupIdByIndex(oppoIndex) * columnRowGroupBreak.getGroup_move_back_length(), index, newGroupPageCount, span);
                        } else {
                            reportCellElement = (ResultCellElement) cellHelper.derive(resultCellElement, oppoIndex + columnRowGroupBreak.getGroupIdByIndex(oppoIndex) * columnRowGroupBreak.getGroup_move_back_length(), index, oppoSpan + columnRowGroupBreak.getGroup_move_back_length(), span);
                        }
                    }

                } else {
                    // Without group break the cell keeps its place and spans.
                    reportCellElement = (ResultCellElement) cellHelper.derive(resultCellElement, oppoIndex, index, oppoSpan, span);
                }
            }
            newSheet.addCellElement(reportCellElement);
        }
    }

    /**
     * 循环内处理
     *
     * @param index              当前遍历index
     * @param oppoIndex          oppoIndex
     * @param openStartCell      分组分页的起始位置
     * @param openEndCell        分组分页的结束位置
     * @param pageCount          总页数
     * @param openGroupBreak     是否分组分页
     * @param cellHelper         CellHelper
     * @param span               横跨
     * @param oppoSpan           横跨
     * @param itemOppoLength     子项长
     * @param columnRowGroupBreak  分组样式
     * @param startCell          开始分页位置
     * @param endCell            结束分页位置
     * @param blockCount         总块数
     * @param itemCount          子项长
     * @param sheet              当前循环的workSheet
     * @param newSheet           生成的新workSheet
     * @param resultCellElement  当前循环的resultCellElement
     * @param horizontal         是否横着的
     */
    private void dealWithCenter(int index, int oppoIndex, int openStartCell, int openEndCell, int pageCount, boolean openGroupBreak, CellHelper cellHelper, int span, int oppoSpan, int itemOppoLength, ColumnRowGroupBreak columnRowGroupBreak, int startCell, int endCell, int blockCount, int itemCount, PageRWorkSheet sheet, PageRWorkSheet newSheet, ResultCellElement resultCellElement, boolean horizontal) {
        //循环中 前上
        if (oppoIndex < openStartCell) {
            // Loop cells before the opposite range keep their place and take a paging span of
            // pageCount, so they cover the folded loop.
            newSheet.addCellElement((ResultCellElement) cellHelper.derive(resultCellElement, oppoIndex, index, oppoSpan, pageCount));
            //循环中间
        } else if (oppoIndex >= openStartCell && oppoIndex <= openEndCell) {
            if (openGroupBreak) {
                // Under group break, a cell goes to its folded slot startCell + (index -
                // startCell) % pageCount. On the opposite axis it shifts by its group's move-back
                // plus startPageIndex * itemOppoLength / group_count, worked left to right with
                // integer division. The short derive form is used, with no spans passed.
                int groupId = columnRowGroupBreak.getGroupIdByIndex(oppoIndex);
                int startPageIndex = (index - startCell) / pageCount;
                //横跨不影响
                newSheet.addCellElement((ResultCellElement) cellHelper.derive(resultCellElement, oppoIndex + groupId * columnRowGroupBreak.getGroup_move_back_length() + startPageIndex * itemOppoLength / columnRowGroupBreak.getGroup_count(), startCell + (index - startCell) % pageCount));
            } else {
                // startPageIndex and endPageIndex are the blocks holding the cell's first and last
                // paging unit. Example: startCell 2, pageCount 3, index 6 and span 1 make both 4 /
                // 3 = 1. The cell then goes to oppoIndex + itemOppoLength, slot 2 + 4 % 3 = 3.
                int startPageIndex = (index - startCell) / pageCount;
                int endPageIndex = (index + span - 1 - startCell) / pageCount;
                if (startPageIndex >= endPageIndex) {
                    int newRowIndex = oppoIndex + startPageIndex * itemOppoLength;
                    int newColumnIndex = startCell + (index - startCell) % pageCount;
                    ResultCellElement newResultCellElement = (ResultCellElement) cellHelper.derive(resultCellElement, newRowIndex, newColumnIndex);
                    // Several source units fold onto one slot. The slot's row height or column
                    // width is raised to the larger of its current size and the source size, and
                    // is never lowered.
                    if (horizontal) {
                        long h = Math.max(newSheet.getRowHeight(newColumnIndex).toFU(), sheet.getRowHeight(resultCellElement.getRow()).toFU());
                        newSheet.getRowHeightList_DEC().setToFU(newColumnIndex, h);
                    } else {
                        long h = Math.max(newSheet.getColumnWidth(newColumnIndex).toFU(), sheet.getColumnWidth(resultCellElement.getColumn()).toFU());
                        newSheet.getColumnWidthList_DEC().setToFU(newColumnIndex, h);
                    }
                    newSheet.addCellElement(newResultCellElement);
                } else {
                    // A cell crossing block edges is cut into one piece per block. Each piece
                    // starts at its folded slot and sits one item length further along the
                    // opposite axis.
                    int curIndex = index;
                    // 行跨度有时候比pageCount大，整理一下
                    int currentRemainSpan = span;
                    for (int i = startPageIndex; i <= endPageIndex; i++) {
                        // The test compares curIndex with the full original span, so it can also
                        // be true for the last piece; addCount then trims that piece to what
                        // remains. Example: startCell 0, pageCount 3, index 2 and span 5 give
                        // pieces with spans 1, 3, then 3 - 0 - 2 = 1, since currentRemainSpan is
                        // 1.
                        if (curIndex + span > startCell + (i + 1) * pageCount) {
                            int newRowIndex = oppoIndex + i * itemOppoLength;
                            int newColumnIndex = startCell + (curIndex - startCell) % pageCount;
                            // 行跨度有时候比pageCount大，整理一下
                            int addCount = ((span > pageCount) && currentRemainSpan > 0 && currentRemainSpan < pageCount) ? (pageCount - currentRemainSpan) : 0;
                            int newColumnSpan = pageCount - (curIndex - startCell) % pageCount - addCount;
                            newSheet.addCellElement((ResultCellElement) cellHelper.derive(resultCellElement, newRowIndex, newColumnIndex, oppoSpan, newColumnSpan));
                            // The next piece starts at the first unit of the next block.
                            curIndex = startCell + (i + 1) * pageCount;
                            currentRemainSpan -= newColumnSpan;
                        } else {
                            int newRowIndex = oppoIndex + i * itemOppoLength;
                            int newColumnIndex = startCell + (curIndex - startCell) % pageCount;
                            // The last piece covers from curIndex to the end of the cell, index +
                            // span - curIndex units.
                            int newColumnSpan = index + span - curIndex;
                            newSheet.addCellElement((ResultCellElement) cellHelper.derive(resultCellElement, newRowIndex, newColumnIndex, oppoSpan, newColumnSpan));
                        }
                    }
                }
            }
            //循环内后上
        } else if (oppoIndex > openEndCell) {
            // Cells past the opposite range move beyond the added blocks by (blockCount - 1) *
            // itemCount, where itemCount equals the range width.
            int row = oppoIndex + ((blockCount - 1) * itemCount);
            // A single-unit cell is repeated on consecutive paging slots from index, but only
            // while index + i is at most startCell + blockCount. A wider cell is placed once, with
            // a paging span of pageCount.
            if (span <= 1) {
                for (int i = 0; i < pageCount; i++) {
                    if (index + i <= startCell + blockCount) {
                        newSheet.addCellElement((ResultCellElement) cellHelper.derive(resultCellElement, row, index + i, oppoSpan, span));
                    }
                }
            } else {
                newSheet.addCellElement((ResultCellElement) cellHelper.derive(resultCellElement, row, index, oppoSpan, pageCount));
            }
        }
    }


    /**
     * 循环外下
     *
     * @param copyIndexes        复制header的索引
     * @param index              当前函数遍历的index
     * @param oppoIndex          oppoIndex
     * @param openStartCell      分组分页的起始位置
     * @param openEndCell        分组分页的结束位置
     * @param blockCount         总块数
     * @param cellHelper         CellHelper
     * @param resultCellElement  当前遍历的resultCellElement
     * @param startCell          开始分页的位置
     * @param endCell            结束分页位置
     * @param pageCount          总页数
     * @param span               横跨
     * @param oppoSpan           横跨
     * @param newSheet           更新后的Sheet
     * @param blockOppoLength    总长
     * @param itemOppoLength     子项长
     * @param isTitle            是否title
     * @param openGroupBreak     是否分组分页
     */
    private void dealWithDownAndRight(IntList copyIndexes, int index, int oppoIndex, int openStartCell, int openEndCell, int blockCount, CellHelper cellHelper, ResultCellElement resultCellElement, int startCell, int endCell, int pageCount, int span, int oppoSpan, PageRWorkSheet newSheet, int blockOppoLength, int itemOppoLength, boolean isTitle, boolean openGroupBreak) {
        // need copy all
        if (copyIndexes.contain(index) && oppoIndex >= openStartCell && oppoIndex <= openEndCell) {
            for (int i = 0; i < blockCount; i++) {
                // Footer cells in the copy set are placed once for each block, one block length
                // apart along the opposite axis, as the copied headers are.
                newSheet.addCellElement((ResultCellElement) cellHelper.derive(resultCellElement, oppoIndex + i * blockOppoLength, startCell + pageCount + (index - endCell - 1), oppoSpan, span));
            }
            // need copy top title or foot title
        } else {
            // Cells after the loop move back on the paging axis by the loop length minus
            // pageCount, so they start right after the folded loop. Example: startCell 2, endCell
            // 11 and pageCount 3 send index 12 to 12 - 11 - 1 + 2 + 3 = 5.
            ResultCellElement newResultCellElement = null;
            //循环后上
            if (oppoIndex < openStartCell) {
                // Titles that reach past the item range are widened across all blocks, as before
                // the loop.
                if (oppoIndex + oppoSpan >= openStartCell + itemOppoLength && isTitle) {
                    newResultCellElement = (ResultCellElement) cellHelper.derive(resultCellElement, oppoIndex, index - endCell - 1 + startCell + pageCount, oppoSpan + (blockCount * blockOppoLength - itemOppoLength), span);
                } else {
                    newResultCellElement = (ResultCellElement) cellHelper.derive(resultCellElement, oppoIndex, index - endCell - 1 + startCell + pageCount, oppoSpan, span);
                }
                //循环后下
            } else if (oppoIndex > openEndCell) {
                // index - (endCell - startCell + 1) + pageCount is the same paging position the
                // other branches use. The opposite position also moves beyond the added blocks.
                newResultCellElement = (ResultCellElement) cellHelper.derive(resultCellElement, oppoIndex + (blockCount * blockOppoLength - itemOppoLength), index - (endCell - startCell + 1) + pageCount, oppoSpan, span);
                //坐下
            } else if (oppoSpan >= itemOppoLength && isTitle) {
                // A title covering the whole item range is widened across every block.
                newResultCellElement = (ResultCellElement) cellHelper.derive(resultCellElement, oppoIndex, startCell + pageCount + (index - endCell - 1), oppoSpan + (blockCount * blockOppoLength - itemOppoLength), span);
            } else {
                //根据分组情况来处理
                if (openGroupBreak) {

                    newResultCellElement = (ResultCellElement) cellHelper.derive(resultCellElement, oppoIndex, startCell + pageCount + (index - endCell - 1), oppoSpan, span);
                } else {
                    newResultCellElement = (ResultCellElement) cellHelper.derive(resultCellElement, oppoIndex, startCell + pageCount + (index - endCell - 1), oppoSpan, span);
                }
            }
            newSheet.addCellElement(newResultCellElement);
        }
    }


    /**
     * 是否开启了分组分页
     *
     * @param templCase  TemplateElementCase
     * @param direction  扩展方向
     * @param horizontal 是否横向
     * @param startIndex 分组分页起始的单元格坐标
     * @param endIndex   分组分页终止的坐标
     * @return 是否分组分页
     */
    private boolean isOpenGroupBreak(TemplateElementCase templCase, byte direction, boolean horizontal, int startIndex, int endIndex) {
        // Returns true at the first template cell that matches. An empty template, or one with no
        // match, yields false.
        for (Iterator iterator = templCase.cellIterator(); iterator.hasNext(); ) {
            TemplateCellElement templateCellElement = (TemplateCellElement) iterator.next();
            // Direction 2 means no expansion; only cells that expand across the paging direction
            // can set the group range.
            if ((templateCellElement.getCellExpandAttr() != null) && (templateCellElement.getCellExpandAttr().getDirection() != 2) && (templateCellElement.getCellExpandAttr().getDirection() != direction)) {
                // Horizontal paging checks the cell's column extent and vertical paging its row
                // extent. The extent must equal startIndex..endIndex exactly. Example: column 2
                // with span 3 matches startIndex 2 and endIndex 4.
                if (horizontal) {
                    if (templateCellElement.getColumn() == startIndex && (templateCellElement.getColumn() + templateCellElement.getColumnSpan() - 1) == endIndex) {
                        return true;
                    }
                } else {
                    if (templateCellElement.getRow() == startIndex && (templateCellElement.getRow() + templateCellElement.getRowSpan() - 1) == endIndex) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 简单单元分页实现
     *
     * @param sheet  单元格的workSheet
     * @param attr   参数信息
     * @param bdc    Box2DCase
     * @param helper SE.Helper
     * @return 分页结果的新worksheet
     */
    public PageRWorkSheet generateNewSheet_old(PageRWorkSheet sheet, WorkSheetAttr attr, SE.Box2DCase bdc, SE.Helper helper) {
        Box2DCaseHelper box2DCaseHelper = helper.getBox2DCaseHelper();
        CellElementCaseHelper cellElementCaseHelper = helper.getCellElementCaseHelper();
        CellHelper cellHelper = helper.getCellHelper();

        // Same fold as generateNewSheet, but over the whole opposite axis, with no group break and
        // no title widening.
        boolean horizontal = (attr.getDirection() == 0);
        int[] oiUnits = box2DCaseHelper.getOiUnits(bdc);

        // The copy set is built the same way as in generateNewSheet.
        IntList copyIndexes = new IntList();
        if (attr.getIndexsToCopy().length() > 0) {
            IntList cpys = IntList.toIntListDecimal(attr.getIndexsToCopy(), ',');
            for (int i = 0; i < cpys.size(); i++) {
                if (cpys.get(i) > 0) {
                    for (int j = cpys.get(i) - 1, len = oiUnits.length; j < len; j++) {
                        if (oiUnits[j] == cpys.get(i) - 1) {
                            copyIndexes.add(j);
                        }
                    }
                }
            }
        }

        int pageCount = 0;
        // A start or end index below 0 makes the loop start at 0 or end at the last paging unit.
        int startCell = 0;
        if (attr.getStartIndex() > -1) {
            startCell = box2DCaseHelper.fresh(bdc, attr.getStartIndex(), true);
        }
        int endCell;
        if (attr.getEndIndex() > -1) {
            endCell = box2DCaseHelper.fresh(bdc, attr.getEndIndex(), false);
        } else {
            endCell = cellElementCaseHelper.getUnitSize(sheet) - 1;
        }
        if (attr.getMaxCount() > 0) {
            pageCount = attr.getMaxCount();
        } else if (attr.getCount() > 0) {
            pageCount = (endCell - startCell) / attr.getCount() + 1;
        }
        if (pageCount > 0) {
            int blockCount = (endCell - startCell) / pageCount + 1;
            // itemCount is the sheet's full opposite size, so each block sits itemCount units
            // further on.
            int itemCount = cellElementCaseHelper.getOppoUnitSize(sheet);

            PageRWorkSheet newSheet;
            try {
                newSheet = sheet.cloneWithoutCell();
            } catch (CloneNotSupportedException e) {
                newSheet = new PageRWorkSheet();
                FRContext.getLogger().error(e.getMessage(), e);
            }
            newSheet.setCellCase(new DefaultCellCase());

            DynamicUnitList headList = cellElementCaseHelper.getSizeList(sheet);
            DynamicUnitList detailList = cellElementCaseHelper.getSizeList(newSheet);
            // Blocks 1 and later copy all opposite sizes. Example: itemCount 4 makes block 2 write
            // positions 8 to 11.
            for (int i = 1; i < blockCount; i++) {
                for (int j = 0; j < itemCount; j++) {
                    detailList.set(j + i * itemCount, headList.get(j));
                }
            }

            for (Iterator iterator = sheet.cellIterator(); iterator.hasNext(); ) {
                ResultCellElement resultCellElement = (ResultCellElement) iterator.next();

                int index = cellHelper.getIndex(resultCellElement);
                int oppoIndex = cellHelper.getOppositeIndex(resultCellElement);
                int span = cellHelper.getSpan(resultCellElement);
                int oppoSpan = cellHelper.getOppositeSpan(resultCellElement);

                if (index < startCell) {
                    // Cells before the loop are kept as they are. Copy-set cells are repeated once
                    // per block, itemCount apart.
                    if (copyIndexes.contain(index)) {
                        for (int i = 0; i < blockCount; i++) {
                            newSheet.addCellElement((ResultCellElement) cellHelper.derive(resultCellElement, oppoIndex + i * itemCount, index));
                        }
                    } else {
                        newSheet.addCellElement(resultCellElement);
                    }
                }

                // Folds cells the same way as dealWithCenter, except that a piece crossing a block
                // edge always runs to the end of that block, with no addCount trim.
                if (index >= startCell && index <= endCell) {
                    int startPageIndex = (index - startCell) / pageCount;
                    int endPageIndex = (index + span - 1 - startCell) / pageCount;
                    if (startPageIndex >= endPageIndex) {
                        int newRowIndex = oppoIndex + startPageIndex * itemCount;
                        int newColumnIndex = startCell + (index - startCell) % pageCount;
                        ResultCellElement newResultCellElement = (ResultCellElement) cellHelper.derive(resultCellElement, newRowIndex, newColumnIndex);
                        if (horizontal) {
                            // The slot size grows to the larger of its current size and the source
                            // size.
                            long h = Math.max(newSheet.getRowHeight(newColumnIndex).toFU(), sheet.getRowHeight(resultCellElement.getRow()).toFU());
                            newSheet.getRowHeightList_DEC().setToFU(newColumnIndex, h);
                        } else {
                            long h = Math.max((newSheet.getColumnWidth(newColumnIndex)).toFU(), sheet.getColumnWidth(resultCellElement.getColumn()).toFU());
                            newSheet.getColumnWidthList_DEC().setToFU(newColumnIndex, h);
                        }
                        newSheet.addCellElement(newResultCellElement);
                    } else {
                        int curIndex = index;
                        for (int i = startPageIndex; i <= endPageIndex; i++) {
                            // Example: startCell 0, pageCount 3, index 2 and span 3 give a piece
                            // at slot 2 with span 1, then a piece at slot 0 with span 2 + 3 - 3 =
                            // 2.
                            if (curIndex + span > startCell + (i + 1) * pageCount) {
                                newSheet.addCellElement((ResultCellElement) cellHelper.derive(resultCellElement, oppoIndex + i * itemCount, startCell + (curIndex - startCell) % pageCount, oppoSpan, pageCount - (curIndex - startCell) % pageCount));
                                curIndex = startCell + (i + 1) * pageCount;
                            } else {
                                newSheet.addCellElement((ResultCellElement) cellHelper.derive(resultCellElement, oppoIndex + i * itemCount, startCell + (curIndex - startCell) % pageCount, oppoSpan, index + span - curIndex));
                            }

                        }

                    }
                }

                // Cells after the loop move back by the loop length minus pageCount. Copy-set
                // cells are repeated once per block.
                if (index > endCell) {
                    if (copyIndexes.contain(index)) {
                        for (int i = 0; i < blockCount; i++) {
                            newSheet.addCellElement((ResultCellElement) cellHelper.derive(resultCellElement, oppoIndex + i * itemCount, index - endCell - 1 + startCell + pageCount));
                        }
                    } else {
                        newSheet.addCellElement((ResultCellElement) cellHelper.derive(resultCellElement, oppoIndex, index - endCell - 1 + startCell + pageCount));
                    }
                }
            }

            // The loop length modulo pageCount is the residue. For each opposite unit, padding
            // fills slots residue to pageCount - 1 of the last block with value-less copies of the
            // sample cell at endCell.
            if (((endCell - startCell + 1) % pageCount) != 0 && attr.isShowBlank()) {
                for (int i = 0; i < itemCount; i++) {
                    ResultCellElement example;
                    try {
                        ResultCellElement e = helper.getExampleCellByEndIndex(sheet, endCell, i);
                        if (e == null) {
                            continue;
                        }
                        example = (ResultCellElement) e.clone();
                        example.setValue(null);
                        example.setRowSpan(1);
                        example.setColumnSpan(1);
                    } catch (CloneNotSupportedException e) {
                        example = new DefaultPageCellElement();
                        FRContext.getLogger().error(e.getMessage(), e);
                    }
                    for (int j = (endCell - startCell + 1) % pageCount; j < pageCount; j++) {
                        // Example: i 0, blockCount 4 and itemCount 5 put the pads at opposite
                        // position 15.
                        newSheet.addCellElement((ResultCellElement) cellHelper.derive(example, i + (blockCount - 1) * itemCount, j + startCell));
                    }
                }
            }

            // When pageCount is 0, this is skipped and the input sheet is returned unchanged.
            sheet = newSheet;
        }
        return sheet;
    }
}
