// Stand-in for the system's printers. The default printer writes PostScript to the file that the
// system property "stub.printer" names; each property "stub.printer.NAME" adds a printer called
// NAME writing to the file it names. Every printer is listed, whatever flavor is asked for.
package com.fr.stub.printer;

import java.util.ArrayList;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

public class FilePrinterLookup extends PrintServiceLookup {
	public static final String FILE = "stub.printer";
	public static final String DEFAULT_NAME = "PostScript";

	public PrintService getDefaultPrintService() {
		String file = System.getProperty(FILE);
		return file == null ? null : new FilePrinter(DEFAULT_NAME, file);
	}

	/**
	 * Flavor and attributes are ignored, unlike the JDK lookup, which filters by them.
	 */
	public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
		List<PrintService> list = new ArrayList<PrintService>();
		for (String key : System.getProperties().stringPropertyNames()) {
			if (key.startsWith(FILE + ".")) {
				list.add(new FilePrinter(key.substring(FILE.length() + 1), System.getProperty(key)));
			}
		}
		PrintService def = getDefaultPrintService();
		if (def != null) {
			list.add(def);
		}
		return list.toArray(new PrintService[0]);
	}

	public PrintService[] getPrintServices() {
		return getPrintServices(null, null);
	}

	public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
		return new MultiDocPrintService[0];
	}
}
