package com.fr.page;

import com.fr.stable.xml.XMLTools;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面XML的读取. 长度都是FU(1毫米36000), 颜色为ARGB十六进制(ffff0000为红).
 * 一页(cmd=printIndexPage的回答), 根标签为SinglePagePrintable.XML_TAG:
 * <REPORTPAGE page="本页页码" total="总页数" first="第一页显示的页码">
 *   <PaperSetting width height(纵向纸张) top left bottom right(按页面方向的边距) landscape/>
 *   <ReportSettings header footer(页眉页脚高) background printBackground hCenter vCenter/>  (noreadreportsettings=true取的页没有)
 *   <Header text="文字, ${page}与${total}换成页码与总页数"><Style/></Header>  Footer同, 都可没有
 *   <ClippedPage x y columns="列宽,..." rows="行高,...">  (可有多个)
 *     <C c r cs rs>  列, 行, 跨列, 跨行
 *       <V t="s|n|f" f="公式">值</V>  t=f时子标签V为公式结果
 *       <Style font fontStyle size(磅) color background border(线宽像素) borderColor align(2左0中4右) format(数字格式) lineSpacing/>
 *       <GUI printBackground printContent printZeroValue showAsImage showAsHTML/>
 *       <Broken paint="x,y,w,h" clip="x,y,w,h"><V>原值</V></Broken>  跨页的格子
 *     </C>
 *     <F x y w h><V/><Style/></F>  悬浮元素, 位置相对于ClippedPage
 *   </ClippedPage>
 * </REPORTPAGE>
 * 页面列表(cmd=print的回答): <PAGES><PaperSetting .../>...</PAGES>, 每页一个PaperSetting.
 */
public class PageXmlOperator implements PageXmlProvider {

	/**
	 * Reads one page; any parse failure is rethrown as IOException with the cause kept.
	 */
	public ReportPageProvider deXmlizable(String xml) throws IOException {
		ReportPage.XMLReportPage page = new ReportPage.XMLReportPage();
		try {
			XMLTools.readStringXML(page, xml);
		} catch (Exception e) {
			throw new IOException(e.getMessage(), e);
		}
		return page;
	}

	public BaseSinglePagePrintable[] deXmlizable4SinglePage(InputStream in) throws Exception {
		final List<BaseSinglePagePrintable> pages = new ArrayList<BaseSinglePagePrintable>();
		// Every child node of the root is read as a PaperSetting whatever its tag, and each
		// becomes one SinglePagePrintable in document order.
		XMLTools.readInputStreamXML(reader -> {
			if (reader.isChildNode()) {
				PaperSetting paperSetting = new PaperSetting();
				reader.readXMLObject(paperSetting);
				pages.add(new SinglePagePrintable(paperSetting));
			}
		}, in);
		// With no child nodes this returns an empty array, never null.
		return pages.toArray(new BaseSinglePagePrintable[0]);
	}
}
