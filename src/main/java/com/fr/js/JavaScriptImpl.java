/*
 * JS action whose body is a stored text, kept in a Content child element after the base's
 * recalculate attribute.
 */
package com.fr.js;

import com.fr.general.ComparatorUtils;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 用户写的一段js, 原样作为函数体
 */
public class JavaScriptImpl extends AbstractJavaScript {
	private String content;

	public JavaScriptImpl() {
		this("");
	}

	public JavaScriptImpl(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public String createJS(Repository repo) {
		// A null content gives an empty body rather than null.
		return content == null ? "" : content;
	}

	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		if (reader.isChildNode() && "Content".equals(reader.getTagName())) {
			content = reader.getElementValue();
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		super.writeXML(writer);
		// Content is always written, even when empty.
		writer.startTAG("Content").textNode(content).end();
	}

	public boolean equals(Object obj) {
		// super.equals has already checked the exact class, so the cast cannot fail. The contents
		// are then compared with nulls allowed.
		return super.equals(obj) && ComparatorUtils.equals(content, ((JavaScriptImpl) obj).content);
	}
}
