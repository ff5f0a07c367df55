/*
 * Role allocations keyed by role name, read and written as one Role tag per role.
 */
package com.fr.privilege.filter;

import com.fr.privilege.Authority;
import com.fr.privilege.allocation.AuthorityAllocation;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一组角色的权限分配, 以角色名为键; XML中每个角色一个Role标签
 */
public class AuthorityControlFilter implements XMLReadable, XMLWriter {
	/**
	 * The LinkedHashMap keeps roles in the order they were read, and a repeated name replaces the
	 * allocation but keeps its first position. Package visibility lets AuthorityRoleDAOManager
	 * read it.
	 */
	final Map<String, AuthorityAllocation> allocations = new LinkedHashMap<String, AuthorityAllocation>();

	public void readXML(XMLableReader reader) {
		if (reader.isChildNode() && "Role".equals(reader.getTagName())) {
			String name = reader.getAttrAsString("name", null);
			allocations.put(name, new AuthorityAllocation(new Authority(name)));
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		for (String name : allocations.keySet()) {
			// Only the name is written; readXML rebuilds the allocation from it.
			writer.startTAG("Role").attr("name", name).end();
		}
	}
}
