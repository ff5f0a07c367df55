/*
 * Paints one report page onto a Graphics2D for printing or print preview. convert runs in a fixed
 * order. First preparePaint draws the optional white paper, header and footer on the caller's
 * graphics, then replaces the g2d field with a copy translated to the content area. Next
 * paintPages hands that copy and this painter to each clipped page, whose painting can call back
 * into prepareCell and prepareFloat. Finally the copy is disposed. All lengths become pixels at
 * the stored resolution, and reportPage holds the result of deriveResolution for that resolution.
 */
package com.fr.page;

import com.fr.base.DynamicNumberList;
import com.fr.base.Formula;
import com.fr.base.GraphHelper;
import com.fr.base.Style;
import com.fr.base.Utils;
import com.fr.base.background.ColorBackground;
import com.fr.general.Background;
import com.fr.report.ReportHelper;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.FloatElement;
import com.fr.report.cell.cellattr.BrokenCellInfo;
import com.fr.report.cell.cellattr.CellGUIAttr;
import com.fr.report.cell.cellattr.CellPageAttr;
import com.fr.report.cell.cellattr.PageExportCellElement;
import com.fr.report.core.PaintUtils;
import com.fr.stable.core.Converter;
import com.fr.stable.unit.FU;
import com.fr.stable.unit.UNIT;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 分页打印的管理类,负责按页生成页面大小的图,主要:
 * <p/>
 * 1.页标准大小的图片;
 * <p/>
 * 2.白纸背景;
 * <p/>
 * 3.模板中部顺次绘制所有页面;
 * <p/>
 * 4.处理页眉页脚绘制;用于打印预览
 */
public class PagePainter implements Converter, PagePainterProvider {

    /**
     * 打印纸的过程(分页,打印)都使用到这个Graphics2D g2d,每次打印前都须得到一个新的Graphics2D对象.
     */
    protected Graphics2D g2d;

    /**
     * 打印时的分辨率
     */
    protected int resolution;

    /**
     * 打印的源.这里是report的页面生成类
     * 可传递给外部调用
     */
    private ReportPageProvider reportPage;

    /**
     * Decides whether the white paper is drawn (only when false) and is handed to the header and
     * footer painters.
     */
    private boolean isPrint;//true为打印,false为预览

    /**
     * When true, cell content is painted even if the cell's GUI attribute turns content printing
     * off.
     */
    private boolean isShowAsImageInWeb;

    public PagePainter() {
    }

    /**
     * 构造函数
     *
     * @param reportPage 打印的源.这里是report的页面生成类
     * @param g2d        Graphics2D
     * @param resolution 打印的分辨率
     * @param isPrint    true为打印,false为预览
     */
    public PagePainter(ReportPageProvider reportPage, Graphics2D g2d,
                       int resolution, boolean isPrint) {
        // Delegates with isShowAsImageInWeb set to false.
        this(reportPage, g2d, resolution, isPrint, false);
    }

    /**
     * 构造函数
     *
     * @param reportPage          打印的源.这里是report的页面生成类
     * @param g2d                 Graphics2D
     * @param resolution          打印的分辨率
     * @param isPrint             true为打印,false为预览
     * @param isShowAsImageInWeb  当前的报表是否以图片方式在服务器端展示
     */
    public PagePainter(ReportPageProvider reportPage, Graphics2D g2d,
                       int resolution, boolean isPrint, boolean isShowAsImageInWeb) {
        // 根据分辨率把模板中的各种长度信息从FU都转换成分辨率下的长度
        this.reportPage = reportPage.deriveResolution(resolution);
        // The caller's graphics is kept only until preparePaint swaps it for a translated copy;
        // convert disposes the copy, not this object.
        this.g2d = g2d;
        this.resolution = resolution;
        this.isPrint = isPrint;
        this.isShowAsImageInWeb = isShowAsImageInWeb;
    }

    /**
     * 将源生成目标页面
     */
    public void convert() {
        // preparePaint must run before paintPages, because it moves g2d to the content area's
        // origin that page painting draws against.
        preparePaint();
        paintPages();
        // By this point g2d is the copy made in prepareContentArea, so the graphics passed to the
        // constructor stays usable by the caller.
        g2d.dispose();
    }

    /**
     * 按页打印
     */
    private void paintPages() {
        ClippedPageProvider[] pages = reportPage.getPages();

        for (int i = 0; i < pages.length; i++) {
            // Every page gets the same translated graphics plus this painter, so cell and float
            // painting share one origin.
            pages[i].paintPage(this, g2d, resolution);
        }
    }

