package com.fr.general.xml;

/**
 * 读XML时按标记取对象的分词器, 由用到的模块设入GeneralXMLTools
 */
public interface ObjectTokenizer {
}
