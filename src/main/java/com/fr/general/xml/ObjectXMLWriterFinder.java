package com.fr.general.xml;

/**
 * 写XML时为对象找写法的查找器, 由用到的模块设入GeneralXMLTools
 */
public interface ObjectXMLWriterFinder {
}
