/*
 * Holds two nested marker implementations, one of ObjectTokenizer and one of
 * ObjectXMLWriterFinder, with no members of their own.
 */
package com.fr.xml;

import com.fr.general.xml.ObjectTokenizer;
import com.fr.general.xml.ObjectXMLWriterFinder;

/**
 * 报表对象的XML分词器与写法查找器
 */
public class ReportXMLUtils {

	public static class ReportObjectTokenizer implements ObjectTokenizer {
	}

	public static class ReportObjectXMLWriterFinder implements ObjectXMLWriterFinder {
	}
}