    /**
     * 预备绘图
     * 绘制页眉页脚,并准备模板中间部分的绘图区域
     */
    protected void preparePaint() {
        ReportSettingsProvider settings = reportPage.getReportSettings();

        int paperWidth = reportPage.getPaperWidth().toPixI(resolution);
        int paperHeight = reportPage.getPaperHeight().toPixI(resolution);
        int top = reportPage.getMarginTop().toPixI(resolution);
        int left = reportPage.getMarginLeft().toPixI(resolution);
        int bottom = reportPage.getMarginBottom().toPixI(resolution);
        int right = reportPage.getMarginRight().toPixI(resolution);

        if (!isPrint) {//如果是分页预览,那么须绘制白纸背景
            ColorBackground.getInstance(Color.white).paint(g2d,
                    new Rectangle2D.Double(0, 0, paperWidth, paperHeight));
        }

        // Worked example for the content rectangle below: paper 794x1123 px, margins 96 on each
        // side, header 50 and footer 40. That gives width 794-96-96=602, y=96+50=146 and height
        // 1123-96-96-(50+40)=841.
        int contentWidth = paperWidth - left - right;
        // Header and footer are painted before prepareContentArea because that call replaces g2d
        // with a translated copy; painted afterwards they would be shifted by the content origin.
        prepareHF(contentWidth, settings);
        prepareContentArea(g2d,
                new Rectangle2D.Double(left, top + settings.getHeaderHeight().toPixI(resolution),
                        contentWidth,
                        paperHeight - top - bottom - (settings.getHeaderHeight().toPixI(resolution) + settings.getFooterHeight().toPixI(resolution))),
                settings, isPrint);
    }

    /**
     * 页眉页脚准备好
     *
     * @param contentWidth 绘图的区域
     * @param settings     设置
     */
    protected void prepareHF(int contentWidth, ReportSettingsProvider settings) {

        //页眉
        ReportHFProvider headerPainter = reportPage.getHeader();
        if (headerPainter != null) {
            headerPainter.paint(g2d, new Rectangle2D.Double(reportPage.getMarginLeft().toPixI(resolution),
                    reportPage.getMarginTop().toPixI(resolution),
                    contentWidth, settings.getHeaderHeight().toPixI(resolution)),
                    contentWidth, reportPage.getCurrentPageNumber(),
                    reportPage.getTotalPages(), reportPage.getFirstPage(),
                    isPrint, resolution);
        }
        //页脚
        ReportHFProvider footerPainter = reportPage.getFooter();
        // The footer's top is paper height minus bottom margin minus footer height, computed in
        // fractional pixels and then truncated, so the footer ends at the bottom margin.
        if (footerPainter != null) {
            footerPainter.paint(g2d, new Rectangle2D.Double(reportPage.getMarginLeft().toPixI(resolution),
                    (int) (reportPage.getPaperHeight().toPixF(resolution) - reportPage.getMarginBottom().toPixF(resolution) -
                            settings.getFooterHeight().toPixF(resolution)),
                    contentWidth, settings.getFooterHeight().toPixI(resolution)),
                    contentWidth, reportPage.getCurrentPageNumber(),
                    reportPage.getTotalPages(), reportPage.getFirstPage(),
                    isPrint, resolution);
        }
    }

