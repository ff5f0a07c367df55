/*
 * A Printable that fetches each page to print from a servlet as XML, parses it into a
 * ReportPageProvider and lets that page draw itself. The cache spc holds the last fetched page
 * with its index, so a repeated call for the same index reuses it without a new fetch. The cache
 * also keeps a first page carrying report settings. When readreportsettings is false, the server
 * is asked to leave settings out and each new page borrows the cached settings.
 */
package com.fr.page;

import com.fr.base.FRContext;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

public class SinglePagePrintable implements Printable, PaperSettingGetter, BaseSinglePagePrintable {

    public static final String XML_TAG = "REPORTPAGE";

    private int totalPageNumber;
    private URL servletURL;
    private PaperSettingProvider paperSetting;
    private int currentPageNumber;

    /**
     * Added to every requested index; it stays 0 unless the five-argument constructor sets it.
     */
    private int startIndex;//用于添加打印指定页码
    private int endIndex;
    private BaseSingleReportCache spc;

    // 只为解决oracle导致的问题,如果发现第一页缓存了,后面的直接拿来用.
    private boolean readreportsettings = true;

    public SinglePagePrintable(PaperSettingProvider paperSetting) {
        this.paperSetting = paperSetting;
    }

    public SinglePagePrintable(int totalPageNumber, URL servletURL,
                               PaperSettingProvider settingProvider,
                               BaseSingleReportCache spc) {
        this.totalPageNumber = totalPageNumber;
        this.servletURL = servletURL;
        this.paperSetting = settingProvider;
        this.spc = spc;
    }

    public SinglePagePrintable(int totalPageNumber,
                               URL servletURL,
                               PaperSettingProvider paperSettingProvider,
                               int startIndex,
                               BaseSingleReportCache spc) {
        this(totalPageNumber, servletURL, paperSettingProvider, spc);
        this.startIndex = startIndex;
    }

    public void setReadreportsettings(boolean readreportsettings) {
        this.readreportsettings = readreportsettings;
    }

    public PaperSettingProvider getPaperSetting() {
        return this.paperSetting;
    }

    /**
     * ReportDebug:打印的时候,调用此方法
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // Prints the one-based index that Java printing passed in, before startIndex is added.
        System.out.println("当前处理中的页码为：" + (pageIndex + 1));
    	ReportPageProvider rp = null;

    	// For example, pageIndex 1 with startIndex 4 requests page 5. The shifted index is also
    	// used for the cache check and passed to rp.print.
    	if(startIndex>=0){
    		pageIndex+=startIndex;
    	}

        if (spc.getOldIndex() != pageIndex) { // 未存

            try {
                // 从servlet只读取要打印的这一页
                String url = "op=fr_applet&cmd=printIndexPage&pageIndex=" + pageIndex;
                // Swaps the print command in the servlet URL for the single-page command, so
                // "op=fr_applet&cmd=print" becomes "op=fr_applet&cmd=printIndexPage&pageIndex=5".
                // The pattern holds no regex metacharacters, so it matches literally.
                url = servletURL.toString().replaceAll("op=fr_applet&cmd=print", url);

                // The server is told to skip report settings only when this printable does not
                // read them and a first page with settings is already cached.
                // 如果不读取reportsettings,且已经有reportsettings存在的情况下。
                if (!this.readreportsettings && spc.getFirstRSSPage() != null) {
                    url = url + "&noreadreportsettings=true";
                }

                // 在这里做1个判断,不要每次都读取.
                // 如果头块填,尾块一样填情况下,达梦的reportsettings为空.导致了达梦打印机读取两次.

                InputStream is = new URL(url).openStream();
                StringBuffer sb = new StringBuffer();
                BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String line = null;
                // The body is decoded as UTF-8 and its lines are rejoined with '\n' between them
                // and none at the end.
                while ((line = br.readLine()) != null) {

                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    sb.append(line);
                }

	            /*此处为对reportsetting的缓存,缓存方法封装在BaseSingleReportCache中
	             */

                rp = new PageXmlOperator().deXmlizable(sb.toString());
                // The new page is cached before the settings merge below, so later calls for this
                // index get the same merged object.
                spc.setOldReportPage(rp, pageIndex);

                // Pages fetched without settings borrow them from the stored settings page. When
                // this printable reads settings, each fetched page replaces the stored one
                // instead.
                if (!readreportsettings && spc.getFirstRSSPage() != null) {
                    ((ReportPage.XMLReportPage) rp).rsettings = ((ReportPage.XMLReportPage) spc.getFirstRSSPage()).rsettings;
                } else {
                    if (readreportsettings){
                        spc.setFirstRSSPage(rp);
                    }
                }
                is.close();
            } catch (IOException e) {
                // IO failures are logged and rethrown as a PrinterException carrying only the
                // message.
                FRContext.getLogger().error(e.getMessage(), e);
                throw new PrinterException(e.getMessage());
            }
        } else // 缓存里有这一页
            rp = spc.getOldReportPage();

        // The page draws itself using the shifted index.
        return rp.print(graphics, pageFormat, pageIndex);
    }

}
