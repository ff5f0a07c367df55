/*
 * Streams indented, escaped XML through chained calls. A stack of open tag names and two flags
 * track the writer's position, so calls must nest: startTAG, then its attributes, then text or
 * child tags, then the matching end. Output is buffered until flush or close, and the OutputStream
 * form writes UTF-8.
 */
package com.fr.stable.xml;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * 写缩进并转义好的XML, 调用可以串起来: startTAG("A").attr("x", "1").textNode("t").end()
 */
public class XMLPrintWriter {
	private final PrintWriter out;
	/**
	 * Open element names, innermost first; the stack size is the indent depth.
	 */
	private final Deque<String> tags = new ArrayDeque<String>();
	// 开始标签还没有写'>'
	private boolean tagOpen = false;
	// 当前元素已写了文本, 结束标签不再换行
	private boolean hasText = false;

	private XMLPrintWriter(Writer writer) {
		this.out = new PrintWriter(writer);
	}

	public static XMLPrintWriter create(Writer writer) {
		return new XMLPrintWriter(writer);
	}

	public static XMLPrintWriter create(OutputStream out) {
		return new XMLPrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
	}

	public XMLPrintWriter startTAG(String tag) {
		// Starting a child completes the parent's start tag with '>' first.
		closeStartTag();
		// The root gets no leading newline; each nested start tag begins its own line.
		if (!tags.isEmpty()) {
			out.print('\n');
		}
		indent(tags.size());
		out.print('<');
		out.print(tag);
		tags.push(tag);
		tagOpen = true;
		hasText = false;
		return this;
	}

	/**
	 * Valid only right after startTAG, while the start tag is still unfinished; a null value
	 * writes nothing.
	 */
	public XMLPrintWriter attr(String name, String value) {
		if (value != null) {
			out.print(' ');
			out.print(name);
			out.print("=\"");
			out.print(escape(value));
			out.print('"');
		}
		return this;
	}

	public XMLPrintWriter attr(String name, boolean value) {
		return attr(name, String.valueOf(value));
	}

	public XMLPrintWriter attr(String name, int value) {
		return attr(name, String.valueOf(value));
	}

	public XMLPrintWriter attr(String name, double value) {
		return attr(name, String.valueOf(value));
	}

	public XMLPrintWriter textNode(String text) {
		closeStartTag();
		if (text != null) {
			out.print(escape(text));
		}
		// Marks the element as holding text even when text is null, so its end tag stays on the
		// same line.
		hasText = true;
		return this;
	}

	public XMLPrintWriter end() {
		// ArrayDeque.pop throws when end is called with no open tag.
		String tag = tags.pop();
		// An element with no text or children closes as "<X/>". For startTAG("A"), startTAG("B"),
		// end(), end(), the output is "<A>", a newline, a tab, "<B/>", a newline, then "</A>".
		if (tagOpen) {
			out.print("/>");
			tagOpen = false;
		} else {
			// After child elements, the end tag goes on its own indented line.
			if (!hasText) {
				out.print('\n');
				indent(tags.size());
			}
			out.print("</");
			out.print(tag);
			out.print('>');
		}
		hasText = false;
		return this;
	}

	public void flush() {
		out.flush();
	}

	public void close() {
		out.close();
	}

	private void closeStartTag() {
		if (tagOpen) {
			out.print('>');
			tagOpen = false;
		}
	}

	private void indent(int depth) {
		for (int i = 0; i < depth; i++) {
			out.print('\t');
		}
	}

	private static String escape(String s) {
		// '&' is replaced first, so the entities added afterwards are not escaped a second time.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
