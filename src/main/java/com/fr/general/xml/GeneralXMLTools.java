package com.fr.general.xml;

import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLWriter;

/**
 * 通用的XML写法
 */
public class GeneralXMLTools {
	public static ObjectTokenizer Object_Tokenizer;
	public static ObjectXMLWriterFinder Object_XML_Writer_Finder;

	/**
	 * 写一个tag元素, class属性记下对象的类, 内容由对象自己写
	 */
	public static void writeXMLable(XMLPrintWriter writer, XMLWriter xmlable, String tag) {
		if (xmlable == null) {
			return;
		}
		writer.startTAG(tag).attr("class", xmlable.getClass().getName());
		xmlable.writeXML(writer);
		writer.end();
	}
}
