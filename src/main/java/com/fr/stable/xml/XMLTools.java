/*
 * Links XMLReadable and XMLWriter objects to streams and strings. Writing wraps the target in an
 * XMLPrintWriter and flushes it without closing it. Reading parses the whole stream and hands the
 * root element to XMLableReader.
 */
package com.fr.stable.xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

/**
 * 对象与XML流之间的读写
 */
public class XMLTools {

	public static void writeOutputStreamXML(XMLWriter xmlWriter, OutputStream out) {
		XMLPrintWriter writer = XMLPrintWriter.create(out);
		xmlWriter.writeXML(writer);
		// Flushing pushes buffered output into the stream; the caller still owns the stream and
		// closes it.
		writer.flush();
	}

	public static String writeXMLableAsString(XMLWriter xmlWriter) {
		StringWriter sw = new StringWriter();
		XMLPrintWriter writer = XMLPrintWriter.create(sw);
		xmlWriter.writeXML(writer);
		writer.flush();
		return sw.toString();
	}

	/**
	 * 读取流的根元素到对象中, 流为null时什么也不做
	 */
	public static void readInputStreamXML(XMLReadable readable, InputStream in) throws Exception {
		if (in == null) {
			return;
		}
		try {
			XMLableReader.createXMLableReader(in).readXMLObject(readable);
		} finally {
			in.close();
		}
	}

	public static void readStringXML(XMLReadable readable, String xml) throws Exception {
		// The string is turned into UTF-8 bytes and read through the stream path; a null string
		// throws.
		readInputStreamXML(readable, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}
}
