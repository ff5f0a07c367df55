// Stand-in for the browser's Java plug-in: gives the print applet its parameters through an
// AppletStub and calls init(). By hand (the applet needs a display, e.g. Xvfb):
// AppletHost WEB-INF-folder template index isShowDialog isSingleSheet PostScript-file
// serves the template with the report server stand-in and prints to the printer stand-in.
package com.fr.stub.applet;

import com.fr.base.FRContext;
import com.fr.dav.LocalEnv;
import com.fr.print.PrintApplet;
import com.fr.stub.printer.FilePrinterLookup;
import com.fr.stub.server.AppletReportServer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AppletHost implements AppletStub {
	private final Map<String, String> parameters = new HashMap<String, String>();

	public static void start(Applet applet, String url, String index, boolean isShowDialog, boolean isSingleSheet, String isIE9) {
		AppletHost host = new AppletHost();
		host.parameters.put("url", url);
		host.parameters.put("index", index);
		host.parameters.put("isShowDialog", String.valueOf(isShowDialog));
		host.parameters.put("isSingleSheet", String.valueOf(isSingleSheet));
		host.parameters.put("isIE9", isIE9);
		applet.setStub(host);
		applet.init();
	}

	public static void main(String[] args) throws Exception {
		FRContext.setCurrentEnv(new LocalEnv(args[0]));
		System.setProperty(FilePrinterLookup.FILE, args[5]);
		AppletReportServer server = new AppletReportServer();
		start(new PrintApplet(), server.printURL(args[1]), args[2], Boolean.parseBoolean(args[3]), Boolean.parseBoolean(args[4]), "8.0");
		server.stop();
		System.exit(0);
	}

	public boolean isActive() {
		return true;
	}

	/**
	 * The browser plug-in gives the page's URL here; this stub gives null.
	 */
	public URL getDocumentBase() {
		return null;
	}

	public URL getCodeBase() {
		return null;
	}

	public String getParameter(String name) {
		return parameters.get(name);
	}

	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
	}
}