    /**
     * 注意,中间报表部分不会绘制所有的报表,如果一个页面放不下,那么其它页面放.
     *
     * @param g_      Graphics2D
     * @param bounds  用于绘图的范围
     * @param settings    ReportSetting
     * @param isPrint isPrint
     */
    private void prepareContentArea(Graphics2D g_,
                                    Rectangle2D bounds,
                                    ReportSettingsProvider settings, boolean isPrint) {
        // All later drawing in paintPages, prepareCell and prepareFloat goes through this copy,
        // whose origin becomes the content area's corner.
        g2d = (Graphics2D) g_.create(); // 由外面的Graphics2D对象创建一个新的Graphics2D对象
        g2d.translate(bounds.getX(), bounds.getY()); // 移到bounds的起点

        // 如果有页面背景,就绘制
        Background back = settings.getBackground();
        // The page background is painted only when one is set and the settings allow printing it.
        // It fills the whole content bounds before any centering shift.
        if (back != null) {
            if (settings.isPrintBackground()) {
                back.paint(g2d, new Rectangle2D.Double(0, 0, bounds.getWidth(),
                        bounds.getHeight()));
            }
        }
        // The content size is read in FU and converted at the resolution. A size of zero or less
        // becomes 1 px, so the centering math below always works with a positive size.
        UNIT[] widthHeight = ReportHelper.getReportPageContentSize(reportPage); // return {宽度, 高度}
        long width4Long = widthHeight[0].toFU();
        long height4Long = widthHeight[1].toFU();

        double width = 0;
        if (width4Long <= 0) {
            width = 1; // 宽度不能为0或负数
        } else {
            width = FU.getInstance(width4Long).toPixD(resolution);
        }

        double height = 0;
        if (height4Long <= 0) {
            height = 1;
        } else {
            height = FU.getInstance(height4Long).toPixD(resolution);
        }

        int dx = 0;
        int dy = 0;
        if (settings.isHorizontalCenterOnPage()) { // 水平居中
            // The cast applies before the division. Bounds 700 and content 500.4 give
            // (int)199.6=199, then 199/2=99. Content wider than the bounds gives a negative shift.
            dx = (int) (bounds.getWidth() - width) / 2;
        }

        if (settings.isVerticalCenterOnPage()) { // 垂直居中
            dy = (int) (bounds.getHeight() - height) / 2;
        }

        // This translation adds to the one made above, so the origin ends at the corner of the
        // centered content.
        g2d.translate(dx, dy);
    }

    /**
     * CellPacking友元方法: 准备填充单元格内容
     * 把各种东西剪切,绘制.
     *
     * @param clippedPage  ClippedPageProvider
     * @param rowPos       DynamicNumberList
     * @param columnPos    DynamicNumberList
     * @param xTranslation 偏移量
     * @param yTranslation 偏移量
     */
    public void prepareCell(ClippedPageProvider clippedPage, DynamicNumberList rowPos,
                            DynamicNumberList columnPos, int xTranslation, int yTranslation) {
        // The four lists are filled in step, so index i in each belongs to the same cell; the
        // border pass depends on that pairing.
        List originCellElementsList = new ArrayList(); // 原始单元格
        List cellGUIAttrsList = new ArrayList();
        List paintRectList = new ArrayList(); // 绘图区域
        List clipRectList = new ArrayList(); // 剪切区域

        /*
        两轮循环:第一轮绘制单元格的背景和内容,第二轮绘制边框.
        分开画的原因是,比如头块的合并,只画边框,不展示合并之间的内容.
        */

        // ****** The first cycle : paint cell's content and background.
        Iterator celliter = clippedPage.cellIterator(); // 给出当前的CellIterator

        while (celliter.hasNext()) {
            CellElement ce = (CellElement) celliter.next(); // 返回当前的单元格
            PageExportCellElement originCellElement = new PageExportCellElement(ce);
            //-------------Process of GUIAttr-----------

            CellGUIAttr cellGUIAttr = originCellElement.getCellGUIAttr();
            if (cellGUIAttr == null) {
                cellGUIAttr = CellGUIAttr.DEFAULT_CELLGUIATTR;
            }

            //-------------Process of paint rectangle --------------
            // 处理绘图区域
            Rectangle paintRect = new Rectangle(originCellElement.getColumn(),
                    originCellElement.getRow(),
                    originCellElement.getColumnSpan(),
                    originCellElement.getRowSpan());
            CellPageAttr cellPageAttr = originCellElement.getCellPageAttr();
            if (cellPageAttr == null) {
                cellPageAttr = CellPageAttr.DEFAULT_CELLPAGEATTR;
            }

            // paintRect holds grid coordinates (column, row, spans), not pixels. The pixel x comes
            // from columnPos over columns 0..column and the width over column..column+span, with
            // rowPos doing the same for y and height. For example, column 2 with span 3 uses the
            // ranges 0..2 and 2..5.
            Rectangle pagePaintRect = new Rectangle(columnPos.getRangeValue(0, paintRect.x),
                    rowPos.getRangeValue(0, paintRect.y),
                    columnPos.getRangeValue(paintRect.x, paintRect.x + paintRect.width), // 结束列减开始列
                    rowPos.getRangeValue(paintRect.y, paintRect.y + paintRect.height));

            pagePaintRect.x += xTranslation;
            pagePaintRect.y += yTranslation; // 处理偏移量

            //-------------------Process of clipped Rectangle-------------------
            Rectangle clippedRect = null;

            BrokenCellInfo brokeInfo = originCellElement.getBrokenCellInfo(); // 返回破损单元格信息

            // 出现与一个cell多个cell的可能性只是偶尔的情况，即跨页情况的出现
            if (brokeInfo != null && brokeInfo.getClipInfo() != null) {
                // For a broken cell the stored clip picks the part to show; otherwise the clip
                // covers the whole rectangle from its own origin.
                clippedRect = brokeInfo.getClipInfo();
            } else {
                // 不用剪切
                clippedRect = new Rectangle(0, 0, pagePaintRect.width,
                        pagePaintRect.height);
            }

            if (brokeInfo != null) {
                // Paint info shifts the rectangle by its x and y and replaces its width and
                // height, while the clip chosen above is kept.
                Rectangle max = brokeInfo.getPaintInfo();
                if (max != null) {
                    pagePaintRect.x += max.x;
                    pagePaintRect.y += max.y;
                    pagePaintRect.width = max.width;
                    pagePaintRect.height = max.height;
                }
            }

            originCellElementsList.add(originCellElement);
            cellGUIAttrsList.add(cellGUIAttr);
            paintRectList.add(pagePaintRect);
            clipRectList.add(clippedRect);

            // 只有一个条件
            if (cellGUIAttr.isPrintBackground()) {
                // The background goes first so content lands on top of it; borders wait for the
                // second pass.
                Style.paintBackground(g2d, originCellElement.getStyle(), pagePaintRect, clippedRect);
            }

            // paint cell content
            paintCellContent(cellGUIAttr, isPrint, originCellElement, pagePaintRect, clippedRect);
        }

        // ------------The second cycle: paint cell's border.-------------
        int num = originCellElementsList.size();
        for (int i = 0; i < num; i++) {
            // The border pass uses the same rectangle objects as the first pass, including any
            // changes paintCellContent made to them.
            CellElement ce = (CellElement) originCellElementsList.get(i);
            CellGUIAttr cellGUIAttr = (CellGUIAttr) cellGUIAttrsList.get(i);
            Rectangle pagePaintRect = (Rectangle) paintRectList.get(i);
            Rectangle clippedRect = (Rectangle) clipRectList.get(i);

            // 绘制边框
            Style.paintBorder(g2d, ce.getStyle(), pagePaintRect, clippedRect);
        }
    }

