/*
 * Prints a PrintableSet through the Java print API, and can first fill a workbook template to
 * produce that set. The print overloads choose a print service by name or fall back to the
 * default. getPageablePrintBook then installs a Book on the PrinterJob before print is called.
 * When page orientations agree, one format comes from the first page's paper through an attribute
 * set that getPaperAttribute fills and getPageFormat turns back into a PageFormat. When they
 * differ, each page gets its own validated format.
 */
package com.fr.print;

import com.fr.base.FRContext;
import com.fr.base.PaperSize;
import com.fr.io.TemplateWorkBookIO;
import com.fr.main.TemplateWorkBook;
import com.fr.page.PaperSettingGetter;
import com.fr.page.PaperSettingProvider;
import com.fr.page.PrintableSet;
import com.fr.report.core.ReportUtils;
import com.fr.stable.ActorFactory;
import com.fr.stable.unit.INCH;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.HashMap;
import java.util.Map;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.Size2DSyntax;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

public class PrintUtils {

	private PrintUtils() {
	}

	/**
	 * 打印工作簿
	 */
	public static boolean printWorkBook(String reportPath) {
		return printWorkBook(reportPath, false);
	}

	public static boolean printWorkBook(String reportPath, boolean isShowDialog) {
		return printWorkBook(reportPath, new HashMap(), isShowDialog);
	}

	public static boolean printWorkBook(String reportPath, Map map, boolean isShowDialog) {
		try {
			// Runs the template with the given parameters and the page actor, then builds pages
			// from the workbook's paper settings; any exception is logged and gives false, while a
			// cancelled dialog still returns true.
			TemplateWorkBook book = TemplateWorkBookIO.readTemplateWorkBook(FRContext.getCurrentEnv(), reportPath);
			print(book.execute(map, ActorFactory.getActor("page"))
					.generateReportPageSet(ReportUtils.getPaperSettingListFromWorkBook(book)).traverse4Export(),
					isShowDialog);
			return true;
		} catch (Exception e) {
			FRContext.getLogger().error(e.getMessage(), e);
			return false;
		}
	}

	public static void print(PrintableSet reportPageSet, boolean isShowDialog) throws PrinterException {
		print(reportPageSet, isShowDialog, null);
	}

	public static void print(PrintableSet reportPageSet) throws PrinterException {
		print(reportPageSet, false, null);
	}

	public static void print(PrintableSet reportPageSet, boolean isShowDialog, String printerName) throws PrinterException {
		print(reportPageSet, isShowDialog, printerName, 0);
	}

	public static void print(PrintableSet reportPageSet, boolean isShowDialog, String printerName, int pageStart) throws PrinterException {
	    PrintService printService = null;
		if (printerName != null) {
			// Matches the exact service name among services accepting auto-sensed input streams;
			// an unknown name leaves printService null, so the default is used.
			PrintService[] printServices = PrintServiceLookup.lookupPrintServices(DocFlavor.INPUT_STREAM.AUTOSENSE, null);
			for (int i = 0; i < printServices.length; i++) {
			    PrintService prtServ = printServices[i];
				if (printerName.equals(prtServ.getName())) {
					printService = prtServ;
					break;
				}
			}
		}

		if (printService == null) {
			printService = PrintServiceLookup.lookupDefaultPrintService();
		}

		PrinterJob printerJob = PrinterJob.getPrinterJob();

		if (printService != null) {
			printerJob.setPrintService(printService);
		}

		// An empty set returns after the service is set on the job but before any dialog.
		if (reportPageSet.size() == 0) {
			return;
		}

		// false means a shown dialog was cancelled, so nothing is printed.
		if (getPageablePrintBook(printerJob, reportPageSet, printService, isShowDialog, pageStart)) {
			printerJob.print();
		}
	}

