// Stand-in for the report server's applet service (op=fr_applet), over HTTP on 127.0.0.1. The
// template named by reportlet= runs through the report engine stand-in, with every query value as
// a parameter. cmd=print answers the page list, cmd=printIndexPage&pageIndex=N page N's XML (less
// its ReportSettings when noreadreportsettings=true), cmd=printover nothing. Each query is recorded.
package com.fr.stub.server;

import com.fr.base.FRContext;
import com.fr.io.TemplateWorkBookIO;
import com.fr.main.TemplateWorkBook;
import com.fr.page.PaperSettingGetter;
import com.fr.page.PrintableSet;
import com.fr.report.core.ReportUtils;
import com.fr.stable.ActorFactory;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLTools;
import com.fr.stable.xml.XMLWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppletReportServer {
	public final List<String> queries = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public AppletReportServer() throws IOException {
		// Port 0 lets the system pick a free port on the loopback address, so the server's address
		// is known only at run time through printURL, unlike a deployed report server with a fixed
		// host and port.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/**
	 * The url the applet is given to print a template.
	 */
	public String printURL(String reportlet) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/ReportServer?reportlet=" + reportlet + "&op=fr_applet&cmd=print";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		queries.add(query);
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		int status = 200;
		String body = "";
		try {
			if (!"printover".equals(params.get("cmd"))) {
				TemplateWorkBook book = TemplateWorkBookIO.readTemplateWorkBook(FRContext.getCurrentEnv(), params.get("reportlet"));
				PrintableSet pages = book.execute(params, ActorFactory.getActor("page"))
						.generateReportPageSet(ReportUtils.getPaperSettingListFromWorkBook(book)).traverse4Export();
				if ("print".equals(params.get("cmd"))) {
					StringWriter sw = new StringWriter();
					XMLPrintWriter writer = XMLPrintWriter.create(sw).startTAG("PAGES");
					for (int i = 0; i < pages.size(); i++) {
						((XMLWriter) ((PaperSettingGetter) pages.getPrintable(i)).getPaperSetting()).writeXML(writer);
					}
					writer.end().flush();
					body = sw.toString();
				} else {
					body = XMLTools.writeXMLableAsString((XMLWriter) pages.getPrintable(Integer.parseInt(params.get("pageIndex"))));
					if ("true".equals(params.get("noreadreportsettings"))) {
						body = body.replaceAll("<ReportSettings[^>]*/>", "");
					}
				}
			}
		} catch (Exception e) {
			status = 500;
			body = e.toString();
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
