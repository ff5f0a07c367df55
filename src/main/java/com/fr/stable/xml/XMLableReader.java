/*
 * Wraps one DOM element together with an attribute/child flag. createXMLableReader parses a stream
 * into a reader positioned on the root element. readXMLObject drives the XMLReadable callbacks:
 * one attribute pass, then one call per child element. The getters read the current element's tag,
 * text and attributes, with defaults.
 */
package com.fr.stable.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;

/**
 * XML读取器, 基于JDK的DOM.
 * readXMLObject对一个元素先以属性状态(isAttr)调用一次readXML, 再对每个子元素以子节点状态(isChildNode)各调用一次,
 * 此时读取器停在该子元素上.
 */
public class XMLableReader {
	private final Element element;
	/**
	 * True on the reader given for the attribute pass, false on readers positioned at a child.
	 */
	private final boolean attr;

	private XMLableReader(Element element, boolean attr) {
		this.element = element;
		this.attr = attr;
	}

	/**
	 * 停在根元素上的读取器
	 */
	public static XMLableReader createXMLableReader(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// The root reader starts in child-node state; its attributes are read only through
		// readXMLObject.
		return new XMLableReader(factory.newDocumentBuilder().parse(in).getDocumentElement(), false);
	}

	/**
	 * 读取当前元素的属性与子元素
	 */
	public void readXMLObject(XMLReadable readable) {
		// The attribute pass reuses this same element, so readXML sees the element's own
		// attributes before any child.
		readable.readXML(new XMLableReader(element, true));
		NodeList nodes = element.getChildNodes();
		// Only element nodes are passed on; text, comments and whitespace between tags are
		// skipped. Deeper levels are reached only if readXML calls readXMLObject on the child
		// reader.
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node instanceof Element) {
				readable.readXML(new XMLableReader((Element) node, false));
			}
		}
	}

	public boolean isAttr() {
		return attr;
	}

	public boolean isChildNode() {
		return !attr;
	}

	public String getTagName() {
		return element.getTagName();
	}

	public String getElementValue() {
		// Returns the text of the element and all its descendants, joined together.
		return element.getTextContent();
	}

	public String getAttrAsString(String name, String defaultValue) {
		// An attribute that is present but empty returns "", not the default.
		return element.hasAttribute(name) ? element.getAttribute(name) : defaultValue;
	}

	public boolean getAttrAsBoolean(String name, boolean defaultValue) {
		// Any value other than "true", ignoring case, reads as false.
		return element.hasAttribute(name) ? Boolean.parseBoolean(element.getAttribute(name)) : defaultValue;
	}

	public int getAttrAsInt(String name, int defaultValue) {
		// A present attribute that is not an integer throws NumberFormatException instead of
		// falling back to the default.
		return element.hasAttribute(name) ? Integer.parseInt(element.getAttribute(name)) : defaultValue;
	}

	public double getAttrAsDouble(String name, double defaultValue) {
		return element.hasAttribute(name) ? Double.parseDouble(element.getAttribute(name)) : defaultValue;
	}
}
