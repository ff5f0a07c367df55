/*
 * Reads a JS action from XML through GeneralXMLTools.
 */
package com.fr.js;

import com.fr.general.xml.GeneralXMLTools;
import com.fr.stable.xml.XMLableReader;

/**
 * 从XML读出js动作
 */
public class JavaScriptXMLUtils {

	/**
	 * 读取器停在JavaScript元素上, 其class属性给出动作的类; 类造不出来时记录错误并返回null
	 */
	public static JavaScript readJavaScript(XMLableReader reader) {
		// Without a class attribute, the element is read as a JavaScriptImpl.
		return GeneralXMLTools.readXMLable(reader, JavaScript.class, JavaScriptImpl.class.getName());
	}
}
