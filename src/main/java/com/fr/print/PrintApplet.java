/*
 * Runs a print job from inside an applet: init reads page XML from the url parameter and picks the
 * pages named by the index parameter. It wraps each page in a new printable made by StableFactory
 * and hands them to print, which passes them as a SinglePageSet to PrintUtils. Before printing it
 * opens a printover URL with printvalue=false. After printing and clearing the shared report cache
 * it opens one with printvalue=true, so the server sees the start and end of the job. The pages
 * field carries the chosen printables from init to print.
 */
package com.fr.print;

import com.fr.base.FRContext;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.page.BaseSinglePagePrintable;
import com.fr.page.BaseSingleReportCache;
import com.fr.page.PageXmlProvider;
import com.fr.page.PaperSettingProvider;
import com.fr.stable.bridge.StableFactory;
import com.fr.xml.ReportXMLUtils;

import java.awt.print.PrinterException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * 用于输出的ＪＡＰＰＬＥＴ程序
 *
 */
public class PrintApplet extends JApplet {
    /**
     * Set only by init; while it is still null, print does nothing.
     */
    private BaseSinglePagePrintable[] pages;
    private static String OUT_OF_RANGE = "页码范围超出总页数，请重新输入";
    /**
     * Static, so it is shared by every instance loaded by the same class loader; init sets it true
     * only when isIE9 is exactly "9.0", and once true any later init returns at once.
     */
    private static boolean initial = false;

    /**
     * Applet初始化函数
     */
    public void init() {
        // 如果本页面加载第二次则返回
        if (initial) {
            return;
        }
        initial = getParameter("isIE9").equals("9.0");
        // 首先设置UI样式
        try {
            // Look-and-feel and XML tokenizer and writer-finder hooks are set before any page XML
            // is parsed; a failure here is logged and shown, but init carries on.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            GeneralXMLTools.Object_Tokenizer = new ReportXMLUtils.ReportObjectTokenizer();
            GeneralXMLTools.Object_XML_Writer_Finder = new ReportXMLUtils.ReportObjectXMLWriterFinder();
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage(), e);
            JOptionPane.showMessageDialog(null, " e=" + e.getMessage());
        }

        // startModule ignores every failure, so an absent module class does not stop the print.
        startModule("com.fr.page.module.PageModule");
        startModule("com.fr.chart.module.ChartModule");

