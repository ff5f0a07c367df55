/*
 * Keeps the set of roles an element is hidden from, read from both the comma-separated attribute
 * and the per-role child tags. Subclasses read and write their own data through readSonXMl and
 * writeSonXMl, which are called during the same passes.
 */
package com.fr.privilege.finegrain;

import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.HashSet;

/**
 * 细粒度权限: 对哪些角色不可见. 7.0.5的格式是逗号分隔的属性, 之后每个角色一个标签; 子类读写自己的角色
 */
public abstract class AbstractPrivilegeControl implements XMLable {
	private static final String INVISIBLE_TAG = "PrivilegeInvisibleRole";
	private static final String INVISIBLE_ATTR = "privilegeInvisibleRole";
	private static final String INVISIBLE_ATTR_705 = "privilegeInvisibleSet";

	protected HashSet<String> privilegeInvisibleSet = new HashSet<String>();

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			// Empty entries are skipped, so a missing attribute adds nothing, and "a,,b" adds only
			// a and b.
			for (String role : reader.getAttrAsString(INVISIBLE_ATTR_705, StringUtils.EMPTY).split(",")) {
				if (StringUtils.isNotEmpty(role)) {
					privilegeInvisibleSet.add(role);
				}
			}
			readSonXMl(reader, StringUtils.EMPTY);
		} else {
			String tag = reader.getTagName();
			if (INVISIBLE_TAG.equals(tag)) {
				privilegeInvisibleSet.add(reader.getAttrAsString(INVISIBLE_ATTR, StringUtils.EMPTY));
			}
			// Every child tag, including PrivilegeInvisibleRole, reaches the subclass, so the
			// subclass must ignore tags it does not own.
			readSonXMl(reader, tag);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("PrivilegeControl");
		// Always writes the per-role tag form, so roles read from the comma-separated attribute
		// are saved as tags.
		for (String role : privilegeInvisibleSet) {
			writer.startTAG(INVISIBLE_TAG).attr(INVISIBLE_ATTR, role).end();
		}
		writeSonXMl(writer);
		writer.end();
	}

	protected abstract void readSonXMl(XMLableReader reader, String checkTag);

	protected abstract void writeSonXMl(XMLPrintWriter writer);

	public Object clone() throws CloneNotSupportedException {
		AbstractPrivilegeControl control = (AbstractPrivilegeControl) super.clone();
		// Object.clone copies only the set reference, so the field is reassigned from
		// StableUtils.cloneHashSet.
		control.privilegeInvisibleSet = StableUtils.cloneHashSet(privilegeInvisibleSet);
		return control;
	}
}
