/*
 * A painter that a clipped page calls back with its row and column pixel positions and pixel
 * offset, to lay out cells and floats.
 */
package com.fr.page;

import com.fr.base.DynamicNumberList;

/**
 * 页面绘制器, ClippedPageProvider.paintPage回调它绘制单元格与悬浮元素
 */
public interface PagePainterProvider {
	void prepareCell(ClippedPageProvider clippedPage, DynamicNumberList rowPos, DynamicNumberList columnPos, int xTranslation, int yTranslation);
	void prepareFloat(ClippedPageProvider clippedPage, DynamicNumberList rowPos, DynamicNumberList columnPos, int xTranslation, int yTranslation);
}
