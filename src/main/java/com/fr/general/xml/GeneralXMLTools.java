/*
 * Writes and reads objects that serialize themselves, with the class name stored in a class
 * attribute so readXMLable can rebuild the same type. The two public static fields hold a
 * tokenizer and a writer finder.
 */
package com.fr.general.xml;

import com.fr.general.FRLogger;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 通用的XML写法
 */
public class GeneralXMLTools {
	/**
	 * Public and mutable, and null until assigned.
	 */
	public static ObjectTokenizer Object_Tokenizer;
	public static ObjectXMLWriterFinder Object_XML_Writer_Finder;

	/**
	 * 写一个tag元素, class属性记下对象的类, 内容由对象自己写
	 */
	public static void writeXMLable(XMLPrintWriter writer, XMLWriter xmlable, String tag) {
		// A null object writes nothing, not even an empty tag.
		if (xmlable == null) {
			return;
		}
		writer.startTAG(tag).attr("class", xmlable.getClass().getName());
		xmlable.writeXML(writer);
		writer.end();
	}

	/**
	 * 读取器停在writeXMLable写的元素上: 造出class属性(没有时为defaultClass)给出的类并读入元素内容;
	 * 造不出来或不是type时记录错误并返回null
	 */
	public static <T extends XMLReadable> T readXMLable(XMLableReader reader, Class<T> type, String defaultClass) {
		try {
			// The class needs a no-argument constructor reachable from here. A missing class
			// attribute with a null defaultClass makes Class.forName throw, which is caught below
			// like any other failure.
			T xmlable = type.cast(Class.forName(reader.getAttrAsString("class", defaultClass)).getDeclaredConstructor().newInstance());
			reader.readXMLObject(xmlable);
			return xmlable;
		} catch (Exception e) {
			FRLogger.getLogger().error(e.getMessage(), e);
			return null;
		}
	}
}