    /*
     * approach：get the cell’s font，get the cell’s height by using the font get the Height, divide whose by the height of _paintRect
     * note: a integer number NUMBER1, and a fractional number NUMBER2, get_paintRect.height = (NUMBER1 + _NUMBER2) * height,
     * so auto expand, add new height = offset = height *(1 -_NUMBER2), thus, _paintRect.low += NUMBER1 * offset.
     */
    private long autoLineHeight(CellElement ce, Rectangle paintRect, long o) {
        if (resolution == 96) {
            Style style = ce.getStyle();
            Font font = style.getFRFont().applyResolutionNP(resolution);

            FontMetrics metrics = GraphHelper.getFontMetrics(font);
            int height = metrics.getHeight() + ce.getStyle().getLineSpacing();
            String theStr = Style.valueToText(ce.getShowValue(), style.getFormat());

            int lineCount = PaintUtils.getLineTextCount(theStr, style, font,
                    paintRect.width, ce.getCellGUIAttr() == null ? false : ce.getCellGUIAttr().isShowAsHTML());
            long calHeight = lineCount * height;

            if (calHeight < paintRect.height) {
                return o;
            }

            long remainder = paintRect.height % height;
            // 尝试把高度弄成行高的倍数

            if (remainder != 0) {
                paintRect.height -= remainder;
                paintRect.height += height;
                if (paintRect.y == 0) {
                    o = height - remainder;//添加remainder的值
                } else {
                    paintRect.y += o;
                }
            }
        }
        return o;
    }