	/**
	 * Returns false only when a shown dialog is cancelled; otherwise installs a Book and returns
	 * true. In both paths pageStart skips that many leading printables.
	 */
	public static boolean getPageablePrintBook(PrinterJob printerJob, PrintableSet reportPageSet, PrintService printService, boolean isShowDialog, int pageStart) {
		boolean landscapeMixed = false;

		// Zero extra margins are passed to every modifyPageFormat call.
		INCH startXMargin = new INCH(0.0F);
		INCH startYMargin = new INCH(0.0F);

		PageFormat format = printerJob.defaultPage();
		PageFormat format1;

		// This pass only detects mixed orientation: format stays the default page unless page 0
		// carries a paper setting, and the first later page whose orientation differs ends the
		// loop.
		for (int i = 0; i < reportPageSet.size(); i++) {
			Printable printable = reportPageSet.getPrintable(i);

			if (printable instanceof PaperSettingGetter) {
				PaperSettingGetter settingGetter = (PaperSettingGetter) printable;
				format1 = settingGetter.getPaperSetting().modifyPageFormat(printerJob.defaultPage(), startXMargin, startYMargin);
				if (i == 0) {
					format = format1;
				} else if (format.getOrientation() != format1.getOrientation()) {
					landscapeMixed = true;
					break;
				}
			}
		}

		Book book = new Book();

		if (landscapeMixed) {

			if (isShowDialog) { // 显示打印对话框
				if (!printerJob.printDialog()) {
					return false;
				}
			}

			// format1 carries over from page to page, so a page without a paper setting reuses the
			// previous page's format; each is validated against the printer before appending.
			format1 = printerJob.defaultPage();
			int pageindex = 0;

			for (int i = 0; i < reportPageSet.size(); i++) {
				Printable printable = reportPageSet.getPrintable(i);

				// A null printable ends the Book; later printables are dropped.
				if (printable == null) {
					break;
				}

				// pageindex counts only skipped pages: with pageStart 2, printables 0 and 1 are
				// skipped and the Book starts at printable 2.
				if (pageindex < pageStart) {
					pageindex++;
					continue;
				}

				if (printable instanceof PaperSettingGetter) {
					PaperSettingGetter settingGetter = (PaperSettingGetter) printable;
					format1 = settingGetter.getPaperSetting().modifyPageFormat(format1, startXMargin, startYMargin);
				}
				format1 = printerJob.validatePage(format1);
				book.append(printable, format1);
			}
		} else { // 不是混合横纵
			// Only page 0's paper drives the shared format; without a paper setting there, the
			// default page is used and the attribute set holds only an orientation.
			Printable printable = reportPageSet.getPrintable(0);
			PaperSettingProvider paper = null;
			PageFormat pageFormat = printerJob.defaultPage();
			PrintRequestAttributeSet attributeSet = new HashPrintRequestAttributeSet();

			if (printable instanceof PaperSettingGetter) {
				paper = ((PaperSettingGetter) printable).getPaperSetting();
				pageFormat = paper.modifyPageFormat(pageFormat, startXMargin, startYMargin);
				attributeSet = getPaperAttribute(attributeSet, paper.getPaperSize(), paper);
			}

			if (pageFormat.getOrientation() == PageFormat.LANDSCAPE) {
				attributeSet.add(OrientationRequested.LANDSCAPE);
			} else {
				attributeSet.add(OrientationRequested.PORTRAIT);
			}

			
			if (isShowDialog) { // 显示打印对话框
				// The dialog writes the user's choices back into attributeSet, which getPageFormat
				// reads below.
				if (!printerJob.printDialog(attributeSet)) {
					return false;
				}
			}

			int pageindex = 0;
			// getPageFormat supplies the orientation, then setPaper takes size and imageable area
			// from pageFormat, which came from page 0's paper.
			PageFormat printFormat = getPageFormat(attributeSet, printerJob.getPrintService(), printerJob);
			printFormat.setPaper(pageFormat.getPaper());
			printFormat = printerJob.validatePage(printFormat);

			for (int i = 0; i < reportPageSet.size(); i++) {
				printable = reportPageSet.getPrintable(i);

				if (printable == null) {
					break;
				}

				if (pageindex < pageStart) {
					pageindex++;
					continue;
				}
				// Every appended page shares this one validated format.
				book.append(printable, printFormat);
			}
		}
		printerJob.setPageable(book);
		return true;
	}

