/*
 * Combines reading and writing XML with a public clone.
 */
package com.fr.stable.xml;

/**
 * 可读可写XML, 可克隆
 */
public interface XMLable extends XMLReadable, XMLWriter, Cloneable {
	Object clone() throws CloneNotSupportedException;
}
