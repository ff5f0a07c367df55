// Stand-in for one named printer: a plain print service, listed by the print dialog, that hands
// its work to the JDK's PostScript stream service. Each job writes the file anew and closes it
// when the job has completed or failed. Printers of one name and file are the same printer.
package com.fr.stub.printer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintJobAdapter;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintServiceAttributeListener;

public class FilePrinter implements PrintService {
	private final String name;
	private final String file;
	/**
	 * Capability queries such as attributes, flavors and listeners go to a JDK PostScript stream
	 * service that writes to a discarded stream. They therefore describe that stream service and
	 * not a real printer's hardware, so values like paper sizes or color support may differ from
	 * what a physical printer reports.
	 */
	private final StreamPrintService ps = postScript(OutputStream.nullOutputStream());

	public FilePrinter(String name, String file) {
		this.name = name;
		this.file = file;
	}

	private static StreamPrintService postScript(OutputStream out) {
		return StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PAGEABLE,
				"application/postscript")[0].getPrintService(out);
	}

	public DocPrintJob createPrintJob() {
		final OutputStream out;
		try {
			out = new FileOutputStream(file);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		DocPrintJob job = postScript(out).createPrintJob();
		job.addPrintJobListener(new PrintJobAdapter() {
			public void printJobCompleted(PrintJobEvent pje) {
				close(out);
			}

			public void printJobFailed(PrintJobEvent pje) {
				close(out);
			}
		});
		return job;
	}

	private static void close(OutputStream out) {
		try {
			out.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String getName() {
		return name;
	}

	public boolean equals(Object obj) {
		return obj instanceof FilePrinter && name.equals(((FilePrinter) obj).name) && file.equals(((FilePrinter) obj).file);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
		ps.addPrintServiceAttributeListener(listener);
	}

	public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
		ps.removePrintServiceAttributeListener(listener);
	}

	public PrintServiceAttributeSet getAttributes() {
		return ps.getAttributes();
	}

	public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
		return ps.getAttribute(category);
	}

	public DocFlavor[] getSupportedDocFlavors() {
		return ps.getSupportedDocFlavors();
	}

	public boolean isDocFlavorSupported(DocFlavor flavor) {
		return ps.isDocFlavorSupported(flavor);
	}

	public Class<?>[] getSupportedAttributeCategories() {
		return ps.getSupportedAttributeCategories();
	}

	public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
		return ps.isAttributeCategorySupported(category);
	}

	public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
		return ps.getDefaultAttributeValue(category);
	}

	public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes) {
		return ps.getSupportedAttributeValues(category, flavor, attributes);
	}

	public boolean isAttributeValueSupported(Attribute attrval, DocFlavor flavor, AttributeSet attributes) {
		return ps.isAttributeValueSupported(attrval, flavor, attributes);
	}

	public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
		return ps.getUnsupportedAttributes(flavor, attributes);
	}

	public ServiceUIFactory getServiceUIFactory() {
		return ps.getServiceUIFactory();
	}
}