        try {
            // 是否进行打印设置
            boolean isShowDialog = new Boolean(getParameter("isShowDialog"));
            // 是否作为单张纸张打印
            boolean isSingleSheet = new Boolean(getParameter("isSingleSheet"));
            // 打印页面范围
            String index = getParameter("index");

            // 打印页面URL
            URL _url = new URL(getParameter("url"));
            InputStream inStreamXml = _url.openStream();
            // 读取文档XML资源
            PageXmlProvider xmlOperator = (PageXmlProvider) StableFactory.createNewObject("PageXmlOperator");
            // Only the paper setting of each parsed page is reused below; the printables
            // themselves are rebuilt from the URL, paper and shared cache.
            BaseSinglePagePrintable[] bsp = xmlOperator.deXmlizable4SinglePage(inStreamXml);

            // This single cache object goes into every printable built below and is cleared once
            // printing returns.
            BaseSingleReportCache reportCache = (BaseSingleReportCache) StableFactory
                    .createNewObject("SingleReportCache");

            // 访问printover地址，printvalue=false
            URL _urlOver = new URL(_url.toString().replaceAll("op=fr_applet&cmd=print",
                    "op=fr_applet&cmd=printover&printvalue=false"));
            // The stream is opened and closed only so the server receives the request; if the URL
            // lacks the text op=fr_applet&cmd=print, replaceAll leaves it unchanged.
            _urlOver.openStream().close();

            // A dash marks a range; only the first two split parts are used, so "2-4-6" prints
            // pages 2 to 4, and a part that is not a number throws NumberFormatException, caught
            // at the end of init.
            if (index != null && index.indexOf("-") != -1) {
                Pattern pat = Pattern.compile("-");
                String[] numberStr = pat.split(index);
                // 起始页码
                int fp = Integer.parseInt(numberStr[0]) - 1;
                // 结束页码
                int ep = Integer.parseInt(numberStr[1]) - 1;
                // Parsed pages are one-based and converted to zero-based here. For example, "3-5"
                // against 10 pages gives fp=2 and ep=4, so three pages are built. A start below 1
                // or an end before the start is out of range too.
                if (fp <= bsp.length - 1 && ep <= bsp.length - 1 && fp >= 0 && ep >= fp) {
                    pages = new BaseSinglePagePrintable[ep - fp + 1];
                    for (int i = 0; i < pages.length; i++) {
                        PaperSettingProvider paper = bsp[fp + i].getPaperSetting();
                        HashMap map = new HashMap();
                        map.put("2", PaperSettingProvider.class);
                        map.put("4", BaseSingleReportCache.class);
                        // The map keys "2" and "4" match the positions of the paper and cache
                        // arguments in the array, each paired with a declared class.
                        pages[i] = (BaseSinglePagePrintable) StableFactory.createNewObject("SinglePagePrintable",
                                new Object[] { Integer.valueOf(pages.length), _url, paper,
                                        Integer.valueOf(fp), reportCache }, map);
                    }
                } else {
                    // Returning here skips print, the cache clearing and the printvalue=true
                    // request.
                    JOptionPane.showMessageDialog(null, OUT_OF_RANGE);
                    return;
                }
            } else if (isInteger(index)) {
                // 打印页码
                int fp = Integer.parseInt(index) - 1;
                // isInteger rules out zero and signs, so fp is at least 0 and only the upper bound
                // is checked; with 12 pages, "13" gives fp=12 and is rejected.
                if (fp > bsp.length - 1) {
                    JOptionPane.showMessageDialog(null, OUT_OF_RANGE);
                    return;
                }
                pages = new BaseSinglePagePrintable[1];

                // Runs once with i=0, so bsp[fp] supplies the paper.
                for (int i = 0; i < pages.length; i++) {
                	PaperSettingProvider paper = bsp[fp + i].getPaperSetting();
                    HashMap map = new HashMap();
                    map.put("2", PaperSettingProvider.class);
                    map.put("4", BaseSingleReportCache.class);
                    pages[i] = (BaseSinglePagePrintable) StableFactory.createNewObject("SinglePagePrintable",
                            new Object[] { Integer.valueOf(pages.length), _url, paper,
                                    Integer.valueOf(fp), reportCache }, map);
                }
            } else {
                // 正常打印则从第一页开始
                pages = bsp;
                // pages is the same array as bsp, so each parsed page is replaced in place; this
                // constructor call has no start-page argument, so the cache sits at position 3.
                for (int i = 0; i < pages.length; i++) {
                    PaperSettingProvider paper = pages[i].getPaperSetting();
                    HashMap map = new HashMap();
                    map.put("2", PaperSettingProvider.class);
                    map.put("3", BaseSingleReportCache.class);
                    pages[i] = (BaseSinglePagePrintable) StableFactory.createNewObject("SinglePagePrintable",
                            new Object[] { Integer.valueOf(pages.length), _url, paper, reportCache },
                            map);
                }
            }
            // isSingleSheet 为true时，除第一页外都不读取报表设置
            if (pages.length > 0 && isSingleSheet) {
                // With isSingleSheet, every page after index 0 stops reading report settings.
                for (int i = 0; i < pages.length; i++) {
                    if (i != 0) {
                        pages[i].setReadreportsettings(false);
                    }
                }
            }

            // 打印页面
            print(isShowDialog);
            // Reached only when print returns without throwing.
            reportCache.clearReportPageCache();
            // 打印过程结束
            _urlOver = new URL(_url.toString().replaceAll("op=fr_applet&cmd=print",
                    "op=fr_applet&cmd=printover&printvalue=true"));
            _urlOver.openStream().close();

        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage(), e);
            JOptionPane.showMessageDialog(null, " e=" + e.getMessage());
        }
    }

    /**
     * Loads the class by name, creates it through its no-argument constructor and calls its public
     * no-argument init; any exception, including an absent class, is ignored.
     */
    private void startModule(String module) {
        try {
            Class moduleClass = Class.forName(module);
            Method mtd = moduleClass.getMethod("init", null);
            mtd.invoke(moduleClass.newInstance());
        } catch (Exception e) {
        }
    }

    /**
     * Accepts only a positive decimal with no leading zero, sign or space: "7" and "12" match,
     * while "0", "07", "-3" and null do not.
     */
    public boolean isInteger(String str) {
        Pattern pattern = Pattern.compile("^[1-9]\\d*$");
        return str != null && pattern.matcher(str).matches();
    }

    /**
     * 打印
     */
    public void print(boolean isShowDialog) {

        if (this.pages != null) {
            try {
                // No printer name is passed, so PrintUtils uses the default print service.
                PrintUtils.print(new SinglePageSet(pages), isShowDialog);
            } catch (PrinterException pe) {
                FRContext.getLogger().error(pe.getMessage(), pe);
                JOptionPane.showMessageDialog(null, pe.getMessage());
            } catch (SecurityException e) {
                // A SecurityException with message checkPrintJobAccess counts as the user
                // cancelling; any other one is rethrown to the caller, where init's catch logs and
                // shows it.
                if (!"checkPrintJobAccess".equals(e.getMessage())) {
                    throw e;
                }
                System.out.println("User cancel.");
            }
        }
    }
}
