package com.fr.stable.xml;

/**
 * 能从XML读出自己
 */
public interface XMLReadable {
	/**
	 * Called once for attributes and once per child element; check reader.isAttr() before reading.
	 */
	void readXML(XMLableReader reader);
}
