/*
 * Maps each name to the user who last changed it, and round-trips that map through Modified child
 * elements.
 */
package com.fr.base;

import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 修改表: 修改过的数据连接或数据集的名字, 以及修改者
 */
public class ModifiedTable implements XMLReadable, XMLWriter {
	/**
	 * Insertion order is kept, so the XML lists names in the order they were first modified;
	 * modifying a name again replaces its user but keeps its position.
	 */
	private final Map<String, String> modified = new LinkedHashMap<String, String>();

	public void modify(String name, String user) {
		modified.put(name, user);
	}

	/**
	 * 没修改过时为null
	 */
	public String getModifier(String name) {
		return modified.get(name);
	}

	/**
	 * 把另一张表中的名字都记作user修改的
	 */
	public void merge(ModifiedTable table, String user) {
		// Only the other table's names are used; the users recorded there are discarded.
		for (String name : table.modified.keySet()) {
			modified.put(name, user);
		}
	}

	public void readXML(XMLableReader reader) {
		if (reader.isChildNode() && "Modified".equals(reader.getTagName())) {
			modified.put(reader.getAttrAsString("name", null), reader.getAttrAsString("user", null));
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		for (Map.Entry<String, String> entry : modified.entrySet()) {
			writer.startTAG("Modified").attr("name", entry.getKey()).attr("user", entry.getValue()).end();
		}
	}
}
