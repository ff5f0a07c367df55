/*
 * Base for JS actions that keeps one recalculate flag, written as an optional attribute and
 * included in equality.
 */
package com.fr.js;

import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * js动作的基类, 带着是否要重算的标记
 */
public abstract class AbstractJavaScript implements JavaScript {
	/**
	 * 请求中这个属性为Boolean.TRUE时, 动作需要重算
	 */
	public static final String RECALCULATE_TAG = "recalculate";

	protected boolean shouldRecalculate = false;

	public void setShouldRecalculate(boolean shouldRecalculate) {
		this.shouldRecalculate = shouldRecalculate;
	}

	public boolean isShouldRecalculate() {
		return shouldRecalculate;
	}

	public void readXML(XMLableReader reader) {
		// The flag is read only on the attribute pass, and a missing attribute means false.
		if (reader.isAttr()) {
			shouldRecalculate = reader.getAttrAsBoolean("recalculate", false);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		// False is never written, so an absent attribute reads back as false.
		if (shouldRecalculate) {
			writer.attr("recalculate", true);
		}
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public boolean equals(Object obj) {
		// The classes must match exactly, so a subclass instance never equals a base or sibling
		// instance, even with the same flag.
		return obj != null && obj.getClass() == this.getClass()
				&& ((AbstractJavaScript) obj).shouldRecalculate == shouldRecalculate;
	}
}
