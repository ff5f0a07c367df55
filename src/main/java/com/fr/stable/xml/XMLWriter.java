/*
 * Writes the object as XML through the given XMLPrintWriter.
 */
package com.fr.stable.xml;

/**
 * 能把自己写成XML
 */
public interface XMLWriter {
	void writeXML(XMLPrintWriter writer);
}