    /**
     * Paint CellContent , Image or Text.
     *
     * @param cellGUIAttr      GUI属性
     * @param isPrint          true为打印,false为预览
     * @param originCellElement 原始单元格
     * @param pagePaintRect    页绘制区域
     * @param cp_clippedRect   表格绘制区域
     */
    protected void paintCellContent(CellGUIAttr cellGUIAttr, boolean isPrint,
                                    PageExportCellElement originCellElement,
                                    Rectangle pagePaintRect,
                                    Rectangle cp_clippedRect) {
        // isShowAsImageInWeb overrides the cell's own print-content flag.
        if (cellGUIAttr.isPrintContent() || isShowAsImageInWeb) {
            BrokenCellInfo brokeInfo = originCellElement.getBrokenCellInfo();
            // 优先使用破损单元格中保存的原始值
            Object value = null;
            // The assignment inside the condition reads the broken cell's original value. The
            // plain cell value is used when there is no broken info or that value is null.
            if (brokeInfo == null || (value = brokeInfo.getOriValue()) == null) {
                value = originCellElement.getValue(); //  返回单元格的值
            }
            // Loops so that a formula whose result is another formula is unwrapped until a
            // non-formula value remains.
            while (value instanceof Formula) {
                value = ((Formula) value).getResult();
            }

            // With zero printing off, values whose text matches the pattern are not painted. "0",
            // "-0", "0.", "0.00" and "-0.000" match; "0.5", "10" and "0,0" do not.
            if (!cellGUIAttr.isPrintZeroValue() && value != null && value.toString().matches("[\\-]?0[\\.]?[0]*")) {
                return;
            }

            //把图片寻址的绝对路径问题解决掉，注意，只是在图表在单元格内和浮动元素能正确显示的时候才能由Image变成URL对象
            //image 作为单元格值的要求要以图表为基本标准
            value = Utils.resolveOtherValue(value, cellGUIAttr.isShowAsImage());
            if (value instanceof String && cellGUIAttr.isShowAsHTML()) {
                // HTML text is rendered into an image sized from pagePaintRect, and that image is
                // what gets painted.
                value = PaintUtils.createHTMLContentBufferedImage((String) value, pagePaintRect, 0, 0);
            }


            // 防止由于dynamic column width 导致文本变动时文字被截断.
            if (pagePaintRect.width == cp_clippedRect.width && pagePaintRect.height != cp_clippedRect.height &&
                    value instanceof String) {
                // Runs only for strings when widths match but heights differ. Both rectangles are
                // then reset: paint (10,20,100,60) with clip (0,30,100,30) becomes paint
                // (10,50,100,30) and clip (0,0,100,30). They are the same objects stored in
                // prepareCell's lists, so borders use the new bounds too.
                value = PaintUtils.clipBlockValue(value, originCellElement.getStyle(), pagePaintRect, cp_clippedRect, resolution);
                pagePaintRect.setBounds(pagePaintRect.x + cp_clippedRect.x, pagePaintRect.y + cp_clippedRect.y, cp_clippedRect.width, cp_clippedRect.height);
                cp_clippedRect.setLocation(0, 0);
            }
            Style.paintContent(g2d, value, resolution, originCellElement.getStyle(), pagePaintRect,
                    cp_clippedRect);
        }
    }


    /**
     * FloatPacking中打印悬浮元素友元方法
     * 遍历所有的float,按顺序画
     *
     * @param clippedPage  ClippedPageProvider
     * @param rowPos       DynamicNumberList
     * @param columnPos    DynamicNumberList
     * @param xTranslation 偏移量
     * @param yTranslation 偏移量
     */
    public void prepareFloat(ClippedPageProvider clippedPage, DynamicNumberList rowPos,
                             DynamicNumberList columnPos, int xTranslation, int yTranslation) {
        /** 打印Float Elements */
        Iterator iffe = clippedPage.floatIterator(); // 返回一个包含float的迭代器

        while (iffe.hasNext()) {
            FloatElement fe = (FloatElement) iffe.next();// 获得一个对象
            // Float positions are relative to the clipped page and are converted to pixels at the
            // resolution, then shifted by the translation. The clip covers the whole element, so
            // nothing is cut.
            Rectangle paintRect = new Rectangle(
                    fe.getLeftDistance_inClippedPage().toPixI(resolution),
                    fe.getTopDistance_inClippedPage().toPixI(resolution),
                    fe.getWidth().toPixI(resolution),
                    fe.getHeight().toPixI(resolution));

            //-------------Process of clipped Rectangle-------------------
            // 不用剪切
            paintRect.x += xTranslation;
            paintRect.y += yTranslation;
            Rectangle clippedRect = new Rectangle(0, 0, paintRect.width, paintRect.height);

            PaintUtils.paintFloatElement(g2d, fe, paintRect,
                    clippedRect, resolution);
        }
    }

}