	/**
	 * Converts size and margins to millimetres. Left, top, printable width and printable height
	 * are floored at 1 mm, while right and bottom are used as given. Example: A4 at 210x297 with
	 * 10 mm margins gives area (10,10,190,277); a zero left margin becomes 1, so the width becomes
	 * 210-1-10=199.
	 */
	private static PrintRequestAttributeSet getPaperAttribute(PrintRequestAttributeSet attributeSet, PaperSize pageSize, PaperSettingProvider paper) {
		float width = (float) pageSize.getWidth().toMMValue4Scale2();
		float height = (float) pageSize.getHeight().toMMValue4Scale2();
		float left = (float) paper.getMargin().getLeft().toMMValue4Scale2();
		if (left <= 1) {
			left = 1;
		}
		float right = (float) paper.getMargin().getRight().toMMValue4Scale2();
		float top = (float) paper.getMargin().getTop().toMMValue4Scale2();
		if (top <= 1) {
			top = 1;
		}
		float bottom = (float) paper.getMargin().getBottom().toMMValue4Scale2();
		float paperWidth = width - left - right;
		if (paperWidth <= 1) {
			paperWidth = 1;
		}
		float paperHeight = height - top - bottom;
		if (paperHeight <= 1) {
			paperHeight = 1;
		}
		// A media attribute is added only when findMedia returns a standard size name for these
		// dimensions.
		if (MediaSize.findMedia(width, height, Size2DSyntax.MM) != null) {
			attributeSet.add(MediaSize.findMedia(width, height, Size2DSyntax.MM));
		}
		attributeSet.add(new MediaPrintableArea(left, // X
				top, // Y
				paperWidth, // width
				paperHeight, // height
				Size2DSyntax.MM));
		return attributeSet;
	}

	/**
	 * Rebuilds a PageFormat from the job's default page plus the media, printable area and
	 * orientation in the attributes, applying each only if the service supports that value; points
	 * are inches times 72. With no service or attributes, or none of the three present, the
	 * default page is returned unvalidated.
	 */
	private static PageFormat getPageFormat(PrintRequestAttributeSet attributeSet, PrintService service, PrinterJob printerJob) {
		PageFormat pageFormat = printerJob.defaultPage();
		if (service != null && attributeSet != null) {
			Media media = (Media) attributeSet.get(Media.class);
			MediaPrintableArea mpa = (MediaPrintableArea) attributeSet.get(MediaPrintableArea.class);
			OrientationRequested orientation = (OrientationRequested) attributeSet.get(OrientationRequested.class);
			if (media == null && mpa == null && orientation == null) {
				return pageFormat;
			}
			Paper paper = pageFormat.getPaper();
			// mpa为空而只有media时，取打印机支持的第一个mpa
			if (mpa == null && media != null && service.isAttributeCategorySupported(MediaPrintableArea.class)) {
				// Only the first supported area is used, queried with the current attributes as
				// context.
				Object attObj = service.getSupportedAttributeValues(MediaPrintableArea.class, null, attributeSet);
				if (attObj instanceof MediaPrintableArea[]) {
					MediaPrintableArea[] mpaSupport = (MediaPrintableArea[]) attObj;
					if (mpaSupport.length > 0) {
						mpa = mpaSupport[0];
					}
				}
			}
			if (media != null && service.isAttributeValueSupported(media, null, attributeSet)) {
				if (media instanceof MediaSizeName) {
					MediaSizeName msn = (MediaSizeName) media;
					MediaSize msize = MediaSize.getMediaSizeForName(msn);
					if (msize != null) {
						// Example: Letter at 8.5x11 in gives 612x792 points; with no printable
						// area, a 72-point margin on each side leaves 468x648.
						double wid = msize.getX(MediaSize.INCH) * 72.0;
						double height = msize.getY(MediaSize.INCH) * 72.0;
						paper.setSize(wid, height);
						if (mpa == null) {
							paper.setImageableArea(72.0, 72.0, wid - 72.0 * 2, height - 72.0 * 2);
						}
					}
				}
			}
			if (mpa != null && service.isAttributeValueSupported(mpa, null, attributeSet)) {
				// Values are x, y, width and height in inches, scaled to points; 10 mm is about
				// 0.3937 in, or 28.35 points.
				float[] pageSize = mpa.getPrintableArea(MediaPrintableArea.INCH);
				for (int i = 0; i < pageSize.length; i++) {
					pageSize[i] = (float) (pageSize[i] * 72.0);
				}
				paper.setImageableArea(pageSize[0], pageSize[1], pageSize[2], pageSize[3]);
			}
			if (orientation != null && service.isAttributeValueSupported(orientation, null, attributeSet)) {
				int pageOrientation;
				// Any value other than the two landscape kinds, such as REVERSE_PORTRAIT, maps to
				// PORTRAIT.
				if (orientation.equals(OrientationRequested.REVERSE_LANDSCAPE)) {
					pageOrientation = PageFormat.REVERSE_LANDSCAPE;
				} else if (orientation.equals(OrientationRequested.LANDSCAPE)) {
					pageOrientation = PageFormat.LANDSCAPE;
				} else {
					pageOrientation = PageFormat.PORTRAIT;
				}
				pageFormat.setOrientation(pageOrientation);
			}
			pageFormat.setPaper(paper);
			return printerJob.validatePage(pageFormat);
		}
		return pageFormat;
	}

}
